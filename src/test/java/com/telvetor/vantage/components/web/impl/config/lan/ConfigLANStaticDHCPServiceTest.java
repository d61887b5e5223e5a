/*
 * Checks the static DHCP table service on one tab of registered ZyWALL devices. Rules are posted
 * as a Vector of DynaBeans holding a MAC and an IP address, saved with setConfigData and read back
 * with getConfigData. Each read uses a fresh page form, so nothing left in an earlier form can
 * hide what the device holds. The cases cover padding of blank rows, keeping reads apart from
 * later edits, the default table of a new or reset device, and refusing a rule that lacks its
 * address.
 */
package com.telvetor.vantage.components.web.impl.config.lan;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.form;
import static org.junit.Assert.assertEquals;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.general.SystemServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANStaticDHCPService;
import com.telvetor.vantage.server.StandInServer;

import java.util.List;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.struts.action.DynaActionForm;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigLANStaticDHCPServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	static DynaActionForm page() throws Exception {
		// The form has the single staticDhcpRules property, typed as a Vector so the service can
		// put its rule list there.
		return form(new String[] { "staticDhcpRules", "java.util.Vector" });
	}

	static DynaBean rule(String mac, String ip) {
		DynaBean r = new LazyDynaBean();
		r.set("macAddress", mac);
		r.set("ipAddress", ip);
		return r;
	}

	@Test
	public void readAndSaveTheStaticDhcpTable() throws Exception {
		IConfigLANStaticDHCPService service = new ConfigLANStaticDHCPServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:51", "dhcp", "ZyWALL", "lan");
		DynaActionForm page = page();
		Vector rules = new Vector();
		rules.add(rule("00A0C5000001", "192.168.1.33"));
		// This row has a blank MAC and the zero address. The checks below show it is saved as
		// twelve zeros, with idx giving its position counted from 0.
		rules.add(rule("", "0.0.0.0"));
		page.set("staticDhcpRules", rules);
		service.setConfigData(page, id, 12);

		// an edit never saved, and the default rows put on a shown form, leave the device's table
		List read = (List) service.getConfigData(page(), id, 12).get("staticDhcpRules");
		((DynaBean) read.get(0)).set("ipAddress", "192.168.1.99");
		service.initForm(service.getConfigData(page(), id, 12));

		read = (List) service.getConfigData(page(), id, 12).get("staticDhcpRules");
		// The table keeps its two saved rows, not the eight a device without a table shows.
		assertEquals(2, read.size());
		assertEquals("192.168.1.33", ((DynaBean) read.get(0)).get("ipAddress"));
		assertEquals("000000000000", ((DynaBean) read.get(1)).get("macAddress"));
		assertEquals(new Byte((byte) 1), ((DynaBean) read.get(1)).get("idx"));
	}

	@Test
	public void aNewOrResetDeviceGetsTheDefaultEightRows() throws Exception {
		IConfigLANStaticDHCPService service = new ConfigLANStaticDHCPServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:52", "dhcp none", "ZyWALL", "lan");
		DynaActionForm page = service.getConfigData(page(), id, 12);
		// A device with no saved table reads as eight default rows.
		assertEquals(8, ((List) page.get("staticDhcpRules")).size());
		Vector rules = new Vector();
		rules.add(rule("00A0C5000002", "192.168.1.34"));
		page.set("staticDhcpRules", rules);
		service.setConfigData(page, id, 12);
		// The reset discards the one-rule table saved just before it.
		new SystemServiceImpl().resetToFactory(id);

		List rows = (List) service.getConfigData(page(), id, 12).get("staticDhcpRules");
		assertEquals(8, rows.size());
		// The last of the eight default rows has index 7 and the zero address.
		assertEquals("0.0.0.0", ((DynaBean) rows.get(7)).get("ipAddress"));
		assertEquals(new Byte((byte) 7), ((DynaBean) rows.get(7)).get("idx"));
	}

	/** A rule posted without its IP address is refused, not dropped with the whole table. */
	@Test(expected = WebException.class)
	public void aRuleWithoutItsAddressIsRefused() throws Exception {
		Long id = TestDevices.register("00:A0:C5:2B:04:53", "dhcp half", "ZyWALL", "lan");
		DynaActionForm page = page();
		Vector rules = new Vector();
		// A null address, unlike the empty MAC accepted in the first test, makes the save throw.
		rules.add(rule("00A0C5000003", null));
		page.set("staticDhcpRules", rules);
		new ConfigLANStaticDHCPServiceImpl().setConfigData(page, id, 12);
	}
}
