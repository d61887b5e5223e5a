/* Stand-in for the server's API: the home of the UpgradeMgr manager. */
package com.telvetor.vantage.system;

public interface UpgradeMgrLocalHome {
	UpgradeMgrLocal create() throws javax.ejb.CreateException;
}
