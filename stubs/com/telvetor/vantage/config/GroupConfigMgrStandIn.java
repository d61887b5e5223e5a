/* Stand-in for the server's API: the group-configuration manager, kept in memory. */
package com.telvetor.vantage.config;

import com.telvetor.vantage.server.DeviceTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: one configuration template per scope and device type, with an id from the same
 * sequence as building blocks and one configuration bean per tab.
 */
public class GroupConfigMgrStandIn implements GroupConfigMgrLocalHome, GroupConfigMgrLocal {

	private final List templates = new ArrayList();

	/**
	 * Returns this same object, so every caller shares one in-memory template list; in an EJB
	 * container, a home's create() returns a local object that is not the home itself.
	 */
	public GroupConfigMgrLocal create() {
		return this;
	}

	/** Beans (id, scope, deviceType) of the scope's templates for the given device types. */
	public synchronized Collection getGroupConfigByScope(String scope, Collection deviceTypes) {
		Collection c = new ArrayList();
		for (Iterator i = templates.iterator(); i.hasNext();) {
			Template t = (Template) i.next();
			if (t.scope.equals(scope) && containsLabel(deviceTypes, t.deviceType)) {
				LazyDynaBean b = new LazyDynaBean();
				b.set("id", t.id);
				b.set("scope", t.scope);
				b.set("deviceType", t.deviceType);
				c.add(b);
			}
		}
		return c;
	}

	public synchronized void removeGroupConfigByScopeAndType(String scope, String deviceType) throws GroupConfigMgrException {
		templates.remove(template(scope, deviceType));
	}

	public synchronized void addGroupConfig(String scope, String deviceType) throws GroupConfigMgrException {
		if (find(scope, deviceType) != null) {
			throw new GroupConfigMgrException("GroupConfigMgr: " + scope + " already has a template for " + deviceType);
		}
		templates.add(new Template(BBMgrStandIn.nextId(), scope, deviceType));
	}

	public synchronized void editGroupConfigByTab(String scope, String deviceType, int tab, DynaBean config) throws GroupConfigMgrException {
		template(scope, deviceType).tabs.put(new Integer(tab), DeviceTable.copy(config));
	}

	/** Each selected device (ids as Long or decimal String) takes config, or the template's tab when config is null. */
	public synchronized void applyGroupConfigToDevices(String scope, String deviceType, int tab, DynaBean config, Collection selectedDevices) throws GroupConfigMgrException {
		DynaBean c = config != null ? config : (DynaBean) template(scope, deviceType).tabs.get(new Integer(tab));
		if (c == null) {
			throw new GroupConfigMgrException(5, "GroupConfigMgr");
		}
		for (Iterator i = selectedDevices.iterator(); i.hasNext();) {
			Object d = i.next();
			DeviceTable.putTab(d instanceof Long ? (Long) d : Long.valueOf(d.toString()), tab, c);
		}
	}

	public synchronized Long getGroupConfigTabId(String scope, String deviceType) {
		Template t = find(scope, deviceType);
		return t == null ? null : t.id;
	}

	private Template find(String scope, String deviceType) {
		for (Iterator i = templates.iterator(); i.hasNext();) {
			Template t = (Template) i.next();
			if (t.scope.equals(scope) && t.deviceType.equals(deviceType)) {
				return t;
			}
		}
		return null;
	}

	private Template template(String scope, String deviceType) throws GroupConfigMgrException {
		Template t = find(scope, deviceType);
		if (t == null) {
			throw new GroupConfigMgrException(5, "GroupConfigMgr");
		}
		return t;
	}

	private static boolean containsLabel(Collection types, String label) {
		for (Iterator i = types.iterator(); i.hasNext();) {
			if (label.equals(String.valueOf(i.next()))) {
				return true;
			}
		}
		return false;
	}

	private static class Template {

		final Long id;

		final String scope, deviceType;

		final Map tabs = new HashMap();

		Template(Long id, String scope, String deviceType) {
			this.id = id;
			this.scope = scope;
			this.deviceType = deviceType;
		}
	}
}
