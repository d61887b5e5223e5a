/* Stand-in for the server's API: the permission-group manager's home. */
package com.telvetor.vantage.uam;

public interface UserGroupMgrLocalHome {

	UserGroupMgrLocal create() throws javax.ejb.CreateException;
}
