/* Stand-in for the server's API: the device-communication manager's home. */
package com.telvetor.vantage.com;

public interface VantageComMgrLocalHome {

	VantageComMgrLocal create() throws javax.ejb.CreateException;
}
