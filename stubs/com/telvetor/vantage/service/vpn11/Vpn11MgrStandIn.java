package com.telvetor.vantage.service.vpn11;

import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.service.vpn11.bean.IkeListBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in for the server's VPN 11d policy manager, bound as "Vpn11MgrLocal". Per device: the
 * global settings, the IKE-to-IPSec NAT rule of each IKE policy ("ikeOffset"), manual-key
 * policies ("idx"), IKE policies ("idx") and IPSec policies ("priority", under the IKE policy
 * "ikeOffset"). A policy set without a positive key gets the next one. The certificates are what
 * the device holds: the "certificates" of its record in DeviceTable.
 */
public class Vpn11MgrStandIn implements Vpn11MgrLocalHome, Vpn11MgrLocal {

	private static final class Device {
		DynaBean global;
		final TreeMap nat = new TreeMap(), manual = new TreeMap(), ike = new TreeMap(), ipsec = new TreeMap();
	}

	private final Map<Long, Device> devices = new HashMap<Long, Device>();

	public Vpn11MgrLocal create() {
		return this;
	}

	private Device dev(Long deviceId) {
		Device d = devices.get(deviceId);
		if (d == null) {
			devices.put(deviceId, d = new Device());
		}
		return d;
	}

	private static void put(TreeMap m, DynaBean b, String key) {
		Integer k = (Integer) b.get(key);
		if (k == null || k.intValue() < 1) {
			k = new Integer(m.isEmpty() ? 1 : ((Integer) m.lastKey()).intValue() + 1);
		}
		DynaBean c = DeviceTable.copy(b);
		c.set(key, k);
		m.put(k, c);
	}

	private static List copies(Collection c) {
		List l = new ArrayList();
		for (Iterator it = c.iterator(); it.hasNext();) {
			l.add(DeviceTable.copy((DynaBean) it.next()));
		}
		return l;
	}

	/** The IPSec policies under the IKE policy. */
	private static List under(Device d, int ikeIdx) {
		List l = new ArrayList();
		for (Iterator it = d.ipsec.values().iterator(); it.hasNext();) {
			DynaBean p = (DynaBean) it.next();
			if (p.get("ikeOffset") != null && ((Number) p.get("ikeOffset")).intValue() == ikeIdx) {
				l.add(p);
			}
		}
		return l;
	}

	public synchronized DynaBean getGlobalSettings(Long deviceId) {
		return DeviceTable.copy(dev(deviceId).global);
	}

	public synchronized void setGlobalSettings(Long deviceId, DynaBean setting, boolean flag) {
		dev(deviceId).global = DeviceTable.copy(setting);
	}

	public synchronized DynaBean getIpsecNatRules(Long deviceId, int ikeOffset) {
		return DeviceTable.copy((DynaBean) dev(deviceId).nat.get(new Integer(ikeOffset)));
	}

	public synchronized void setIpsecNatRules(Long deviceId, DynaBean rule, boolean flag) {
		dev(deviceId).nat.put(new Integer(((Number) rule.get("ikeOffset")).intValue()), DeviceTable.copy(rule));
	}

	public synchronized Collection getManualPolicyList(Long deviceId) {
		return copies(dev(deviceId).manual.values());
	}

	public synchronized DynaBean getManualPolicy(Long deviceId, int idx) {
		return DeviceTable.copy((DynaBean) dev(deviceId).manual.get(new Integer(idx)));
	}

	public synchronized void deleteManualPolicy(Long deviceId, int idx, boolean flag) {
		dev(deviceId).manual.remove(new Integer(idx));
	}

	public synchronized void setManualPolicy(Long deviceId, DynaBean policy, boolean flag) {
		put(dev(deviceId).manual, policy, "idx");
	}

	public synchronized Collection getIkePolicyList(Long deviceId) {
		return copies(dev(deviceId).ike.values());
	}

	/** Deletes the IKE policy with its IPSec policies and NAT rule. */
	public synchronized void deleteIkePolicy(Long deviceId, int idx, boolean flag) {
		Device d = dev(deviceId);
		d.ike.remove(new Integer(idx));
		d.nat.remove(new Integer(idx));
		d.ipsec.values().removeAll(under(d, idx));
	}

	/** Deletes the IPSec policy of that priority, or else every one under that IKE policy. */
	public synchronized void deleteIpsecPolicy(Long deviceId, int offset, boolean isIpsecOffset) {
		Device d = dev(deviceId);
		if (isIpsecOffset) {
			d.ipsec.remove(new Integer(offset));
		} else {
			d.ipsec.values().removeAll(under(d, offset));
		}
	}

	public synchronized void setIkePolicy(Long deviceId, DynaBean policy, boolean flag) {
		put(dev(deviceId).ike, policy, "idx");
	}

	public synchronized void setIpsecPolicy(Long deviceId, DynaBean policy, boolean flag) {
		put(dev(deviceId).ipsec, policy, "priority");
	}

	/** Puts the IPSec policy under another IKE policy; false when either is missing. */
	public synchronized boolean moveIpsecPolicy(Long deviceId, int priority, int destIkeIdx) {
		Device d = dev(deviceId);
		DynaBean p = (DynaBean) d.ipsec.get(new Integer(priority));
		if (p == null || !d.ike.containsKey(new Integer(destIkeIdx))) {
			return false;
		}
		p.set("ikeOffset", new Integer(destIkeIdx));
		return true;
	}

	public synchronized DynaBean getIpsecPolicy(Long deviceId, int priority) {
		return DeviceTable.copy((DynaBean) dev(deviceId).ipsec.get(new Integer(priority)));
	}

	public synchronized DynaBean getIkePolicy(Long deviceId, int idx) {
		return DeviceTable.copy((DynaBean) dev(deviceId).ike.get(new Integer(idx)));
	}

	public synchronized Collection getCertificateList(Long deviceId) {
		DynaBean d = DeviceTable.get(deviceId);
		Collection c = d == null ? null : (Collection) d.get("certificates");
		return copies(c == null ? new ArrayList() : c);
	}

	public synchronized Collection getIpsecPolicyList(Long deviceId, int parentProposal) {
		return copies(under(dev(deviceId), parentProposal));
	}

	/** Index and name of each IKE policy. */
	public synchronized Collection getSimpleIkePolicyList(Long deviceId) {
		List l = new ArrayList();
		for (Iterator it = dev(deviceId).ike.values().iterator(); it.hasNext();) {
			DynaBean ike = (DynaBean) it.next();
			DynaBean b = new IkeListBean().getInstance();
			b.set("idx", ike.get("idx"));
			b.set("name", ike.get("name"));
			l.add(b);
		}
		return l;
	}
}
