/*
 * Declares user account creation, deletion from a list, editing, lookup, default values and
 * permission queries.
 */
package com.telvetor.vantage.components.web.interfaces.system.admin;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that AdminServiceImpl offers the web layer.
 */
public interface IAdminService {
	void destroy();
	void createUser(DynaBean userForm) throws Exception;
	void deleteUser(Collection list) throws Exception;
	void editUser(DynaBean userForm, String origUid) throws Exception;
	DynaBean getUserAccount(DynaBean userForm) throws Exception;
	/**
	 * Declares no checked exception and returns an untyped Object for a String key.
	 */
	Object getDefaultValue(String key);
	Collection getUserPermissions(String userGroup, String userId) throws Exception;
	/**
	 * Returns a boxed Boolean, so a null result is possible at the type level.
	 */
	Boolean checkPermission(String uid) throws Exception;
	Collection getAllAccounts(String uid) throws Exception;
}
