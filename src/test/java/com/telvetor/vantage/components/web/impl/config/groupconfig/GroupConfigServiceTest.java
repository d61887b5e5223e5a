package com.telvetor.vantage.components.web.impl.config.groupconfig;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.firewall.FirewallServiceImpl;
import com.telvetor.vantage.components.web.impl.device.registry.RegistryServiceImpl;
import com.telvetor.vantage.components.web.impl.topology.TreeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.groupconfig.IGroupConfigService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class GroupConfigServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once before any test, because every test registers devices on this server before
		// calling a service.
		StandInServer.start();
	}

	/** Registers the devices (mac, name, type triples) and places them in the scope's tree. */
	static Long[] place(String scope, String[] devices) throws Exception {
		// Collects every registered bean so the tree step at the end can place all the devices in
		// one call. It is a Vector so that the newest element can be read back with lastElement.
		Collection registered = new Vector();
		// Nine strings give three ids. A trailing partial triple would make the loop index past
		// the end of the array.
		Long[] ids = new Long[devices.length / 3];
		for (int i = 0; i < devices.length; i += 3) {
			registered.addAll(new RegistryServiceImpl().manualRegister(TestDevices.form(devices[i], devices[i + 1], devices[i + 2], "grp"), "grp"));
			// The bean just added is taken as the last one in the vector, so its id is read right
			// after each registration, before the next device is added.
			ids[i / 3] = (Long) ((DynaBean) ((Vector) registered).lastElement()).get("id");
		}
		// Tree nodes are added only after all devices are registered, in a single call for the
		// whole scope.
		new TreeServiceImpl().addTreeNodesForDevices(registered, scope);
		return ids;
	}

	@Test
	public void addEditApplyAndRemoveATemplate() throws Exception {
		IGroupConfigService service = new GroupConfigServiceImpl();
		Long[] ids = place("scope1", new String[] { "00:A0:C5:2B:04:71", "grp a", "ZyWALL", "00:A0:C5:2B:04:72", "grp b", "ZyWALL", "00:A0:C5:2B:04:73", "grp c", "ADSL" });
		// The first add for a scope and type succeeds. A second add for the same pair returns
		// false, so there is one template per scope and type.
		assertTrue(service.addGroupConfig("scope1", "ZyWALL"));
		assertFalse(service.addGroupConfig("scope1", "ZyWALL"));
		Collection templates = service.getGroupConfigByScope("scope1");
		assertEquals(1, templates.size());
		assertEquals("ZyWALL", ((DynaBean) templates.iterator().next()).get("deviceType"));

		service.editGroupConfig("scope1", "ZyWALL", 7, bean("v", "group"));
		// Tab 7 is applied only to the first device. The second ZyWALL is left out of the list and
		// must still lack that tab.
		service.applyGroupConfigToDevices("scope1", "ZyWALL", 7, Arrays.asList(new Long[] { ids[0] }), null);
		assertEquals("group", service.getTabDynaBean(ids[0], 7).get("v"));
		try {
			service.getTabDynaBean(ids[1], 7);
			fail("not chosen");
		} catch (WebException e) {
			// Code 5 is what reading an unapplied tab from a device yields here.
			assertEquals(5, code(e));
		}

		// Removing the template's only edited tab removes the template itself. The next two checks
		// show this: the scope lists no template and its tab id is null.
		assertTrue(service.removeGroupConfigByTab("scope1", "ZyWALL", 7));
		assertTrue(service.getGroupConfigByScope("scope1").isEmpty());
		assertNull(service.getGroupConfigTabId("scope1", "ZyWALL"));
	}

	/** A tab never set on the template cannot be applied; a removed template cannot be edited. */
	@Test
	public void applyingAnUnsetTabOrEditingARemovedTemplateIsRefused() throws Exception {
		IGroupConfigService service = new GroupConfigServiceImpl();
		Long[] ids = place("scope3", new String[] { "00:A0:C5:2B:04:76", "grp f", "ZyWALL" });
		service.addGroupConfig("scope3", "ZyWALL");
		try {
			// Tab 7 was never edited on this new template, so applying it is refused with code 5.
			service.applyGroupConfigToDevices("scope3", "ZyWALL", 7, Arrays.asList(ids), null);
			fail("tab 7 unset");
		} catch (WebException e) {
			assertEquals(5, code(e));
		}
		// The return value is ignored. This removal takes the template away, which makes the later
		// edit fail.
		service.removeGroupConfigByTab("scope3", "ZyWALL", 7);
		try {
			service.editGroupConfig("scope3", "ZyWALL", 7, bean("v", "group"));
			fail("removed");
		} catch (WebException e) {
			assertEquals(5, code(e));
		}
	}

	@Test
	public void listTheScopesDevicesOfATypeAndReadATemplatesAcl() throws Exception {
		IGroupConfigService service = new GroupConfigServiceImpl();
		Long[] ids = place("scope2", new String[] { "00:A0:C5:2B:04:74", "grp d", "ZyWALL", "00:A0:C5:2B:04:75", "grp e", "ADSL" });
		// Of the two placed devices, only the ZyWALL is returned for that type. The result is
		// copied into a Vector so the list comparison checks elements in order.
		assertEquals(Arrays.asList(new Long[] { ids[0] }), new Vector(service.getDeviceIdByScope("scope2", "ZyWALL", false)));
		// The map is keyed by device id and holds device names, filtered to the ADSL device.
		Map names = service.getDeviceByScope("scope2", "ADSL", false);
		assertEquals(1, names.size());
		assertEquals("grp e", names.get(ids[1]));

		service.addGroupConfig("scope2", "ZyWALL");
		// The template's tab id serves as the ACL owner. A firewall edit made through the firewall
		// service is therefore seen when the group service reads the template's firewall bean.
		new FirewallServiceImpl().editACLRecord(service.getGroupConfigTabId("scope2", "ZyWALL"), bean("fwEnable", Boolean.TRUE), null);
		assertEquals(Boolean.TRUE, service.getFirewallDynaBean("scope2", "ZyWALL", 0, (byte) 0).get("fwEnable"));
	}
}
