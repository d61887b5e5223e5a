package com.telvetor.vantage.service.vpneditor;

import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.service.vpn.TunnelStore;
import com.telvetor.vantage.service.vpn11.Vpn11MgrLocal;
import com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome;
import com.telvetor.vantage.service.vpn11.bean.IkeListBean;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.naming.InitialContext;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in for the server's VPN editor manager, bound as "VPNEditMgrLocal". Tunnels live in
 * TunnelStore (shared with VPNLinkMgr); IKE policies are the device's, read from "Vpn11MgrLocal".
 */
public class VPNEditMgrStandIn implements VPNEditMgrLocalHome, VPNEditMgrLocal {

	/** The IKE fields both ends must agree on. */
	private static final String[] PROPOSAL = { "negotiationMode", "encryption", "authentication", "dhGroup",
		"preSharedKey" };

	public VPNEditMgrLocal create() {
		return this;
	}

	public DynaBean getIPSecDetails(Long tunnelId) {
		return TunnelStore.get(tunnelId);
	}

	public void setIpsecDetails(DynaBean tunnel, boolean flag) throws VPNEditException {
		save(tunnel);
	}

	public void setManualDetails(DynaBean tunnel, boolean flag) throws VPNEditException {
		save(tunnel);
	}

	private static void save(DynaBean tunnel) throws VPNEditException {
		if (Boolean.TRUE.equals(tunnel.get("isNewVpnLink"))) {
			TunnelStore.add(tunnel);
		} else if (!TunnelStore.edit(tunnel)) {
			throw new VPNEditException(5, "tunnel " + tunnel.get("id"));
		}
	}

	/** The device's IKE policies from its address aLanIp to the peer at zLanIp. */
	public Collection getIkeList(Long deviceId, String aLanIp, String zLanIp) {
		return ikeList(deviceId, aLanIp, zLanIp, false);
	}

	public Collection getVpn11AllIkeList(Long deviceId) {
		return ikeList(deviceId, null, null, true);
	}

	private Collection ikeList(Long deviceId, String myIp, String peerIp, boolean all) {
		Vector v = new Vector();
		for (Iterator it = vpn11().getIkePolicyList(deviceId).iterator(); it.hasNext();) {
			DynaBean ike = (DynaBean) it.next();
			if (all || (same(myIp, ike.get("myIp")) && same(peerIp, ike.get("secureGwAddr")))) {
				DynaBean b = new IkeListBean().getInstance();
				b.set("idx", ike.get("idx"));
				b.set("name", ike.get("name"));
				v.add(b);
			}
		}
		return v;
	}

	/** True when each end's gateway is the other's peer and the proposals and keys agree. */
	public boolean checkIkeMatch(Long aDeviceId, Long zDeviceId, int aIkeIdx, int zIkeIdx) {
		DynaBean a = vpn11().getIkePolicy(aDeviceId, aIkeIdx);
		DynaBean z = vpn11().getIkePolicy(zDeviceId, zIkeIdx);
		if (a == null || z == null || !same(a.get("myIp"), z.get("secureGwAddr"))
				|| !same(z.get("myIp"), a.get("secureGwAddr"))) {
			return false;
		}
		for (int i = 0; i < PROPOSAL.length; i++) {
			if (!same(a.get(PROPOSAL[i]), z.get(PROPOSAL[i]))) {
				return false;
			}
		}
		return true;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The tunnels with an end on a device whose "owner" is the user. */
	public Collection getVPNLinkList(String uid) {
		Vector v = new Vector();
		for (Iterator it = TunnelStore.ofDevice(null).iterator(); it.hasNext();) {
			DynaBean t = (DynaBean) it.next();
			if (owns(uid, (Long) t.get("aDeviceId")) || owns(uid, (Long) t.get("zDeviceId"))) {
				v.add(t);
			}
		}
		return v;
	}

	private static boolean owns(String uid, Long deviceId) {
		DynaBean d = deviceId == null ? null : DeviceTable.get(deviceId);
		return d != null && d.getDynaClass().getDynaProperty("owner") != null && uid != null
				&& uid.equals(d.get("owner"));
	}

	public void delIpsecTunnel(Long tunnelId, boolean flag) {
		TunnelStore.remove(tunnelId);
	}

	public void forceDelIpsecTunnel(Long tunnelId, boolean flag) {
		TunnelStore.remove(tunnelId);
	}

	public boolean isTunnelExisted(Long deviceId) {
		return !TunnelStore.ofDevice(deviceId).isEmpty();
	}

	private static Vpn11MgrLocal vpn11() {
		try {
			return ((Vpn11MgrLocalHome) new InitialContext().lookup("Vpn11MgrLocal")).create();
		} catch (Exception e) {
			throw new IllegalStateException(e.toString());
		}
	}
}
