package com.telvetor.vantage.components.web.impl.topology;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.impl.config.vpn.IPSecDetailServiceImpl;
import com.telvetor.vantage.components.web.impl.device.registry.RegistryServiceImpl;
import com.telvetor.vantage.components.web.impl.security.AuthenticationServiceImpl;
import com.telvetor.vantage.components.web.impl.system.admin.AdminServiceImpl;
import com.telvetor.vantage.components.web.interfaces.topology.ITreeService;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.service.alarm.AlarmMgrStandIn;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.junit.BeforeClass;
import org.junit.Test;

public class TreeServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** Registers the device at the location and answers the registration's result beans. */
	static Collection register(String mac, String name, String owner, String location) throws Exception {
		DynaBean form = TestDevices.form(mac, name, "ZyWALL", owner);
		form.set("location", location);
		return new RegistryServiceImpl().manualRegister(form, owner);
	}

	static Long id(Collection registered) {
		return (Long) ((DynaBean) registered.iterator().next()).get("id");
	}

	/** The values of one property of the beans. */
	static Collection values(Collection beans, String property) {
		Collection v = new TreeSet();
		for (Iterator it = beans.iterator(); it.hasNext();) {
			v.add(String.valueOf(((DynaBean) it.next()).get(property)));
		}
		return v;
	}

	@Test
	public void foldersNodesScopesAccountsVpnsAndIcons() throws Exception {
		ITreeService service = new TreeServiceImpl();
		assertEquals("Hello,  t5", service.testWS("t5"));
		service.addTreeNode(bean(new Object[] { "topoNodeID", "t5root/t5tree", "path", "t5root", "viewType", "MainView",
			"label", "t5tree", "accountID", "t5tree" }));
		assertTrue(service.isAccountFolderExist("t5tree"));
		assertFalse(service.isAccountFolderExist("t5nobody"));
		assertEquals("t5root/t5tree", service.getUserScope("t5tree").get("scope"));
		assertEquals("[t5root/t5tree]", values(service.getAccountNodesByUID("t5tree"), "topoNodeID").toString());
		assertTrue(service.addTopology("site", "t5 site", "t5root/t5tree"));
		assertFalse(service.addTopology("site", "t5 site", "t5root/t5tree"));

		new AdminServiceImpl().createUser(bean(new Object[] { "uid", "t5treesub", "password", "p", "creator", "t5tree" }));
		assertTrue(service.isCreator("t5tree", "t5treesub"));
		assertFalse(service.isCreator("t5other", "t5treesub"));
		assertFalse(service.isLoggedin("t5treesub"));
		new AuthenticationServiceImpl().authenticate(bean(new Object[] { "uid", "t5treesub", "password", "p" }));
		assertTrue(service.isLoggedin("t5treesub"));

		Collection reg = register("00:A5:00:00:31:01", "t5-tree-1", "t5tree", "t5root/t5tree/site");
		Long dev = id(reg);
		assertEquals("[" + dev + "]", values(service.getUnMapDevicesByUID("t5tree"), "id").toString());
		Collection unmapped = service.getUnMapDevicesByViewType("MainView", "t5tree");
		assertEquals("[t5tree]", values(unmapped, "accountID").toString());

		service.addTreeNodesForDevices(reg, "t5root/t5tree/site");
		String node = "t5root/t5tree/site:" + dev;
		assertTrue(service.getUnMapDevicesByUID("t5tree").isEmpty());
		assertTrue(values(service.getAllTreeNodesByViewType("MainView"), "topoNodeID").contains(node));
		assertEquals("[t5root/t5tree/site, " + node + "]",
			values(service.getAllTreeNodesByTreeID("t5root/t5tree"), "topoNodeID").toString());
		assertEquals("[3]", values(service.getDeviceByScope("t5root/t5tree"), "nodeType").toString());
		assertEquals("[" + dev + "]", service.getDeviceIDByScope("t5root/t5tree").toString());
		assertEquals("[00:A5:00:00:31:01]", service.getDeviceMACByScope("t5root/t5tree", "t5tree").toString());

		assertFalse(service.hasVpns(dev.toString()));
		FormBeanConfig c = new FormBeanConfig();
		c.setName("t5tunnel");
		c.setType(DynaActionForm.class.getName());
		c.addFormPropertyConfig(new FormPropertyConfig("aDeviceId", "java.lang.Long", null));
		DynaActionForm tunnel = (DynaActionForm) c.getDynaActionFormClass().newInstance();
		tunnel.set("aDeviceId", dev);
		new IPSecDetailServiceImpl().addTunnelLink(tunnel, false);
		assertTrue(service.hasVpns(dev.toString()));

		int icon = service.createTopoIcon("t5 tree icon", dev.toString());
		assertTrue(service.removeTopoIcon(String.valueOf(icon)));
		assertFalse(service.removeTopoIcon(String.valueOf(icon)));

		service.deleteTreeNode("t5root/t5tree/site");
		assertTrue(service.getAllTreeNodesByTreeID("t5root/t5tree").isEmpty());
		assertEquals("[" + dev + "]", values(service.getUnMapDevicesByUID("t5tree"), "id").toString());
	}

	@Test
	public void onlySuccessfulRegistrationsGetNodesAndCsvImportsUseTheirOwnLocation() throws Exception {
		Vector devices = new Vector();
		devices.addAll(register("00:A5:00:00:32:01", "t5-csv-1", "t5csv", "t5csv/east"));
		devices.addAll(register("00:A5:00:00:32:02", "t5-csv-2", "t5csv", "t5csv/west"));
		devices.add(bean(new Object[] { "comServer", "Duplicate Name!", "mac", "00:A5:00:00:32:03", "location", "t5csv/dup" }));
		devices.add(bean(new Object[] { "comServer", null, "mac", "00:A5:00:00:32:04", "location", "t5csv/none" }));

		new TreeServiceImpl().addTreeNodesForDevices(devices, "");
		assertEquals("[t5csv/east, t5csv/east:" + 0x00A500003201L + ", t5csv/west, t5csv/west:" + 0x00A500003202L + "]",
			values(new TreeServiceImpl().getAllTreeNodesByTreeID("t5csv"), "topoNodeID").toString());
	}

	@Test
	public void aDeviceMovedInTheTreeIsInTheScopeOfItsNewNode() throws Exception {
		ITreeService service = new TreeServiceImpl();
		Collection reg = register("00:A5:00:00:34:01", "t5-mv-1", "t5mv", "t5mv/north");
		Long dev = id(reg);
		service.addTreeNodesForDevices(reg, "t5mv/north");
		service.deleteTreeNode("t5mv/north:" + dev);
		service.addTreeNode(bean(new Object[] { "topoNodeID", "t5mv/south:" + dev, "path", "t5mv/south", "viewType",
			"MainView", "label", "t5-mv-1", "deviceID", dev }));
		assertTrue(service.getDeviceMACByScope("t5mv/north", "t5mv").isEmpty());
		assertEquals("[00:A5:00:00:34:01]", service.getDeviceMACByScope("t5mv/south", "t5mv").toString());
	}

	@Test
	public void removingADeviceFromTheTreeDeletesItAndItsNode() throws Exception {
		Long dev = id(register("00:A5:00:00:33:01", "t5-rm-1", "t5rm", "t5rm/site"));
		ITreeService service = new TreeServiceImpl();
		service.addTreeNode(bean(new Object[] { "topoNodeID", "t5rm/site:" + dev, "path", "t5rm/site", "viewType",
			"MainView", "label", "t5-rm-1", "deviceID", dev, "alarm", Boolean.TRUE }));
		AlarmMgrStandIn.bound().raise(dev, "t5", (byte) 1, "t5 link down");

		service.removeTreeNode("t5rm/site:" + dev, dev.toString());
		assertTrue(service.getDeviceMACByScope("t5rm", "t5rm").isEmpty());
		assertTrue(service.getDeviceIDByScope("t5rm").isEmpty());
	}
}
