package com.telvetor.vantage.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: the server's device table, shared by every stand-in manager. Each device is a bean
 * keyed by its "id" (Converter.MAC2SGID of its MAC) holding what registration stored (name, mac,
 * type, status, owner, ...), and one configuration bean per tab.
 */
public final class DeviceTable {

	private static final Map<Long, DynaBean> devices = new TreeMap<Long, DynaBean>();

	private static final Map<Long, Map<Integer, DynaBean>> tabs = new HashMap<Long, Map<Integer, DynaBean>>();

	private DeviceTable() {
	}

	public static synchronized void put(DynaBean device) {
		devices.put((Long) device.get("id"), device);
	}

	/** The stored device, or null. */
	public static synchronized DynaBean get(Long id) {
		return devices.get(id);
	}

	public static synchronized Collection<DynaBean> all() {
		return new ArrayList<DynaBean>(devices.values());
	}

	public static synchronized void remove(Long id) {
		devices.remove(id);
		tabs.remove(id);
	}

	/** The stored tab of a device, or null when it was never written. */
	public static synchronized DynaBean getTab(Long id, int tabId) {
		Map<Integer, DynaBean> m = tabs.get(id);
		return m == null ? null : m.get(tabId);
	}

	/** A copy of the device's stored tabs (tab id -> bean); empty when none was written. */
	public static synchronized Map<Integer, DynaBean> getTabs(Long id) {
		Map<Integer, DynaBean> m = tabs.get(id);
		return m == null ? new HashMap<Integer, DynaBean>() : new HashMap<Integer, DynaBean>(m);
	}

	public static synchronized void putTab(Long id, int tabId, DynaBean tab) {
		Map<Integer, DynaBean> m = tabs.get(id);
		if (m == null) {
			tabs.put(id, m = new HashMap<Integer, DynaBean>());
		}
		m.put(tabId, copy(tab));
	}

	/**
	 * A detached copy of any bean's properties (null stays null): nested beans and collections are
	 * copied too, each collection into one of its own class (a Vector stays a Vector).
	 */
	public static DynaBean copy(DynaBean from) {
		if (from == null) {
			return null;
		}
		LazyDynaBean to = new LazyDynaBean();
		DynaProperty[] props = from.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			to.set(props[i].getName(), copyValue(from.get(props[i].getName())));
		}
		return to;
	}

	private static Object copyValue(Object value) {
		if (value instanceof DynaBean) {
			return copy((DynaBean) value);
		}
		if (!(value instanceof Collection)) {
			return value;
		}
		Collection to;
		try {
			to = (Collection) value.getClass().getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			to = new ArrayList();
		}
		for (Object o : (Collection) value) {
			to.add(copyValue(o));
		}
		return to;
	}
}
