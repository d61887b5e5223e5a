/* Stand-in for the server's API: the home of the SystemInfoMgr manager. */
package com.telvetor.vantage.system;

public interface SystemInfoMgrLocalHome {
	SystemInfoMgrLocal create() throws javax.ejb.CreateException;
}
