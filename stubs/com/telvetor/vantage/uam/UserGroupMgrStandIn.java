package com.telvetor.vantage.uam;

import com.telvetor.vantage.server.DeviceTable;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.ejb.FinderException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in for the server's permission-group manager, bound as "UserGroupMgrLocal". A group is the
 * bean it was created from: "gid", "level" (UserGroupLevel), "permissions" (a Collection of
 * UserPassport) and, for an individual group, its owner "uid". The super group exists from the
 * start with every permission. Errors: code 5 = no such group, 1 = the gid is taken.
 */
public class UserGroupMgrStandIn implements UserGroupMgrLocalHome, UserGroupMgrLocal {

	/** gid -> group, in creation order (the super group first). */
	private final Map groups = new LinkedHashMap();

	public UserGroupMgrStandIn() {
		LazyDynaBean sup = new LazyDynaBean();
		sup.set("gid", UserGroupType.SUPER.toString());
		sup.set("level", UserGroupLevel.GLOBAL);
		Vector all = new Vector();
		all.add(UserPassport.MONITORING);
		all.add(UserPassport.ADMIN_MGMT);
		sup.set("permissions", all);
		groups.put(UserGroupType.SUPER.toString(), sup);
	}

	public UserGroupMgrLocal create() {
		return this;
	}

	/** The group's permissions, or null for an unknown group (read by the account manager). */
	synchronized Collection permissionsOf(String gid) {
		DynaBean g = (DynaBean) groups.get(gid);
		return g == null ? null : (Collection) g.get("permissions");
	}

	/** The user's own group and the groups the user owns. */
	public synchronized Collection getUserGroupAllByUid(String userGroup, String userId) {
		Vector v = new Vector();
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			DynaBean g = (DynaBean) it.next();
			if ((userGroup != null && userGroup.equals(g.get("gid"))) || (userId != null && userId.equals(g.get("uid")))) {
				v.add(DeviceTable.copy(g));
			}
		}
		return v;
	}

	public synchronized Collection getUserGroupAllByLevel(UserGroupLevel level) {
		Vector v = new Vector();
		for (Iterator it = groups.values().iterator(); it.hasNext();) {
			DynaBean g = (DynaBean) it.next();
			if (level == g.get("level")) {
				v.add(DeviceTable.copy(g));
			}
		}
		return v;
	}

	public synchronized DynaBean getUserGroup(DynaBean form) throws FinderException {
		DynaBean g = (DynaBean) groups.get(form.get("gid"));
		if (g == null) {
			throw new FinderException("no group " + form.get("gid"));
		}
		return DeviceTable.copy(g);
	}

	public synchronized void createUserGroup(DynaBean form) throws UserGroupMgrException {
		String gid = (String) form.get("gid");
		if (groups.containsKey(gid)) {
			throw new UserGroupMgrException(1, gid);
		}
		groups.put(gid, DeviceTable.copy(form));
	}

	public synchronized void editUserGroup(DynaBean form) throws UserGroupMgrException {
		String gid = (String) form.get("gid");
		if (!groups.containsKey(gid)) {
			throw new UserGroupMgrException(5, gid);
		}
		groups.put(gid, DeviceTable.copy(form));
	}

	public synchronized void deleteUserGroup(String gid) throws UserGroupMgrException {
		if (groups.remove(gid) == null) {
			throw new UserGroupMgrException(5, gid);
		}
	}
}
