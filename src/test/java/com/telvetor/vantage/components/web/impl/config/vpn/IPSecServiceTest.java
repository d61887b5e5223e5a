package com.telvetor.vantage.components.web.impl.config.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.vpn11d.IPSec11dServiceImpl;
import com.telvetor.vantage.components.web.impl.device.registry.RegistryServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.vpn.IIPSecDetailService;
import com.telvetor.vantage.components.web.interfaces.config.vpn.IIPSecService;
import com.telvetor.vantage.components.web.interfaces.config.vpn.INetbiosService;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.service.vpn.VPNLinkMgrStandIn;

import java.util.Collection;

import javax.naming.InitialContext;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.junit.BeforeClass;
import org.junit.Test;

public class IPSecServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** A DynaActionForm holding the given name/value pairs, typed by the values. */
	static DynaActionForm form(Object[] pairs) throws Exception {
		// Each property takes its Java type from the class of its value, so every value must be
		// non-null or getClass fails.
		FormBeanConfig c = new FormBeanConfig();
		c.setName("form");
		c.setType(DynaActionForm.class.getName());
		for (int i = 0; i < pairs.length; i += 2) {
			c.addFormPropertyConfig(new FormPropertyConfig((String) pairs[i], pairs[i + 1].getClass().getName(), null));
		}
		// The form is made from this config's dynamic class, and the values are then set in pair
		// order.
		DynaActionForm f = (DynaActionForm) c.getDynaActionFormClass().newInstance();
		for (int i = 0; i < pairs.length; i += 2) {
			f.set((String) pairs[i], pairs[i + 1]);
		}
		return f;
	}

	static DynaActionForm tunnel(String name, Long a, Long z, int ikeOrManual) throws Exception {
		// All tunnels share these two LAN addresses. ikeOrManual is boxed as a Byte, so its form
		// property is typed Byte.
		return form(new Object[] { "name", name, "aDeviceId", a, "zDeviceId", z, "aLanIp", "10.5.1.1", "zLanIp",
			"10.5.2.1", "ikeOrManual", new Byte((byte) ikeOrManual) });
	}

	@Test
	public void tunnelsOfADeviceStatusDeleteAndForceDelete() throws Exception {
		Long a = TestDevices.register("00:A5:00:00:01:01", "ipsec-a", "ZyWALL", "ipsec");
		Long z = TestDevices.register("00:A5:00:00:01:02", "ipsec-z", "ZyWALL", "ipsec");
		IIPSecDetailService detail = new IPSecDetailServiceImpl();
		// With the flag false, add returns the new tunnel's id as a string. Tunnel two runs the
		// other way, from z to a, with ikeOrManual 1.
		String t1 = detail.addTunnelLink(tunnel("one", a, z, 0), false);
		String t2 = detail.addTunnelLink(tunnel("two", z, a, 1), false);

		IIPSecService service = new IPSecServiceImpl();
		DynaBean status = service.getTunnelStatusByID(t1);
		assertEquals(a, status.get("aDeviceId"));
		// The far end reads OFF for a device that was only registered.
		assertEquals(TelveTorStatus.OFF, status.get("zStatus"));
		// z is an end of both tunnels, once as zDeviceId and once as aDeviceId, so both are
		// listed.
		assertEquals(2, ((Collection) service.getTunnelLinkAllByDevice(z).get("tunnelList")).size());

		service.deleteTunnelLink(t1);
		assertNull(service.getTunnelStatusByID(t1));
		assertEquals(1, ((Collection) service.getTunnelLinkAllByDevice(a).get("tunnelList")).size());
		// The forced delete removes the second tunnel, leaving a with none.
		service.forceDeleteTunnelLink(t2);
		assertTrue(((Collection) service.getTunnelLinkAllByDevice(a).get("tunnelList")).isEmpty());
	}

	@Test
	public void oneTunnelReadAddEditCapacityFirmwareAndIke() throws Exception {
		DynaBean reg = TestDevices.form("00:A5:00:00:02:01", "detail-a", "ZyWALL", "detail");
		reg.set("firmVersion", "V3.64");
		new RegistryServiceImpl().manualRegister(reg, "detail");
		// This is the id of the device registered just above, written from its MAC's hex digits.
		Long a = new Long(0x00A500000201L);
		Long z = TestDevices.register("00:A5:00:00:02:02", "detail-z", "ZyWALL", "detail");
		Long w = TestDevices.register("00:A5:00:00:02:03", "detail-w", "ZyWALL", "detail");
		IIPSecDetailService service = new IPSecDetailServiceImpl();
		assertEquals("V3.64", service.getDeviceFw(a));

		String id = service.addTunnelLink(tunnel("detail", a, z, 0), false);
		assertEquals("detail", service.getTunnelLink(id, false).get("name"));
		// The form carries no device ids. The edit names the tunnel by its id and gives a new name
		// and LAN address.
		DynaActionForm withId = form(new Object[] { "id", new Long(id), "name", "renamed", "aLanIp", "10.5.9.9" });
		service.editTunnelLink(withId, false);
		// Read with the flag true, the LAN address changed by the edit with the flag false is
		// visible.
		assertEquals("10.5.9.9", service.getTunnelLink(id, true).get("aLanIp"));
		DynaActionForm monitorEdit = form(new Object[] { "id", new Long(id), "preSharedKey", "key", "ikeOrManual",
			new Byte((byte) 1) });
		service.editTunnelLink(monitorEdit, true);
		assertEquals("key", service.getTunnelLink(id, true).get("preSharedKey"));
		// With the flag true, add returns null instead of an id. The capacity checks below still
		// count this tunnel from a to w.
		assertNull(service.addTunnelLink(tunnel("monitor", a, w, 0), true));
		try {
			// A form without ikeOrManual is refused with a WebException. Its code is not checked.
			service.addTunnelLink(form(new Object[] { "name", "no link type", "aDeviceId", a, "zDeviceId", w }), true);
			fail("no link type");
		} catch (WebException e) {
		}

		VPNLinkMgrStandIn links = (VPNLinkMgrStandIn) new InitialContext().lookup("VPNLinkMgrLocal");
		assertTrue(service.isMoreAvailableIPSecEntry(w));
		int limit = links.tunnelLimit;
		try {
			// At limit 1, w already holds its tunnel to a and is full. z is full too, holding its
			// tunnel to a, and the other id in that pair check is one that no device above was
			// registered with.
			links.tunnelLimit = 1;
			assertFalse(service.isMoreAvailableIPSecEntry(w));
			assertFalse(service.isMoreAvailableIPSecEntry(z, new Long(0x00A5000002FFL)));
			// At limit 2, z and w each hold one tunnel and still fit. a holds two tunnels, to z
			// and to w, and is full.
			links.tunnelLimit = 2;
			assertTrue(service.isMoreAvailableIPSecEntry(z, w));
			assertFalse(service.isMoreAvailableIPSecEntry(a, w));
		} finally {
			links.tunnelLimit = limit;
		}

		IPSec11dServiceImpl vpn11 = new IPSec11dServiceImpl();
		// a gets two policies toward different gateways. z's two policies share the local address
		// and gateway and differ only in key.
		vpn11.setIkePolicy(a, ike("to z", "10.5.1.1", "10.5.2.1", "psk"));
		vpn11.setIkePolicy(a, ike("to w", "10.5.1.1", "10.5.3.1", "psk"));
		vpn11.setIkePolicy(z, ike("to a", "10.5.2.1", "10.5.1.1", "psk"));
		vpn11.setIkePolicy(z, ike("bad key", "10.5.2.1", "10.5.1.1", "other"));
		// The address filters pick the one policy of a toward 10.5.2.1. The last argument is 1
		// here and 2 in the call with null filters below.
		Collection toZ = service.getIPSec11dIke(a.toString(), "10.5.1.1", "10.5.2.1", 1);
		assertEquals(1, toZ.size());
		assertEquals("to z", ((DynaBean) toZ.iterator().next()).get("name"));
		// With null addresses, both of a's policies come back.
		assertEquals(2, service.getIPSec11dIke(a.toString(), null, null, 2).size());
		// The two ints pick a policy on each side. Of these three pairings, only 1 with 1 matches.
		assertTrue(service.isIkeMactch(a.toString(), 1, z.toString(), 1));
		assertFalse(service.isIkeMactch(a.toString(), 1, z.toString(), 2));
		assertFalse(service.isIkeMactch(a.toString(), 2, z.toString(), 1));
	}

	static DynaBean ike(String name, String myIp, String gw, String key) {
		DynaBean b = new LazyDynaBean();
		b.set("name", name);
		b.set("myIp", myIp);
		b.set("secureGwAddr", gw);
		b.set("encryption", "3DES");
		b.set("preSharedKey", key);
		return b;
	}

	@Test
	public void netbiosReadAndEdit() throws Exception {
		Long id = TestDevices.register("00:A5:00:00:03:01", "netbios", "ZyWALL", "netbios");
		INetbiosService service = new NetbiosServiceImpl();
		// The device id travels inside the form, not as a separate argument.
		service.editGlobalSetting(form(new Object[] { "deviceId", id, "netbios", Boolean.TRUE }));
		assertEquals(Boolean.TRUE, service.getGlobalSetting(id).get("netbios"));
		// Setting false after true shows the stored value is overwritten, not only ever switched
		// on.
		service.editGlobalSetting(form(new Object[] { "deviceId", id, "netbios", Boolean.FALSE }));
		assertEquals(Boolean.FALSE, service.getGlobalSetting(id).get("netbios"));
	}
}
