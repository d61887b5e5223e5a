/* Stand-in for the server's API: the licence manager's home. */
package com.telvetor.vantage.license;

public interface LicenseMgrLocalHome {

	LicenseMgrLocal create() throws javax.ejb.CreateException;
}
