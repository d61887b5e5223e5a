package com.telvetor.vantage.service.vpn;

import com.telvetor.vantage.server.DeviceTable;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.struts.action.DynaActionForm;

/**
 * Stand-in for the server's VPN tunnel-link manager, bound as "VPNLinkMgrLocal". Tunnels live in
 * TunnelStore; the NetBIOS setting of a device ("deviceId" of the form) in this object.
 */
public class VPNLinkMgrStandIn implements VPNLinkMgrLocalHome, VPNLinkMgrLocal {

	/** How many tunnels one device can hold. */
	public int tunnelLimit = 10;

	private final Map<Long, DynaBean> netbios = new HashMap<Long, DynaBean>();

	public VPNLinkMgrLocal create() {
		return this;
	}

	public DynaBean getTunnelLink(String tunnelId) {
		return TunnelStore.get(Long.valueOf(tunnelId));
	}

	public String addTunnelLink(DynaBean tunnel) {
		return String.valueOf(TunnelStore.add(tunnel));
	}

	public void editTunnelLink(DynaBean tunnel) throws VPNLinkMgrException {
		if (!TunnelStore.edit(tunnel)) {
			throw new VPNLinkMgrException(5, "tunnel " + tunnel.get("id"));
		}
	}

	public boolean isMoreAvailableIPSecEntry(Long deviceId) {
		return TunnelStore.ofDevice(deviceId).size() < tunnelLimit;
	}

	public boolean isMoreAvailableIPSecEntry(Long aDeviceId, Long zDeviceId) {
		return isMoreAvailableIPSecEntry(aDeviceId) && isMoreAvailableIPSecEntry(zDeviceId);
	}

	public void forceDeleteTunnel(String tunnelId) {
		TunnelStore.remove(Long.valueOf(tunnelId));
	}

	public void deleteTunnelLink(String tunnelId) {
		TunnelStore.remove(Long.valueOf(tunnelId));
	}

	/** The tunnel with the status of the device at each end, or null. */
	public DynaBean getTunnelStatusByID(String tunnelId) {
		DynaBean t = TunnelStore.get(Long.valueOf(tunnelId));
		if (t != null) {
			t.set("aStatus", status((Long) t.get("aDeviceId")));
			t.set("zStatus", status((Long) t.get("zDeviceId")));
		}
		return t;
	}

	private static Object status(Long deviceId) {
		DynaBean d = deviceId == null ? null : DeviceTable.get(deviceId);
		return d == null ? null : d.get("status");
	}

	public DynaBean getTunnelLinkAllByDevice(Long deviceId) {
		DynaBean b = new LazyDynaBean();
		b.set("deviceId", deviceId);
		b.set("tunnelList", TunnelStore.ofDevice(deviceId));
		return b;
	}

	public synchronized void editGlobalSetting(DynaActionForm form) {
		netbios.put(Long.valueOf(String.valueOf(form.get("deviceId"))), DeviceTable.copy(form));
	}

	public synchronized DynaBean getGlobalSetting(Long deviceId) {
		return DeviceTable.copy(netbios.get(deviceId));
	}
}
