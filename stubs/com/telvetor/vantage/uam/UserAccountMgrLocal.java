/* Stand-in for the server's API: the administrator-account manager. */
package com.telvetor.vantage.uam;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface UserAccountMgrLocal {

	boolean login(DynaBean account) throws UserAccountMgrException;

	void logout(String uid) throws UserAccountMgrException;

	void createUserAccount(DynaBean account) throws UserAccountMgrException;

	void editUserAccount(DynaBean account, String origUid) throws UserAccountMgrException;

	void deleteUserAccount(String uid) throws UserAccountMgrException;

	DynaBean getUserAccount(DynaBean account) throws UserAccountMgrException;

	UserAccountLocal getUserAccount(String uid) throws UserAccountMgrException;

	boolean checkPermission(String uid, UserPassport passport) throws UserAccountMgrException;

	/** UserAccountLocal records of the accounts the user created. */
	Collection getMgmtAccountAllByUid(String uid) throws UserAccountMgrException;

	/** A Vector of UserAccountLocal records. */
	Collection getAccountAllByStateDBF(UserAccountState state);

	/** UserAccountLocal records of the accounts whose group holds the permission. */
	Collection getAccountAllByPermission(UserPassport passport);

	/** TopoViewLocal records of the user's topology views. */
	Collection getTopoViewByUid(String uid);
}
