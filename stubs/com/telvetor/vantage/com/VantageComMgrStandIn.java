/* Stand-in for the server's API: the device-communication manager, over the shared device table. */
package com.telvetor.vantage.com;

import com.telvetor.vantage.config.TelveTorDeviceConfigStandIn;
import com.telvetor.vantage.server.DeviceTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in: each device's own configuration is kept here. Syncing to the device gives it the
 * server's tabs; syncing from it replaces the server's tabs with the device's. Either way the
 * device record's "syncTime" takes the time of the sync.
 */
public class VantageComMgrStandIn implements VantageComMgrLocalHome, VantageComMgrLocal {

	/** Device id -> (Integer tab id -> tab bean) as the device holds it. */
	private final Map onDevice = new HashMap();

	public VantageComMgrLocal create() {
		return this;
	}

	private static DynaBean device(Long id) throws VantageComMgrException {
		DynaBean d = DeviceTable.get(id);
		if (d == null) {
			throw new VantageComMgrException(5, "device " + id);
		}
		return d;
	}

	public synchronized void forceSyncDevice(long deviceId) throws VantageComMgrException {
		Long id = new Long(deviceId);
		DynaBean d = device(id);
		onDevice.put(id, DeviceTable.getTabs(id));
		d.set("syncTime", new Long(System.currentTimeMillis()));
	}

	public synchronized void syncFromDevice(long deviceId) throws VantageComMgrException {
		Long id = new Long(deviceId);
		DynaBean d = device(id);
		Map tabs = (Map) onDevice.get(id);
		if (tabs != null) {
			for (Iterator i = TelveTorDeviceConfigStandIn.tabIds(id).iterator(); i.hasNext();) {
				Integer t = (Integer) i.next();
				if (!tabs.containsKey(t)) {
					DeviceTable.putTab(id, t.intValue(), null);
				}
			}
			for (Iterator i = tabs.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				DeviceTable.putTab(id, ((Integer) e.getKey()).intValue(), (DynaBean) e.getValue());
			}
		}
		d.set("syncTime", new Long(System.currentTimeMillis()));
	}
}
