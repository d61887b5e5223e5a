package com.telvetor.vantage.uam;

import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.topoview.TopologyMgrStandIn;

import com.telvetor.vantage.service.log.LogMgrStandIn;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Stand-in for the server's administrator-account manager, bound as "UserAccountMgrLocal". An
 * account is the bean it was created from: "uid", "password", "gid" (its permission group),
 * "creator" and "state" (UserAccountState, LOGOUT when not given). No account exists until one is
 * created. Permissions come from the group kept by the "UserGroupMgrLocal" stand-in, topology views
 * from the "TopologyMgr" stand-in. Errors: code 5 = no such account, 1 = the uid is taken.
 */
public class UserAccountMgrStandIn implements UserAccountMgrLocalHome, UserAccountMgrLocal {

	/** uid -> account, in creation order. */
	private final Map accounts = new LinkedHashMap();

	public UserAccountMgrLocal create() {
		return this;
	}

	/** Refuses a wrong password and a disabled account. */
	public synchronized boolean login(DynaBean form) {
		DynaBean a = (DynaBean) accounts.get(form.get("uid"));
		if (a == null || a.get("password") == null || !a.get("password").equals(form.get("password"))
			|| a.get("state") == UserAccountState.DISABLE) {
			return false;
		}
		a.set("state", UserAccountState.LOGIN);
		LogMgrStandIn.bound().addServerLog((String) form.get("uid"), "signed in");
		return true;
	}

	public synchronized void logout(String uid) throws UserAccountMgrException {
		account(uid).set("state", UserAccountState.LOGOUT);
	}

	public synchronized void createUserAccount(DynaBean form) throws UserAccountMgrException {
		String uid = (String) form.get("uid");
		if (accounts.containsKey(uid)) {
			throw new UserAccountMgrException(1, uid);
		}
		DynaBean a = DeviceTable.copy(form);
		if (a.get("state") == null) {
			a.set("state", UserAccountState.LOGOUT);
		}
		accounts.put(uid, a);
	}

	/** Updates the account origUid in place (records handed out see it), also under a new uid. */
	public synchronized void editUserAccount(DynaBean form, String origUid) throws UserAccountMgrException {
		DynaBean a = account(origUid);
		String uid = (String) form.get("uid");
		if (!origUid.equals(uid) && accounts.containsKey(uid)) {
			throw new UserAccountMgrException(1, uid);
		}
		DynaProperty[] props = form.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			a.set(props[i].getName(), form.get(props[i].getName()));
		}
		if (a.get("state") == null) {
			a.set("state", UserAccountState.LOGOUT);
		}
		accounts.remove(origUid);
		accounts.put(uid, a);
	}

	public synchronized void deleteUserAccount(String uid) throws UserAccountMgrException {
		account(uid);
		accounts.remove(uid);
	}

	public synchronized DynaBean getUserAccount(DynaBean form) throws UserAccountMgrException {
		return DeviceTable.copy(account((String) form.get("uid")));
	}

	public synchronized UserAccountLocal getUserAccount(String uid) throws UserAccountMgrException {
		return new Record(account(uid));
	}

	public synchronized boolean checkPermission(String uid, UserPassport passport) throws UserAccountMgrException {
		return holds(account(uid), passport);
	}

	public synchronized Collection getMgmtAccountAllByUid(String uid) {
		Vector v = new Vector();
		for (Iterator it = accounts.values().iterator(); it.hasNext();) {
			DynaBean a = (DynaBean) it.next();
			if (uid != null && uid.equals(a.get("creator"))) {
				v.add(new Record(a));
			}
		}
		return v;
	}

	public synchronized Collection getAccountAllByStateDBF(UserAccountState state) {
		Vector v = new Vector();
		for (Iterator it = accounts.values().iterator(); it.hasNext();) {
			DynaBean a = (DynaBean) it.next();
			if (a.get("state") == state) {
				v.add(new Record(a));
			}
		}
		return v;
	}

	public synchronized Collection getAccountAllByPermission(UserPassport passport) {
		Vector v = new Vector();
		for (Iterator it = accounts.values().iterator(); it.hasNext();) {
			DynaBean a = (DynaBean) it.next();
			if (holds(a, passport)) {
				v.add(new Record(a));
			}
		}
		return v;
	}

	public Collection getTopoViewByUid(String uid) {
		return TopologyMgrStandIn.shared().viewsOf(uid);
	}

	/** The uids of every account (read by the topology stand-in). */
	public synchronized Collection uids() {
		return new Vector(accounts.keySet());
	}

	private DynaBean account(String uid) throws UserAccountMgrException {
		DynaBean a = (DynaBean) accounts.get(uid);
		if (a == null) {
			throw new UserAccountMgrException(5, uid);
		}
		return a;
	}

	private boolean holds(DynaBean account, UserPassport passport) {
		Collection p = ((UserGroupMgrStandIn) bound("UserGroupMgrLocal")).permissionsOf((String) account.get("gid"));
		return p != null && p.contains(passport);
	}

	private static Object bound(String name) {
		try {
			return new InitialContext().lookup(name);
		} catch (NamingException e) {
			throw new IllegalStateException("stand-in server has no " + name, e);
		}
	}

	/** An account as handed out: reads the live account, so later edits show. */
	static final class Record implements UserAccountLocal {

		private final DynaBean account;

		Record(DynaBean account) {
			this.account = account;
		}

		public String getUid() {
			return (String) account.get("uid");
		}

		public String getCreator() {
			return (String) account.get("creator");
		}

		public UserAccountState getState() {
			return (UserAccountState) account.get("state");
		}

		public String toString() {
			return getUid();
		}
	}
}
