/* Stand-in for the server's topology manager: views, the device tree and icons, kept in memory. */
package com.telvetor.vantage.topoview;

import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.uam.UserAccountMgrStandIn;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.ejb.NoSuchObjectLocalException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in for the server's topology manager, bound as "TopologyMgr" and "TopologyMgrLocal"; every
 * bound object's create() hands out the one shared manager, so both names see the same state.
 * <ul>
 * <li>Views: "topoViewID" (1, 2, ...), "name", "note" and the owner account "uid".</li>
 * <li>Tree nodes, keyed by "topoNodeID", with the node bean's properties ("nodeType", "viewType",
 * "label", "path", "deviceID", "accountID"). A node's path is its parent's topoNodeID; a folder
 * "name" under scope S gets topoNodeID "S/name". A node with an accountID and no deviceID is that
 * account's folder; its topoNodeID is the account's scope. A node is in scope S when its path is S
 * or lies below S.</li>
 * <li>Devices come from DeviceTable; a user's devices are those whose "owner" is the user.</li>
 * <li>Icons: "topoIconUID" (1, 2, ...), "iconDesc", "deviceID", "x", "y".</li>
 * </ul>
 * create() opens a session on the one shared manager; its remove() ends that session, and any
 * later call on it fails as on a removed bean.
 */
public class TopologyMgrStandIn implements TopologyMgrLocalHome, TopologyMgrLocal, TopologyMgr {

	/** The view TreeServiceImpl.addTreeNodesForDevices puts device nodes in; folders go there too. */
	private static final String MAIN_VIEW = "MainView";

	private static final TopologyMgrStandIn SHARED = new TopologyMgrStandIn();

	private final Map views = new LinkedHashMap();

	private final Map nodes = new TreeMap();

	private final Map icons = new LinkedHashMap();

	private int lastView;

	private int lastIcon;

	public TopologyMgrLocal create() {
		return (TopologyMgrLocal) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {
			TopologyMgrLocal.class, TopologyMgr.class }, new InvocationHandler() {

			private boolean ended;

			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				if (ended) {
					throw new NoSuchObjectLocalException("TopologyMgr session removed");
				}
				ended = m.getName().equals("remove");
				try {
					return m.invoke(SHARED, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		});
	}

	/** The one manager every session works on. */
	public static TopologyMgrStandIn shared() {
		return SHARED;
	}

	public void remove() {
	}

	// ---- views

	public synchronized boolean createTopology(DynaBean vo) {
		Object uid = prop(vo, "uid");
		for (Iterator it = views.values().iterator(); it.hasNext();) {
			DynaBean v = (DynaBean) it.next();
			if (eq(v.get("uid"), uid) && eq(v.get("name"), prop(vo, "name"))) {
				return false;
			}
		}
		LazyDynaBean v = new LazyDynaBean();
		v.set("topoViewID", String.valueOf(++lastView));
		v.set("name", prop(vo, "name"));
		v.set("note", prop(vo, "note"));
		v.set("uid", uid);
		views.put(v.get("topoViewID"), v);
		return true;
	}

	public synchronized boolean editTopology(String topoViewId, String topoViewName) {
		DynaBean v = (DynaBean) views.get(topoViewId);
		if (v == null) {
			return false;
		}
		v.set("name", topoViewName);
		return true;
	}

	public synchronized boolean deleteTopology(String topoViewId) {
		return views.remove(topoViewId) != null;
	}

	/** The uids of the accounts other than the view's owner. */
	public synchronized Collection getAvailableAdmin(String topoViewId) {
		Vector r = new Vector();
		DynaBean v = (DynaBean) views.get(topoViewId);
		if (v != null) {
			r.addAll(((UserAccountMgrStandIn) bound("UserAccountMgrLocal")).uids());
			r.remove(v.get("uid"));
		}
		return r;
	}

	/** TopoViewLocal records of the user's views (read by the account stand-in). */
	public synchronized Collection viewsOf(String uid) {
		Vector r = new Vector();
		for (Iterator it = views.values().iterator(); it.hasNext();) {
			DynaBean v = (DynaBean) it.next();
			if (eq(v.get("uid"), uid)) {
				r.add(new View((String) v.get("topoViewID"), (String) v.get("name"), (String) v.get("note")));
			}
		}
		return r;
	}

	// ---- tree

	public synchronized boolean createTopology(String name, String description, String scope) {
		String id = scope == null || scope.length() == 0 ? name : scope + "/" + name;
		if (nodes.containsKey(id)) {
			return false;
		}
		folder(id, scope, name, MAIN_VIEW).set("note", description);
		return true;
	}

	public synchronized void createTopoNode(DynaBean node) {
		nodes.put(node.get("topoNodeID"), DeviceTable.copy(node));
	}

	/** As createTopoNode, first adding the folders of the node's path that do not exist yet. */
	public synchronized void createTopoNodeForCsvImport(DynaBean node) {
		for (String p = (String) node.get("path"); p != null && !nodes.containsKey(p); p = parent(p)) {
			folder(p, parent(p), p.substring(p.lastIndexOf('/') + 1), (String) node.get("viewType"));
		}
		createTopoNode(node);
	}

	/** Removes the node and every node below it. */
	public synchronized void deleteTopoNode(String topoNodeId) {
		nodes.remove(topoNodeId);
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			if (inScope((DynaBean) it.next(), topoNodeId)) {
				it.remove();
			}
		}
	}

