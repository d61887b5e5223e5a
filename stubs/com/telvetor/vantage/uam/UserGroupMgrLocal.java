/* Stand-in for the server's API: the permission-group manager. */
package com.telvetor.vantage.uam;

import java.util.Collection;

import javax.ejb.FinderException;

import org.apache.commons.beanutils.DynaBean;

public interface UserGroupMgrLocal {

	Collection getUserGroupAllByUid(String userGroup, String userId) throws UserGroupMgrException;

	Collection getUserGroupAllByLevel(UserGroupLevel level) throws UserGroupMgrException;

	DynaBean getUserGroup(DynaBean group) throws UserGroupMgrException, FinderException;

	void createUserGroup(DynaBean group) throws UserGroupMgrException;

	void editUserGroup(DynaBean group) throws UserGroupMgrException;

	void deleteUserGroup(String gid) throws UserGroupMgrException;
}
