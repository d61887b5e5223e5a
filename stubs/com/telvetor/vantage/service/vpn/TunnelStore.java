/* Stand-in for the server's tunnel table, shared by VPNLinkMgr and VPNEditMgr. */
package com.telvetor.vantage.service.vpn;

import com.telvetor.vantage.server.DeviceTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Stand-in: every IPSec tunnel between two devices (A and Z end), keyed by its id (increasing).
 */
public final class TunnelStore {

	/** The properties a tunnel keeps. */
	public static final DynaProperty[] FIELDS = {
		new DynaProperty("id", Long.class), new DynaProperty("name", String.class),
		new DynaProperty("aDeviceId", Long.class), new DynaProperty("zDeviceId", Long.class),
		new DynaProperty("aLanIp", String.class), new DynaProperty("zLanIp", String.class),
		new DynaProperty("ikeOrManual", Byte.class), new DynaProperty("preSharedKey", String.class),
		new DynaProperty("active", Boolean.class) };

	private static final Map<Long, DynaBean> tunnels = new TreeMap<Long, DynaBean>();

	private static long lastId;

	private TunnelStore() {
	}

	public static DynaBean newBean(DynaClass type) {
		try {
			return type.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}

	/** Stores a copy under a new id and returns the id. */
	public static synchronized Long add(DynaBean tunnel) {
		Long id = new Long(++lastId);
		DynaBean t = DeviceTable.copy(tunnel);
		t.set("id", id);
		tunnels.put(id, t);
		return id;
	}

	/** Writes the non-null properties onto the stored tunnel of the same id; false when none. */
	public static synchronized boolean edit(DynaBean tunnel) {
		DynaBean t = tunnels.get(tunnel.get("id"));
		if (t == null) {
			return false;
		}
		DynaProperty[] p = tunnel.getDynaClass().getDynaProperties();
		for (int i = 0; i < p.length; i++) {
			Object v = tunnel.get(p[i].getName());
			if (v != null) {
				t.set(p[i].getName(), v);
			}
		}
		return true;
	}

	/** A copy of the tunnel, or null. */
	public static synchronized DynaBean get(Long id) {
		return DeviceTable.copy(tunnels.get(id));
	}

	public static synchronized void remove(Long id) {
		tunnels.remove(id);
	}

	/** Copies of the tunnels with the device at either end (every tunnel when null). */
	public static synchronized List ofDevice(Long deviceId) {
		List l = new ArrayList();
		for (Iterator it = tunnels.values().iterator(); it.hasNext();) {
			DynaBean t = (DynaBean) it.next();
			if (deviceId == null || deviceId.equals(t.get("aDeviceId")) || deviceId.equals(t.get("zDeviceId"))) {
				l.add(DeviceTable.copy(t));
			}
		}
		return l;
	}
}