	public synchronized DynaBean getUserScope(String accountId) {
		DynaBean f = accountFolder(accountId);
		if (f == null) {
			return null;
		}
		LazyDynaBean s = new LazyDynaBean();
		s.set("accountID", accountId);
		s.set("scope", f.get("topoNodeID"));
		return s;
	}

	public synchronized boolean isAccountFolderExist(String accountId) {
		return accountFolder(accountId) != null;
	}

	public synchronized Collection getAccountNodeByUID(String uid) {
		Vector r = new Vector();
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (uid != null && uid.equals(n.get("accountID"))) {
				r.add(DeviceTable.copy(n));
			}
		}
		return r;
	}

	public synchronized Collection getChildNodes(String viewType) {
		Vector r = new Vector();
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (eq(n.get("viewType"), viewType)) {
				r.add(DeviceTable.copy(n));
			}
		}
		return r;
	}

	public synchronized Collection getTopoNodeAllByTreeID(String treeId) {
		Vector r = new Vector();
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (inScope(n, treeId)) {
				r.add(DeviceTable.copy(n));
			}
		}
		return r;
	}

	public synchronized Collection getDeviceNodeByScope(String scope) {
		Vector r = new Vector();
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (n.get("deviceID") != null && inScope(n, scope)) {
				r.add(DeviceTable.copy(n));
			}
		}
		return r;
	}

	/** The ids (Long) of the devices with a node in the scope. */
	public synchronized Collection getDeviceByScope(String scope) {
		Vector r = new Vector();
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (n.get("deviceID") != null && inScope(n, scope) && !r.contains(n.get("deviceID"))) {
				r.add(n.get("deviceID"));
			}
		}
		return r;
	}

	/** The paths of the device's nodes; empty when it has none. */
	public synchronized Collection pathsOf(Long deviceId) {
		Vector r = new Vector();
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (deviceId.equals(n.get("deviceID"))) {
				r.add(n.get("path"));
			}
		}
		return r;
	}

	/** Removes the device's nodes (the device is deleted). */
	public synchronized void deleteDeviceNodes(Long deviceId) {
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			if (deviceId.equals(((DynaBean) it.next()).get("deviceID"))) {
				it.remove();
			}
		}
	}

	/** Marks the device's nodes "alarm". */
	public synchronized void setDeviceAlarmed(Long deviceId, boolean alarmed) {
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (deviceId.equals(n.get("deviceID"))) {
				n.set("alarm", Boolean.valueOf(alarmed));
			}
		}
	}

	/** The user's devices with no node; each copy carries the user as "accountID". */
	public synchronized Collection getUnMapDevicesByUID(String uid) {
		return unmapped(null, uid);
	}

	/** The user's devices with no node in that view; each copy carries the user as "accountID". */
	public synchronized Collection getUnMapDevicesByViewType(String viewType, String uid) {
		return unmapped(viewType, uid);
	}

	// ---- device names and types

	public boolean checkDeviceNameIsDup(String owner, String name) {
		for (Iterator it = DeviceTable.all().iterator(); it.hasNext();) {
			DynaBean d = (DynaBean) it.next();
			if (eq(prop(d, "owner"), owner) && eq(prop(d, "name"), name)) {
				return true;
			}
		}
		return false;
	}

	public Collection checkDeviceNameIsDup(String owner, Vector names) {
		Vector r = new Vector();
		for (Iterator it = names.iterator(); it.hasNext();) {
			Object e = it.next();
			DynaBean b;
			if (e instanceof DynaBean) {
				b = (DynaBean) e;
			} else {
				b = new LazyDynaBean();
				b.set("name", e);
			}
			if (checkDeviceNameIsDup(owner, (String) prop(b, "name"))) {
				r.add(b);
			}
		}
		return r;
	}

	/** isContainDeploy is not used: the stand-in keeps no deployment state. */
	public synchronized Collection getAllDeviceTypeByScope(String scope, boolean isContainDeploy) {
		Vector r = new Vector();
		for (Iterator it = getDeviceByScope(scope).iterator(); it.hasNext();) {
			String label = typeLabel(DeviceTable.get((Long) it.next()));
			if (label != null && !r.contains(label)) {
				r.add(label);
			}
		}
		return r;
	}

	/** isContainDeploy is not used: the stand-in keeps no deployment state. */
	public synchronized Collection getDeviceByTypeScope(String scope, String deviceType, boolean isContainDeploy) {
		Vector r = new Vector();
		for (Iterator it = getDeviceByScope(scope).iterator(); it.hasNext();) {
			Long id = (Long) it.next();
			if (deviceType != null && deviceType.equals(typeLabel(DeviceTable.get(id)))) {
				r.add(id);
			}
		}
		return r;
	}

	public Map getDeviceFullName(Collection deviceIds) {
		Hashtable r = new Hashtable();
		for (Iterator it = deviceIds.iterator(); it.hasNext();) {
			Long id = (Long) it.next();
			DynaBean d = DeviceTable.get(id);
			if (d != null && prop(d, "name") != null) {
				r.put(id, prop(d, "name"));
			}
		}
		return r;
	}

	// ---- icons

	public synchronized int createTopoIcon(String iconDesc, String deviceId) {
		LazyDynaBean i = new LazyDynaBean();
		i.set("topoIconUID", String.valueOf(++lastIcon));
		i.set("iconDesc", iconDesc);
		i.set("deviceID", deviceId);
		icons.put(i.get("topoIconUID"), i);
		return lastIcon;
	}

	public synchronized boolean removeTopoIcon(String iconId) {
		return icons.remove(iconId) != null;
	}

	public synchronized void updateTopoIconInfoPos(String iconId, int x, int y) throws TopologyMgrException {
		DynaBean i = (DynaBean) icons.get(iconId);
		if (i == null) {
			throw new TopologyMgrException(5, iconId);
		}
		i.set("x", new Integer(x));
		i.set("y", new Integer(y));
	}

	/** The icons of the user's devices. */
	public synchronized Collection getTopoIconByUID(String uid) {
		Vector r = new Vector();
		for (Iterator it = icons.values().iterator(); it.hasNext();) {
			DynaBean i = (DynaBean) it.next();
			DynaBean d = DeviceTable.get(Long.valueOf((String) i.get("deviceID")));
			if (d != null && eq(prop(d, "owner"), uid)) {
				r.add(DeviceTable.copy(i));
			}
		}
		return r;
	}

	public synchronized Collection getTopoIconByDeviceId(String deviceId) {
		Vector r = new Vector();
		for (Iterator it = icons.values().iterator(); it.hasNext();) {
			DynaBean i = (DynaBean) it.next();
			if (eq(i.get("deviceID"), deviceId)) {
				r.add(DeviceTable.copy(i));
			}
		}
		return r;
	}

	// ---- helpers

	private DynaBean folder(String id, String path, String label, String viewType) {
		LazyDynaBean f = new LazyDynaBean();
		f.set("topoNodeID", id);
		f.set("path", path);
		f.set("label", label);
		f.set("viewType", viewType);
		nodes.put(id, f);
		return f;
	}

	private DynaBean accountFolder(String accountId) {
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (accountId != null && accountId.equals(n.get("accountID")) && n.get("deviceID") == null) {
				return n;
			}
		}
		return null;
	}

	/** The owner's devices with no node (in the view, when one is given), as copies for the owner. */
	private Collection unmapped(String viewType, String uid) {
		Vector r = new Vector();
		for (Iterator it = DeviceTable.all().iterator(); it.hasNext();) {
			DynaBean d = (DynaBean) it.next();
			if (!eq(prop(d, "owner"), uid) || mapped((Long) d.get("id"), viewType)) {
				continue;
			}
			DynaBean c = DeviceTable.copy(d);
			c.set("accountID", uid);
			r.add(c);
		}
		return r;
	}

	private boolean mapped(Long deviceId, String viewType) {
		for (Iterator it = nodes.values().iterator(); it.hasNext();) {
			DynaBean n = (DynaBean) it.next();
			if (deviceId.equals(n.get("deviceID")) && (viewType == null || viewType.equals(n.get("viewType")))) {
				return true;
			}
		}
		return false;
	}

	private static boolean inScope(DynaBean node, String scope) {
		String path = (String) node.get("path");
		return path != null && scope != null && (path.equals(scope) || path.startsWith(scope + "/"));
	}

	private static String parent(String path) {
		int i = path.lastIndexOf('/');
		return i < 0 ? null : path.substring(0, i);
	}

	private static String typeLabel(DynaBean device) {
		Object t = device == null ? null : prop(device, "type");
		return t == null ? null : ((TelveTorType) t).getLabel();
	}

	/** A property of any bean, null when its class has no such property. */
	private static Object prop(DynaBean b, String name) {
		return b.getDynaClass().getDynaProperty(name) == null ? null : b.get(name);
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static Object bound(String name) {
		try {
			return new InitialContext().lookup(name);
		} catch (NamingException e) {
			throw new IllegalStateException("stand-in server has no " + name, e);
		}
	}

	/** A view as the account manager hands it out. */
	static final class View implements TopoViewLocal {

		private final String id;

		private final String name;

		private final String note;

		View(String id, String name, String note) {
			this.id = id;
			this.name = name;
			this.note = note;
		}

		public String getTopoViewID() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getNote() {
			return note;
		}
	}
}
