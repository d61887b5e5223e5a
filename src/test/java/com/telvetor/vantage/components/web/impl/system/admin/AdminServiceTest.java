/*
 * Exercises the admin service's account lifecycle. It first creates a "watchers" group through
 * AdminNormalPermitServiceImpl. It then creates accounts under named creators, lists them per
 * creator, renames and re-passwords one through editUser, checks permissions, and deletes accounts
 * in bulk. The account and uids helpers build input beans and turn the returned UserAccountLocal
 * collections into sorted uid strings, so assertions do not depend on iteration order. Finally,
 * getDefaultValue is checked as a case-sensitive lookup from name to constant.
 */
package com.telvetor.vantage.components.web.impl.system.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.system.preference.AdminNormalPermitServiceImpl;
import com.telvetor.vantage.components.web.interfaces.system.admin.IAdminService;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.uam.UserAccountLocal;
import com.telvetor.vantage.uam.UserAccountState;
import com.telvetor.vantage.uam.UserGroupLevel;
import com.telvetor.vantage.uam.UserPassport;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdminServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Every account gets password "pw". Passing null for gid and creator makes a bean used only as
	 * a lookup key by uid.
	 */
	static DynaBean account(String uid, String gid, String creator) {
		DynaBean b = new LazyDynaBean();
		b.set("uid", uid);
		b.set("password", "pw");
		b.set("gid", gid);
		b.set("creator", creator);
		return b;
	}

	/**
	 * Sorting through a TreeSet makes the string independent of collection order; for example,
	 * uids "temp" then "clerk" become "[clerk, temp]".
	 */
	static String uids(Collection accounts) {
		TreeSet sorted = new TreeSet();
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			sorted.add(((UserAccountLocal) it.next()).getUid());
		}
		return sorted.toString();
	}

	@Test
	public void manageAccountsAndTheirPermissions() throws Exception {
		DynaBean group = new LazyDynaBean();
		group.set("yyNewGid", "watchers");
		Vector perms = new Vector();
		perms.add(UserPassport.MONITORING);
		group.set("permissions", perms);
		// The "watchers" group must exist before createUser places accounts in it. Its permission
		// vector holds only MONITORING, which the permission read-back later compares against.
		new AdminNormalPermitServiceImpl().addUserGroup(group);

		IAdminService admin = new AdminServiceImpl();
		admin.createUser(account("boss", "root", "top"));
		admin.createUser(account("clerk", "watchers", "boss"));
		admin.createUser(account("temp", "watchers", "boss"));
		// getAllAccounts("boss") lists the accounts whose creator is boss, so boss itself, created
		// by "top", is not included.
		assertEquals("[clerk, temp]", uids(admin.getAllAccounts("boss")));
		assertEquals(UserAccountState.LOGOUT, admin.getUserAccount(account("clerk", null, null)).get("state"));

		DynaBean edit = account("clerk2", "watchers", "boss");
		edit.set("password", "pw2");
		// editUser takes the old uid as its second argument. The bean's uid "clerk2" becomes the
		// new uid, and the password changes in the same call.
		admin.editUser(edit, "clerk");
		assertEquals("pw2", admin.getUserAccount(account("clerk2", null, null)).get("password"));
		assertEquals("[clerk2, temp]", uids(admin.getAllAccounts("boss")));

		// checkPermission answers with a Boolean: TRUE for the root-group account and FALSE for
		// the watchers-group account.
		assertEquals(Boolean.TRUE, admin.checkPermission("boss"));
		assertEquals(Boolean.FALSE, admin.checkPermission("clerk2"));
		// The group lookup is expected to return exactly one bean, whose permissions vector equals
		// the one given when the group was created.
		Collection groups = admin.getUserPermissions("watchers", "clerk2");
		assertEquals(1, groups.size());
		assertEquals(perms, ((DynaBean) groups.iterator().next()).get("permissions"));

		// The collection from getAllAccounts goes straight into deleteUser, removing both of
		// boss's remaining accounts at once.
		admin.deleteUser(admin.getAllAccounts("boss"));
		assertTrue(admin.getAllAccounts("boss").isEmpty());
		try {
			admin.getUserAccount(account("temp", null, null));
			fail("deleted account read");
		} catch (WebException e) {
			// Reading a deleted account must raise WebException with error code 5 in its first
			// ErrorInfo.
			assertEquals(5, ((ErrorInfo) e.getExceptionVector().get(0)).getErrCode());
		}

		// assertSame shows that getDefaultValue hands back the shared constants themselves.
		assertSame(UserAccountState.LOGOUT, admin.getDefaultValue("logout"));
		assertSame(UserAccountState.DISABLE, admin.getDefaultValue("disable"));
		assertSame(UserGroupLevel.INDIVIDUAL, admin.getDefaultValue("individual"));
		assertSame(UserGroupLevel.GLOBAL, admin.getDefaultValue("global"));
		// The lookup is case-sensitive: "Global" matches no name and yields null.
		assertNull(admin.getDefaultValue("Global"));
	}
}
