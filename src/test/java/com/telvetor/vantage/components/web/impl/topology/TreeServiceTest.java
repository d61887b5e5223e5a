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
		// Server state outlives each test, because this runs only once before all of them.
		StandInServer.start();
	}

	/** Registers the device at the location and answers the registration's result beans. */
	static Collection register(String mac, String name, String owner, String location) throws Exception {
		// The owner goes into the form and is also passed as the registering account, so the
		// device is listed under that account's uid.
		DynaBean form = TestDevices.form(mac, name, "ZyWALL", owner);
		// The location is kept on the result beans; addTreeNodesForDevices with an empty path
		// later places each device by this value.
		form.set("location", location);
		return new RegistryServiceImpl().manualRegister(form, owner);
	}

	static Long id(Collection registered) {
		// Takes the id of the first result bean only. An empty collection makes next() throw
		// NoSuchElementException.
		return (Long) ((DynaBean) registered.iterator().next()).get("id");
	}

	/** The values of one property of the beans. */
	static Collection values(Collection beans, String property) {
		// A TreeSet sorts the values and merges duplicates, so toString is stable. For example,
		// node ids {b, a, a} print as "[a, b]".
		Collection v = new TreeSet();
		for (Iterator it = beans.iterator(); it.hasNext();) {
			// String.valueOf turns a null property into "null" and makes every element a String,
			// so the TreeSet can always compare them.
			v.add(String.valueOf(((DynaBean) it.next()).get(property)));
		}
		return v;
	}

	@Test
	public void foldersNodesScopesAccountsVpnsAndIcons() throws Exception {
		ITreeService service = new TreeServiceImpl();
		// The expected echo has two spaces after the comma.
		assertEquals("Hello,  topology", service.testWS("topology"));
		// Makes the root folder of account "tree". Its topoNodeID then serves as that account's
		// folder and scope, which the next four assertions check.
		service.addTreeNode(bean(new Object[] { "topoNodeID", "treeroot/tree", "path", "treeroot", "viewType", "MainView",
			"label", "tree", "accountID", "tree" }));
		assertTrue(service.isAccountFolderExist("tree"));
		assertFalse(service.isAccountFolderExist("nobody"));
		assertEquals("treeroot/tree", service.getUserScope("tree").get("scope"));
		assertEquals("[treeroot/tree]", values(service.getAccountNodesByUID("tree"), "topoNodeID").toString());
		// The first add of "site" under treeroot/tree succeeds. Adding the same name under the
		// same parent again gives false.
		assertTrue(service.addTopology("site", "site folder", "treeroot/tree"));
		assertFalse(service.addTopology("site", "site folder", "treeroot/tree"));

		// Makes a user whose creator is "tree". isCreator is true only for that pair, and the user
		// counts as logged in only after authenticate.
		new AdminServiceImpl().createUser(bean(new Object[] { "uid", "treesub", "password", "p", "creator", "tree" }));
		assertTrue(service.isCreator("tree", "treesub"));
		assertFalse(service.isCreator("otheruser", "treesub"));
		assertFalse(service.isLoggedin("treesub"));
		new AuthenticationServiceImpl().authenticate(bean(new Object[] { "uid", "treesub", "password", "p" }));
		assertTrue(service.isLoggedin("treesub"));

		// The device is registered under the site but has no tree node yet, so it is listed as
		// unmapped for uid "tree".
		Collection reg = register("00:A5:00:00:31:01", "tree-1", "tree", "treeroot/tree/site");
		Long dev = id(reg);
		assertEquals("[" + dev + "]", values(service.getUnMapDevicesByUID("tree"), "id").toString());
		Collection unmapped = service.getUnMapDevicesByViewType("MainView", "tree");
		assertEquals("[tree]", values(unmapped, "accountID").toString());

		service.addTreeNodesForDevices(reg, "treeroot/tree/site");
		// A device node id is its folder path, a colon, and the device id. For example, device 7
		// becomes "treeroot/tree/site:7".
		String node = "treeroot/tree/site:" + dev;
		// Once a node exists, the device no longer counts as unmapped.
		assertTrue(service.getUnMapDevicesByUID("tree").isEmpty());
		assertTrue(values(service.getAllTreeNodesByViewType("MainView"), "topoNodeID").contains(node));
		// The tree query lists what lies under treeroot/tree but not the root node itself: here
		// the site folder and the device node.
		assertEquals("[treeroot/tree/site, " + node + "]",
			values(service.getAllTreeNodesByTreeID("treeroot/tree"), "topoNodeID").toString());
		assertEquals("[3]", values(service.getDeviceByScope("treeroot/tree"), "nodeType").toString());
		// Scope queries on treeroot/tree reach the device through the nested site folder. The MAC
		// query also takes the account uid.
		assertEquals("[" + dev + "]", service.getDeviceIDByScope("treeroot/tree").toString());
		assertEquals("[00:A5:00:00:31:01]", service.getDeviceMACByScope("treeroot/tree", "tree").toString());

		assertFalse(service.hasVpns(dev.toString()));
		// Builds a Struts DynaActionForm that declares only a Long aDeviceId. A tunnel added with
		// that device id is enough for hasVpns to turn true.
		FormBeanConfig c = new FormBeanConfig();
		c.setName("tunnel");
		c.setType(DynaActionForm.class.getName());
		c.addFormPropertyConfig(new FormPropertyConfig("aDeviceId", "java.lang.Long", null));
		DynaActionForm tunnel = (DynaActionForm) c.getDynaActionFormClass().newInstance();
		tunnel.set("aDeviceId", dev);
		new IPSecDetailServiceImpl().addTunnelLink(tunnel, false);
		assertTrue(service.hasVpns(dev.toString()));

		int icon = service.createTopoIcon("tree icon", dev.toString());
		// The first removal of the new icon id gives true. A second removal of the same id gives
		// false.
		assertTrue(service.removeTopoIcon(String.valueOf(icon)));
		assertFalse(service.removeTopoIcon(String.valueOf(icon)));

		// Deleting the site folder also removes its device node, so nothing is left under
		// treeroot/tree and the device is unmapped again.
		service.deleteTreeNode("treeroot/tree/site");
		assertTrue(service.getAllTreeNodesByTreeID("treeroot/tree").isEmpty());
		assertEquals("[" + dev + "]", values(service.getUnMapDevicesByUID("tree"), "id").toString());
	}

	@Test
	public void onlySuccessfulRegistrationsGetNodesAndCsvImportsUseTheirOwnLocation() throws Exception {
		// Mixes two real registration results with two hand-built beans that have no id, whose
		// comServer is "Duplicate Name!" or null.
		Vector devices = new Vector();
		devices.addAll(register("00:A5:00:00:32:01", "csv-1", "csvtree", "csvtree/east"));
		devices.addAll(register("00:A5:00:00:32:02", "csv-2", "csvtree", "csvtree/west"));
		devices.add(bean(new Object[] { "comServer", "Duplicate Name!", "mac", "00:A5:00:00:32:03", "location", "csvtree/dup" }));
		devices.add(bean(new Object[] { "comServer", null, "mac", "00:A5:00:00:32:04", "location", "csvtree/none" }));

		// An empty path places each device at its own location and creates the east and west
		// folders. The hand-built beans get no folder or node, since csvtree/dup and csvtree/none
		// are absent below.
		new TreeServiceImpl().addTreeNodesForDevices(devices, "");
		// The expected ids are the MACs read as hex numbers. For example, 00:A5:00:00:32:01 gives
		// 0x00A500003201 = 708669616641. A fresh TreeServiceImpl sees these nodes, so tree state
		// is not kept per instance.
		assertEquals("[csvtree/east, csvtree/east:" + 0x00A500003201L + ", csvtree/west, csvtree/west:" + 0x00A500003202L + "]",
			values(new TreeServiceImpl().getAllTreeNodesByTreeID("csvtree"), "topoNodeID").toString());
	}

	@Test
	public void aDeviceMovedInTheTreeIsInTheScopeOfItsNewNode() throws Exception {
		ITreeService service = new TreeServiceImpl();
		Collection reg = register("00:A5:00:00:34:01", "mv-1", "mv", "mv/north");
		Long dev = id(reg);
		service.addTreeNodesForDevices(reg, "mv/north");
		// Deletes only the device node at north. Then a node at south carrying the same deviceID
		// is added, which links the device to its new folder.
		service.deleteTreeNode("mv/north:" + dev);
		service.addTreeNode(bean(new Object[] { "topoNodeID", "mv/south:" + dev, "path", "mv/south", "viewType",
			"MainView", "label", "mv-1", "deviceID", dev }));
		// After the move, the MAC is found only under mv/south.
		assertTrue(service.getDeviceMACByScope("mv/north", "mv").isEmpty());
		assertEquals("[00:A5:00:00:34:01]", service.getDeviceMACByScope("mv/south", "mv").toString());
	}

	@Test
	public void removingADeviceFromTheTreeDeletesItAndItsNode() throws Exception {
		// The device is registered but never placed by addTreeNodesForDevices. Its node is added
		// by hand, with alarm set to true.
		Long dev = id(register("00:A5:00:00:33:01", "rm-1", "rm", "rm/site"));
		ITreeService service = new TreeServiceImpl();
		service.addTreeNode(bean(new Object[] { "topoNodeID", "rm/site:" + dev, "path", "rm/site", "viewType",
			"MainView", "label", "rm-1", "deviceID", dev, "alarm", Boolean.TRUE }));
		AlarmMgrStandIn.bound().raise(dev, "topology", (byte) 1, "link down");

		// Removal takes both the node id and the device id. Even with an alarm raised on the
		// device, neither its MAC nor its id is then found anywhere under rm.
		service.removeTreeNode("rm/site:" + dev, dev.toString());
		assertTrue(service.getDeviceMACByScope("rm", "rm").isEmpty());
		assertTrue(service.getDeviceIDByScope("rm").isEmpty());
	}
}
