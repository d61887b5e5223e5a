/* Stand-in for the server's API: the device-configuration manager, over the shared device table. */
package com.telvetor.vantage.config;

import com.goaliest.util.GoalieBeanUtils;
import com.telvetor.vantage.commons.CheckNetTools;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.service.log.LogMgrStandIn;
import com.telvetor.vantage.topoview.TopologyMgrStandIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.naming.InitialContext;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Stand-in: devices and their configuration tabs live in DeviceTable; contact records live here,
 * with ids in increasing order. Device facts are properties of the device bean: name, mac, type,
 * status, owner, contact, location, wanIP, mode, firmVersion, sgType, alarm, fullFeature.
 */
public class TelveTorDeviceConfigStandIn implements TelveTorDeviceConfigLocalHome, TelveTorDeviceConfigLocal {

	/** Tab ids searched when a call concerns every tab of a device or a building block. */
	public static final int MAX_TAB = 256;

	/** The ZyWALL WAN ISP tab. */
	static final int ISP_TAB = 31;

	/** The LAN IP tab. */
	static final int LAN_IP_TAB = 11;

	/** The LAN static DHCP table. */
	static final int STATIC_DHCP_TAB = 12;

	private final Map contacts = new TreeMap();

	private long lastContactId;

	public TelveTorDeviceConfigLocal create() {
		return this;
	}

	public void remove() {
	}

	/** Ids of the tabs stored for a device, in increasing order. */
	public static List tabIds(Long id) {
		return new ArrayList(new TreeSet(DeviceTable.getTabs(id).keySet()));
	}

	private static TelveTorDeviceConfigException nothing(String source) {
		return new TelveTorDeviceConfigException(5, source);
	}

	private static DynaBean device(Long id) throws TelveTorDeviceConfigException {
		DynaBean d = id == null ? null : DeviceTable.get(id);
		if (d == null) {
			throw nothing("device " + id);
		}
		return d;
	}

	/** Stores a device under its "id" (the stored bean takes properties set later); logs it. */
	public static void store(DynaBean device) {
		DeviceTable.put(DeviceTable.copy(device));
		LogMgrStandIn.bound().addServerLog(String.valueOf(device.get("owner")), "registered device " + device.get("name"));
	}

	/**
	 * What a device does when it reports in to the server: the server records the device's type
	 * code as its "sgType", so it counts as registered (0, type NA, stays unregistered), and the
	 * device's log notes it.
	 */
	public static void reportIn(Long id) {
		DynaBean d = DeviceTable.get(id);
		TelveTorType type = (TelveTorType) d.get("type");
		d.set("sgType", new Byte((byte) type.getType()));
		LogMgrStandIn.bound().addDeviceLog((String) d.get("mac"), "System", "reported in as " + type.getLabel());
	}

	/** Registers the device; an id the table already holds is refused (code 1). */
	public void createTelveTorDevice(DynaBean device) throws TelveTorDeviceConfigException {
		if (DeviceTable.get((Long) device.get("id")) != null) {
			throw new TelveTorDeviceConfigException(1, "device " + device.get("id") + " is registered");
		}
		store(device);
	}

	/** Deletes the device and its tree nodes. */
	public void deleteTelveTorDevice(Long id) throws TelveTorDeviceConfigException {
		device(id);
		DeviceTable.remove(id);
		TopologyMgrStandIn.shared().deleteDeviceNodes(id);
	}

	public DynaBean getTelveTorDevice(DynaBean device) throws TelveTorDeviceConfigException {
		return DeviceTable.copy(device((Long) device.get("id")));
	}

	public TelveTorDeviceLocal getTelveTorDevice(Long id) throws TelveTorDeviceConfigException {
		device(id);
		return new TelveTorDeviceStandIn(id);
	}

	public TelveTorDeviceLocal getDeviceStatus(Long id) throws TelveTorDeviceConfigException {
		return getTelveTorDevice(id);
	}

	public Collection getAllDeviceByUID(String uid) {
		Collection c = new Vector();
		for (Iterator i = DeviceTable.all().iterator(); i.hasNext();) {
			DynaBean d = (DynaBean) i.next();
			if (uid != null && uid.equals(d.get("owner"))) {
				c.add(DeviceTable.copy(d));
			}
		}
		return c;
	}

	/**
	 * A device is in a scope it is owned by, or in which a path of its tree nodes is the scope or lies
	 * under it (while it has no node, its location given at registration).
	 */
	private static boolean inScope(DynaBean d, String scope) {
		Collection paths = TopologyMgrStandIn.shared().pathsOf((Long) d.get("id"));
		if (paths.isEmpty()) {
			paths.add(d.get("location"));
		}
		for (Iterator i = paths.iterator(); i.hasNext();) {
			String path = (String) i.next();
			if (scope != null && path != null && (path.equals(scope) || path.startsWith(scope + "/"))) {
				return true;
			}
		}
		return scope != null && scope.equals(d.get("owner"));
	}

