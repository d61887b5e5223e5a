/* Stand-in for the server's API: the home of the KeystoreMgr manager. */
package com.telvetor.vantage.system.ssl;

public interface KeystoreMgrLocalHome {
	KeystoreMgrLocal create() throws javax.ejb.CreateException;
}
