/*
 * Tests management of global user groups: add, list, fill a form list, read detail, edit and
 * delete. gids extracts gid values in collection order, and gid builds a lookup key bean.
 * addUserGroup reads the new name from "yyNewGid" and returns it, and refuses a second add of the
 * same name. The second test deletes and re-adds root so that it is the most recently added group,
 * then checks that the form list still starts with root.
 */
package com.telvetor.vantage.components.web.impl.system.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.preference.IAdminNormalPermitService;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.uam.UserGroupLevel;
import com.telvetor.vantage.uam.UserPassport;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class AdminNormalPermitServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Keeps the order of the given collection, so positions and sizes can be compared with the
	 * form list.
	 */
	static Vector gids(Collection groups) {
		Vector v = new Vector();
		for (Iterator it = groups.iterator(); it.hasNext();) {
			v.add(((DynaBean) it.next()).get("gid"));
		}
		return v;
	}

	static DynaBean gid(String gid) {
		DynaBean b = new LazyDynaBean();
		b.set("gid", gid);
		return b;
	}

	@Test
	public void listAddReadEditAndDeleteGlobalGroups() throws Exception {
		IAdminNormalPermitService service = new AdminNormalPermitServiceImpl();
		DynaBean add = new LazyDynaBean();
		add.set("yyNewGid", "operators");
		add.set("permissions", new Vector(Arrays.asList(new Object[] { UserPassport.MONITORING })));
		assertEquals("operators", service.addUserGroup(add));
		try {
			// Re-adding the same bean must throw WebException with the message "duplicate gid
			// error".
			service.addUserGroup(add);
			fail("duplicate gid added");
		} catch (WebException e) {
			assertEquals("duplicate gid error", e.getMessage());
		}

		Vector listed = gids(service.getUserGroups());
		assertTrue(listed.contains("operators"));
		DynaBean form = new LazyDynaBean();
		// getUserGroups(form) fills the form instead of returning a list: yyAvalibleGids holds the
		// gids with root first, and yyDelGidIdxs has one entry per group.
		service.getUserGroups(form);
		Vector formGids = (Vector) form.get("yyAvalibleGids");
		assertEquals("root", formGids.get(0));
		// Comparing as sets checks that the form holds the same gids as the plain list while
		// allowing the form's different order.
		assertEquals(new java.util.HashSet(listed), new java.util.HashSet(formGids));
		assertEquals(listed.size(), ((Vector) form.get("yyDelGidIdxs")).size());

		DynaBean detail = service.getUserGroupDetail(gid("operators"));
		// Groups added through this service are expected at GLOBAL level, with their permissions
		// exactly as given.
		assertEquals(UserGroupLevel.GLOBAL, detail.get("level"));
		assertEquals(add.get("permissions"), detail.get("permissions"));

		DynaBean edit = gid("operators");
		edit.set("permissions", new Vector(Arrays.asList(new Object[] { UserPassport.MONITORING, UserPassport.ADMIN_MGMT })));
		// editUserGroup replaces the permission vector and returns the gid.
		assertEquals("operators", service.editUserGroup(edit));
		assertEquals(edit.get("permissions"), service.getUserGroupDetail(gid("operators")).get("permissions"));

		service.deleteUserGroup("operators");
		assertTrue(!gids(service.getUserGroups()).contains("operators"));
		try {
			service.getUserGroupDetail(gid("operators"));
			fail("deleted group read");
		} catch (WebException expected) {
		}
	}

	@Test
	public void formListPutsTheSuperGroupFirstWhereverItIsListed() throws Exception {
		IAdminNormalPermitService service = new AdminNormalPermitServiceImpl();
		DynaBean ops = gid("staff");
		ops.set("yyNewGid", "staff");
		service.addUserGroup(ops);
		// The root detail bean is reused as the add form so the re-added root keeps its fields;
		// yyNewGid must be set because addUserGroup takes the name from it.
		DynaBean root = service.getUserGroupDetail(gid("root"));
		root.set("yyNewGid", "root");
		service.deleteUserGroup("root");
		service.addUserGroup(root);
		DynaBean form = new LazyDynaBean();
		service.getUserGroups(form);
		Vector formGids = (Vector) form.get("yyAvalibleGids");
		assertEquals("root", formGids.get(0));
		// The form list must have one entry per group, so moving root to the front neither drops
		// nor duplicates any gid.
		assertEquals(gids(service.getUserGroups()).size(), formGids.size());
		// Removes staff so it does not linger on the shared server.
		service.deleteUserGroup("staff");
	}
}
