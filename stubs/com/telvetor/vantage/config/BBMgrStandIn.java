/* Stand-in for the server's API: the building-block manager, kept in memory. */
package com.telvetor.vantage.config;

import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.server.DeviceTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: keeps building-block records (id, name, uid, category, type, deviceType, level, note)
 * and one configuration bean per tab of each building block.
 */
public class BBMgrStandIn implements BBMgrLocalHome, BBMgrLocal {

	private static final String[] FIELDS = { "name", "uid", "category", "type", "deviceType", "level", "note" };

	private static long lastId;

	/** Record id -> Record, in id order. */
	private final Map records = new TreeMap();

	/** Record id -> (Integer tab id -> configuration bean). */
	private final Map tabs = new HashMap();

	/** Ids of building blocks and group-configuration templates, one increasing sequence. */
	static synchronized Long nextId() {
		return new Long(++lastId);
	}

	/** A property of the bean, or null when the bean's class has no such property. */
	static Object prop(DynaBean bean, String name) {
		return bean.getDynaClass().getDynaProperty(name) == null ? null : bean.get(name);
	}

	public BBMgrLocal create() {
		return this;
	}

	public synchronized Long createBBInfo(DynaBean info) {
		Record r = new Record(nextId());
		r.fill(info);
		records.put(r.id, r);
		return r.id;
	}

	public synchronized DynaBean getBBInfo(DynaBean info) {
		Record r = (Record) records.get(prop(info, "id"));
		return r == null ? null : r.toBean();
	}

	public synchronized void editBBInfo(DynaBean info) throws BBMgrException {
		record(prop(info, "id")).fill(info);
	}

	public synchronized void deleteBBInfo(Long bbId) throws BBMgrException {
		record(bbId);
		records.remove(bbId);
		tabs.remove(bbId);
	}

	public synchronized Collection getBBInfoByNameAndTypeAndOwner(String name, String deviceType, String type, String owner) {
		Collection c = new ArrayList();
		for (Iterator i = records.values().iterator(); i.hasNext();) {
			Record r = (Record) i.next();
			if (r.is(name, deviceType, type) && eq(owner, r.uid)) {
				c.add(r);
			}
		}
		return c;
	}

	public synchronized Collection getBBInfoByNameAndType(String name, String deviceType, String type) {
		Collection c = new ArrayList();
		for (Iterator i = records.values().iterator(); i.hasNext();) {
			Record r = (Record) i.next();
			if (r.is(name, deviceType, type)) {
				c.add(r);
			}
		}
		return c;
	}

	public synchronized Collection getBBInfoByOwnerAndCategory(String owner, byte category) {
		Collection c = new ArrayList();
		for (Iterator i = records.values().iterator(); i.hasNext();) {
			Record r = (Record) i.next();
			if (eq(owner, r.uid) && r.category instanceof Number && ((Number) r.category).byteValue() == category) {
				c.add(r);
			}
		}
		return c;
	}

	public synchronized Collection convertLocalToDynaBean(Collection c) {
		Collection beans = new ArrayList();
		for (Iterator i = c.iterator(); i.hasNext();) {
			beans.add(((Record) i.next()).toBean());
		}
		return beans;
	}

	/**
	 * The building block named by info's "id" takes the form as its tab, or the device's tab when
	 * there is no form (a device tab never written: TelveTorDeviceConfigException code 5).
	 */
	public synchronized void saveAsBB(DynaBean info, Long deviceId, int tabId, DynaBean form) throws BBMgrException, TelveTorDeviceConfigException {
		DynaBean tab = form != null ? form : DeviceTable.getTab(deviceId, tabId);
		if (tab == null) {
			throw new TelveTorDeviceConfigException(5, "BBMgr");
		}
		editBBConfiguration((Long) prop(info, "id"), tabId, tab);
	}

	public synchronized void editBBConfiguration(Long bbId, int tabId, DynaBean config) throws BBMgrException {
		record(bbId);
		Map m = (Map) tabs.get(bbId);
		if (m == null) {
			tabs.put(bbId, m = new HashMap());
		}
		m.put(new Integer(tabId), DeviceTable.copy(config));
	}

	public synchronized DynaBean getBBDynaBean(Long bbId, int tabId) throws BBMgrException {
		Map m = (Map) tabs.get(bbId);
		DynaBean tab = m == null ? null : (DynaBean) m.get(new Integer(tabId));
		if (tab == null) {
			throw new BBMgrException(5, "BBMgr");
		}
		return DeviceTable.copy(tab);
	}

	private Record record(Object id) throws BBMgrException {
		Record r = (Record) records.get(id);
		if (r == null) {
			throw new BBMgrException(5, "BBMgr");
		}
		return r;
	}

	private static boolean eq(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	private static String label(Object o) {
		return o == null ? null : o.toString();
	}

	/** One building-block record. */
	static class Record implements BBInfoLocal {

		final Long id;

		Object name, uid, category, type, deviceType, level, note;

		Record(Long id) {
			this.id = id;
		}

		void fill(DynaBean b) {
			name = prop(b, "name");
			uid = prop(b, "uid");
			category = prop(b, "category");
			type = prop(b, "type");
			deviceType = prop(b, "deviceType");
			level = prop(b, "level");
			note = prop(b, "note");
		}

		boolean is(String aName, String aDeviceType, String aType) {
			return eq(aName, name) && eq(aDeviceType, label(deviceType)) && eq(aType, label(type));
		}

		DynaBean toBean() {
			Object[] values = { name, uid, category, type, deviceType, level, note };
			LazyDynaBean b = new LazyDynaBean();
			b.set("id", id);
			for (int i = 0; i < FIELDS.length; i++) {
				b.set(FIELDS[i], values[i]);
			}
			return b;
		}

		public Long getId() {
			return id;
		}

		public BBLevel getLevel() {
			return (BBLevel) level;
		}

		public String getNote() {
			return (String) note;
		}
	}
}
