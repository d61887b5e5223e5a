/* Stand-in for the server's API: the account manager's home. */
package com.telvetor.vantage.uam;

public interface UserAccountMgrLocalHome {

	UserAccountMgrLocal create() throws javax.ejb.CreateException;
}
