/* Stand-in for the server's API: each device's DNS settings, kept in memory. */
package com.telvetor.vantage.config.dns;

import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.server.DeviceTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: per device, the DNS cache (selector 171), DDNS (selector 172, records in "ddnsRecord",
 * each with "domainName"), other system settings, and the address and name-server records in
 * order; a record's "idx" is its 1-based position. The whole system bean also holds "cache",
 * "ddns", "addressRecords" and "serverRecords".
 */
public class DnsMgrStandIn implements DnsMgrLocalHome, DnsMgrLocal {

	private static final Integer CACHE = new Integer(171);

	private static final Integer DDNS = new Integer(172);

	/** Device id -> Dns. */
	private final Map devices = new HashMap();

	/**
	 * Returns this same object, so every caller shares one map of DNS settings per device; in an
	 * EJB container, a home's create() returns a local object that is not the home itself.
	 */
	public DnsMgrLocal create() {
		return this;
	}

	public synchronized DynaBean getCache(Long deviceId) {
		Dns d = (Dns) devices.get(deviceId);
		return d == null ? null : DeviceTable.copy((DynaBean) d.parts.get(CACHE));
	}

	/** Stores the part of the device's DNS that the selector names. */
	public synchronized void set(Long deviceId, DynaBean bean, int selector, boolean apply) {
		dns(deviceId).parts.put(new Integer(selector), ddnsCopy(bean));
	}

	public synchronized DynaBean getSystem(Long deviceId) {
		Dns d = (Dns) devices.get(deviceId);
		if (d == null) {
			return null;
		}
		DynaBean b = d.system == null ? new LazyDynaBean() : DeviceTable.copy(d.system);
		b.set("cache", DeviceTable.copy((DynaBean) d.parts.get(CACHE)));
		b.set("ddns", ddnsCopy((DynaBean) d.parts.get(DDNS)));
		b.set("addressRecords", numbered(d.address));
		b.set("serverRecords", numbered(d.server));
		return b;
	}

	public synchronized void setSystem(Long deviceId, DynaBean system, boolean apply) {
		Dns d = dns(deviceId);
		d.system = DeviceTable.copy(system);
		Object o;
		if ((o = prop(system, "cache")) != null) {
			d.parts.put(CACHE, DeviceTable.copy((DynaBean) o));
		}
		if ((o = prop(system, "ddns")) != null) {
			d.parts.put(DDNS, ddnsCopy((DynaBean) o));
		}
		if ((o = prop(system, "addressRecords")) != null) {
			d.address = copies((Collection) o);
		}
		if ((o = prop(system, "serverRecords")) != null) {
			d.server = copies((Collection) o);
		}
	}

	public synchronized void addAddressRecord(Long deviceId, DynaBean record, boolean apply) {
		dns(deviceId).address.add(DeviceTable.copy(record));
	}

	public synchronized void setAddressRecord(Long deviceId, DynaBean record, boolean apply) throws TelveTorDeviceConfigException {
		List l = dns(deviceId).address;
		l.set(index(l, ((Number) record.get("idx")).intValue()), DeviceTable.copy(record));
	}

	public synchronized DynaBean getAddressRecord(Long deviceId, int idx) {
		Dns d = (Dns) devices.get(deviceId);
		return d == null ? null : numbered(d.address, idx);
	}

	public synchronized void removeAddressRecord(Long deviceId, int idx, boolean apply) throws TelveTorDeviceConfigException {
		List l = dns(deviceId).address;
		l.remove(index(l, idx));
	}

	public synchronized DynaBean getServerRecord(Long deviceId, int idx) {
		Dns d = (Dns) devices.get(deviceId);
		return d == null ? null : numbered(d.server, idx);
	}

	public synchronized void addServerRecord(Long deviceId, DynaBean record, int insertBefore, boolean apply) {
		List l = dns(deviceId).server;
		l.add(Math.max(0, Math.min(insertBefore - 1, l.size())), DeviceTable.copy(record));
	}

	public synchronized void setServerRecord(Long deviceId, DynaBean record, boolean apply) throws TelveTorDeviceConfigException {
		List l = dns(deviceId).server;
		l.set(index(l, ((Number) record.get("idx")).intValue()), DeviceTable.copy(record));
	}

	public synchronized void removeServerRecord(Long deviceId, int idx, boolean apply) throws TelveTorDeviceConfigException {
		List l = dns(deviceId).server;
		l.remove(index(l, idx));
	}

	/** Swaps the record with its neighbour above or below; the first cannot go up nor the last down. */
	public synchronized void moveServerRecord(Long deviceId, int idx, boolean moveUp, boolean apply) throws TelveTorDeviceConfigException {
		List l = dns(deviceId).server;
		int i = index(l, idx);
		int j = moveUp ? i - 1 : i + 1;
		if (j >= 0 && j < l.size()) {
			Collections.swap(l, i, j);
		}
	}

	public synchronized DynaBean getDdns(Long deviceId) {
		Dns d = (Dns) devices.get(deviceId);
		return d == null ? null : ddnsCopy((DynaBean) d.parts.get(DDNS));
	}

	/** The non-empty "domainName" of each stored DDNS record. */
	public synchronized Collection getDdnsDomainNames(Long deviceId) {
		Collection names = new Vector();
		Dns d = (Dns) devices.get(deviceId);
		DynaBean ddns = d == null ? null : (DynaBean) d.parts.get(DDNS);
		Object records = ddns == null ? null : prop(ddns, "ddnsRecord");
		if (records != null) {
			for (Iterator i = ((Collection) records).iterator(); i.hasNext();) {
				Object name = prop((DynaBean) i.next(), "domainName");
				if (name != null && !"".equals(name)) {
					names.add(name);
				}
			}
		}
		return names;
	}

	private Dns dns(Long deviceId) {
		Dns d = (Dns) devices.get(deviceId);
		if (d == null) {
			devices.put(deviceId, d = new Dns());
		}
		return d;
	}

	/** The 0-based list index of a 1-based idx; an idx with no record: code 5. */
	private static int index(List l, int idx) throws TelveTorDeviceConfigException {
		if (idx < 1 || idx > l.size()) {
			throw new TelveTorDeviceConfigException(5, "DnsMgr");
		}
		return idx - 1;
	}

	private static DynaBean numbered(List l, int idx) {
		if (idx < 1 || idx > l.size()) {
			return null;
		}
		DynaBean b = DeviceTable.copy((DynaBean) l.get(idx - 1));
		b.set("idx", new Integer(idx));
		return b;
	}

	private static Vector numbered(List l) {
		Vector v = new Vector();
		for (int i = 1; i <= l.size(); i++) {
			v.add(numbered(l, i));
		}
		return v;
	}

	private static List copies(Collection c) {
		List l = new ArrayList();
		for (Iterator i = c.iterator(); i.hasNext();) {
			l.add(DeviceTable.copy((DynaBean) i.next()));
		}
		return l;
	}

	private static DynaBean ddnsCopy(DynaBean ddns) {
		DynaBean b = DeviceTable.copy(ddns);
		Object records = b == null ? null : prop(b, "ddnsRecord");
		if (records != null) {
			b.set("ddnsRecord", new Vector(copies((Collection) records)));
		}
		return b;
	}

	private static Object prop(DynaBean bean, String name) {
		return bean.getDynaClass().getDynaProperty(name) == null ? null : bean.get(name);
	}

	private static class Dns {

		/** Integer selector (171 cache, 172 DDNS) -> bean. */
		Map parts = new HashMap();

		DynaBean system;

		List address = new ArrayList(), server = new ArrayList();
	}
}
