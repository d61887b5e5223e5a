/*
 * Checks VPN tunnel monitoring and topology icons per user. Three devices are registered, two for
 * mon and one for otheruser, and three tunnels link them. A tunnel appears in a user's summary
 * when either end belongs to that user, so mon sees mon1 and mon2 but not mon3. After mon1 is
 * deleted and mon2 force-deleted, mon sees none while otheruser still sees mon3. Icons are made
 * for one device of each owner; mon sees only its own, and a position update is read back through
 * the device lookup.
 */
package com.telvetor.vantage.components.web.impl.monitor.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.impl.config.vpn.IPSecDetailServiceImpl;
import com.telvetor.vantage.components.web.impl.topology.TreeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.monitor.vpn.IVPNMonitorService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.junit.BeforeClass;
import org.junit.Test;

public class VPNMonitorServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	static String addTunnel(String name, Long a, Long z) throws Exception {
		FormBeanConfig c = new FormBeanConfig();
		c.setName("tunnel");
		c.setType(DynaActionForm.class.getName());
		c.addFormPropertyConfig(new FormPropertyConfig("name", "java.lang.String", null));
		c.addFormPropertyConfig(new FormPropertyConfig("aDeviceId", "java.lang.Long", null));
		c.addFormPropertyConfig(new FormPropertyConfig("zDeviceId", "java.lang.Long", null));
		// The form class is built from the three declared properties, so only those names can be
		// set.
		DynaActionForm f = (DynaActionForm) c.getDynaActionFormClass().newInstance();
		f.set("name", name);
		f.set("aDeviceId", a);
		f.set("zDeviceId", z);
		// The returned string is what deleteTunnelLink and forceDeleteTunnel take later.
		return new IPSecDetailServiceImpl().addTunnelLink(f, false);
	}

	static Collection names(Collection tunnels) {
		// A TreeSet sorts the names, so the expected strings are alphabetical.
		Collection n = new java.util.TreeSet();
		for (Iterator it = tunnels.iterator(); it.hasNext();) {
			n.add(((DynaBean) it.next()).get("name"));
		}
		return n;
	}

	@Test
	public void tunnelSummariesDeletesAndTopologyIcons() throws Exception {
		Long a = TestDevices.register("00:A5:00:00:21:01", "mon-a", "ZyWALL", "mon");
		Long z = TestDevices.register("00:A5:00:00:21:02", "mon-z", "ZyWALL", "mon");
		Long other = TestDevices.register("00:A5:00:00:21:03", "mon-o", "ZyWALL", "otheruser");
		// mon1 joins two of mon's devices, and mon2 runs from a mon device to the other user's.
		String t1 = addTunnel("mon1", a, z);
		String t2 = addTunnel("mon2", z, other);
		addTunnel("mon3", other, other);

		IVPNMonitorService service = new VPNMonitorServiceImpl();
		assertEquals("[mon1, mon2]", names(service.getAllTunnelSummaryByUID("mon")).toString());
		service.deleteTunnelLink(t1);
		service.forceDeleteTunnel(t2);
		assertEquals("[]", names(service.getAllTunnelSummaryByUID("mon")).toString());
		assertEquals("[mon3]", names(service.getAllTunnelSummaryByUID("otheruser")).toString());

		TreeServiceImpl tree = new TreeServiceImpl();
		// The device id goes in as a string. The returned icon id is passed back as a string to
		// updateTopoIconInfoPos.
		int iconA = tree.createTopoIcon("icon a", a.toString());
		tree.createTopoIcon("icon o", other.toString());
		Collection mine = service.getTopoIconByUID("mon");
		assertEquals(1, mine.size());
		assertEquals("icon a", ((DynaBean) mine.iterator().next()).get("iconDesc"));

		service.updateTopoIconInfoPos(String.valueOf(iconA), 120, 45);
		DynaBean icon = (DynaBean) service.getTopoIconByDeviceId(a.toString()).iterator().next();
		assertEquals(new Integer(120), icon.get("x"));
		assertEquals(new Integer(45), icon.get("y"));
		// z got no icon, so its lookup is empty.
		assertTrue(service.getTopoIconByDeviceId(z.toString()).isEmpty());
	}
}
