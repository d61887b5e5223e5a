/*
 * Declares user group listing, detail, edit, add and delete.
 */
package com.telvetor.vantage.components.web.interfaces.system.preference;

import com.telvetor.vantage.components.web.commons.WebException;
import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that AdminNormalPermitServiceImpl offers the web layer.
 */
public interface IAdminNormalPermitService {
	void destroy();
	/**
	 * getUserGroups is overloaded: this form takes a form and returns nothing, and the other
	 * returns a raw Collection.
	 */
	void getUserGroups(DynaBean form);
	Collection getUserGroups();
	DynaBean getUserGroupDetail (DynaBean form);
	String editUserGroup(DynaBean form) throws Exception;
	/**
	 * addUserGroup and deleteUserGroup narrow their checked exception to WebException, while
	 * editUserGroup declares Exception.
	 */
	String addUserGroup(DynaBean form) throws WebException;
	void deleteUserGroup(String gid) throws WebException;
}