	/** Whether the device holds each value the filter sets (null and "" set nothing). */
	private static boolean matches(DynaBean d, DynaBean filter) {
		if (filter == null) {
			return true;
		}
		DynaProperty[] props = filter.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			Object want = filter.get(props[i].getName());
			if (want != null && !"".equals(want) && GoalieBeanUtils.has(d, props[i].getName())
				&& !String.valueOf(want).equals(String.valueOf(d.get(props[i].getName())))) {
				return false;
			}
		}
		return true;
	}

	public Collection getTelveTorDeviceByScopeFilter(String scope, DynaBean filter) {
		return getTypeViewDeviceFilter(scope, null, filter);
	}

	/** The scope's devices whose type label occurs in viewType (every type when viewType is null). */
	public Collection getTypeViewDeviceFilter(String scope, String viewType, DynaBean filter) {
		Collection c = new Vector();
		for (Iterator i = DeviceTable.all().iterator(); i.hasNext();) {
			DynaBean d = (DynaBean) i.next();
			TelveTorType type = (TelveTorType) d.get("type");
			if (inScope(d, scope) && matches(d, filter)
				&& (viewType == null || type != null && viewType.indexOf(type.getLabel()) != -1)) {
				c.add(DeviceTable.copy(d));
			}
		}
		return c;
	}

	public String getDeviceIP(Long id) throws TelveTorDeviceConfigException {
		return (String) device(id).get("wanIP");
	}

	public byte getDeviceModeByID(Long id) throws TelveTorDeviceConfigException {
		Number mode = (Number) device(id).get("mode");
		if (mode == null) {
			throw nothing("mode " + id);
		}
		return mode.byteValue();
	}

	public synchronized Collection getContactInfoAll() {
		Collection c = new Vector();
		for (Iterator i = contacts.values().iterator(); i.hasNext();) {
			c.add(DeviceTable.copy((DynaBean) i.next()));
		}
		return c;
	}

	public synchronized Long getContactNormalByName(String name) {
		for (Iterator i = contacts.values().iterator(); i.hasNext();) {
			DynaBean contact = (DynaBean) i.next();
			if (name != null && name.equals(contact.get("name"))) {
				return (Long) contact.get("id");
			}
		}
		return null;
	}

	public synchronized void createContactInfo(DynaBean contact) {
		DynaBean c = DeviceTable.copy(contact);
		Long id = new Long(++lastContactId);
		c.set("id", id);
		contacts.put(id, c);
	}

	private Long contactId(Object id) throws TelveTorDeviceConfigException {
		if (id == null || !contacts.containsKey(id)) {
			throw nothing("contact " + id);
		}
		return (Long) id;
	}

	public synchronized void editContactInfo(DynaBean contact) throws TelveTorDeviceConfigException {
		contacts.put(contactId(contact.get("id")), DeviceTable.copy(contact));
	}

	public synchronized void deleteContactInfo(Long id) throws TelveTorDeviceConfigException {
		contacts.remove(contactId(id));
	}

	public synchronized void associateContactInfo(Long id, Long contactInfoId) throws TelveTorDeviceConfigException {
		device(id).set("contact", contactId(contactInfoId));
	}

	/** A tab the device does not hold: code 5, except the static DHCP table, which reads null. */
	public DynaBean getTabDynabean(Long id, int tabId) throws TelveTorDeviceConfigException {
		device(id);
		DynaBean tab = DeviceTable.getTab(id, tabId);
		if (tab == null && tabId != STATIC_DHCP_TAB) {
			throw nothing("tab " + tabId + " of device " + id);
		}
		return DeviceTable.copy(tab);
	}

	public void editTelveTorDeviceConfig(DynaBean tab, Long id, int tabId) throws TelveTorDeviceConfigException {
		DynaBean d = device(id);
		DeviceTable.putTab(id, tabId, tab);
		LogMgrStandIn.bound().addServerLog(String.valueOf(d.get("owner")), "saved tab " + tabId + " of device " + d.get("name"));
	}

	/** Writes the overall record's values onto the device record it names by "id". */
	public void setDeviceOverAll(DynaBean overall) throws TelveTorDeviceConfigException {
		Vector keep = new Vector();
		keep.add("id");
		GoalieBeanUtils.copyProperties(device((Long) overall.get("id")), overall, keep);
	}

	private static BBMgrLocal bbMgr() throws TelveTorDeviceConfigException {
		try {
			return ((BBMgrLocalHome) new InitialContext().lookup("BBMgrLocal")).create();
		} catch (Exception e) {
			throw new TelveTorDeviceConfigException(1, "BBMgrLocal: " + e);
		}
	}

	/** Copies one tab: device to building block when upper, else building block to device. */
	private static boolean copyTab(BBMgrLocal bb, Long id, Long bbId, boolean upper, int tabId) {
		if (upper) {
			DynaBean tab = DeviceTable.getTab(id, tabId);
			if (tab == null) {
				return false;
			}
			try {
				bb.editBBConfiguration(bbId, tabId, DeviceTable.copy(tab));
				return true;
			} catch (BBMgrException e) {
				return false;
			}
		}
		try {
			DynaBean tab = bb.getBBDynaBean(bbId, tabId);
			if (tab == null) {
				return false;
			}
			DeviceTable.putTab(id, tabId, tab);
			return true;
		} catch (BBMgrException e) {
			return false;
		}
	}

	/** Copies every tab; true when one was copied. */
	private static boolean copyAll(Long id, Long bbId, boolean upper) throws TelveTorDeviceConfigException {
		device(id);
		BBMgrLocal bb = bbMgr();
		boolean copied = false;
		for (int t = 0; t < MAX_TAB; t++) {
			copied |= copyTab(bb, id, bbId, upper, t);
		}
		return copied;
	}

	public void copyDevice(Long id, Long bbId, boolean upper) throws TelveTorDeviceConfigException {
		if (!copyAll(id, bbId, upper)) {
			throw nothing("configuration of " + (upper ? "device " + id : "building block " + bbId));
		}
	}

	/** Copies the one tab whose id the bean holds as "tabId". */
	public void copyDevice(Long id, Long bbId, boolean upper, DynaBean tab) throws TelveTorDeviceConfigException {
		device(id);
		if (!copyTab(bbMgr(), id, bbId, upper, ((Number) tab.get("tabId")).intValue())) {
			throw nothing("tab " + tab.get("tabId"));
		}
	}

	public int checkFullFeature(Long id) throws TelveTorDeviceConfigException {
		Number level = (Number) device(id).get("fullFeature");
		if (level == null) {
			throw nothing("fullFeature " + id);
		}
		return level.intValue();
	}

	/** Whether the gateway lies in the segment of the device's LAN IP tab ("ipAddress", "subnetMask"). */
	public boolean checkGatewayIP(Long id, String gateway) throws TelveTorDeviceConfigException {
		DynaBean lan = getTabDynabean(id, LAN_IP_TAB);
		return CheckNetTools.checkSegment((String) lan.get("ipAddress"), (String) lan.get("subnetMask"), gateway);
	}

	/** Loads the tabs of the building block whose id the bean holds onto the device. */
	public boolean reloadStaticRouteBB(Long id, DynaBean staticRouteBB) throws TelveTorDeviceConfigException {
		return copyAll(id, (Long) staticRouteBB.get("id"), false);
	}

	/** The first stored tab of the device holding the property, or null. */
	private static DynaBean tabWith(Long id, String property) throws TelveTorDeviceConfigException {
		device(id);
		for (Iterator i = DeviceTable.getTabs(id).values().iterator(); i.hasNext();) {
			DynaBean tab = (DynaBean) i.next();
			if (tab != null && tab.get(property) != null) {
				return tab;
			}
		}
		return null;
	}

	/** RADIUS is configured: the RADIUS tab names an authentication server. */
	public boolean checkRadius(Long id) throws TelveTorDeviceConfigException {
		DynaBean radius = tabWith(id, "authServerIP");
		return radius != null && !"".equals(radius.get("authServerIP")) && !"0.0.0.0".equals(radius.get("authServerIP"));
	}

	/** RADIUS is in use: the RADIUS tab's authentication server is active. */
	public boolean getRadiusUsedFlag(Long id) throws TelveTorDeviceConfigException {
		DynaBean radius = tabWith(id, "authActFlag");
		Object flag = radius == null ? null : radius.get("authActFlag");
		return flag instanceof Number ? ((Number) flag).intValue() != 0 : "true".equals(String.valueOf(flag));
	}

	/** A static WEP key is in use: the wireless tab's WEP mode is not 0 (disabled). */
	public boolean getStaticWepEncrpFlag(Long id) throws TelveTorDeviceConfigException {
		DynaBean wireless = tabWith(id, "wepMode");
		return wireless != null && ((Number) wireless.get("wepMode")).intValue() != 0;
	}

	/** The device hides its WEP keys: WEP is on but the wireless tab holds no key text. */
	public boolean getWlanHidWepKeyFlag(Long id) throws TelveTorDeviceConfigException {
		if (!getStaticWepEncrpFlag(id)) {
			return false;
		}
		Collection keys = (Collection) tabWith(id, "wepMode").get("wepKey");
		for (Iterator i = keys == null ? new Vector().iterator() : keys.iterator(); i.hasNext();) {
			Object key = i.next();
			if (key != null && !"".equals(key)) {
				return false;
			}
		}
		return true;
	}

	/** The service name stored in the device's ISP tab, or null when that tab was never written. */
	public String getISPName(Long id) throws TelveTorDeviceConfigException {
		device(id);
		DynaBean isp = DeviceTable.getTab(id, ISP_TAB);
		return isp == null ? null : (String) isp.get("serviceName");
	}
}
