/*
 * Tests the wireless LAN services on ZyWALL devices. It covers the wireless tab's WEP key handling
 * on the device and in building blocks, failed saves, the 802.1X checks against the RADIUS and
 * wireless tabs, RADIUS use, roaming, the MAC filter list, and the ISP name that the WAN page
 * stores. Forms are built from name and value pairs, each property typed by its value's class, and
 * the tab numbers passed to the services are the constants below. Each test registers its own
 * device; the 802.1X test reads tabs written through other services on that same device.
 */
package com.telvetor.vantage.components.web.impl.config.wlan;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.TestPages;
import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.bb.BBServiceImpl;
import com.telvetor.vantage.components.web.impl.config.wan.ZWANServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLAN8021XService;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANLocalUserService;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANMACFilterService;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANRADIUSService;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANRoamingService;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANWirelessService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class WLANServiceTest {

	/**
	 * These are the tab numbers passed as the tab argument to each service call, selecting which
	 * tab of a device or block is read or written.
	 */
	private static final int WIRELESS = 81, DOT1X = 82, RADIUS = 83, ROAMING = 84, MAC_FILTER = 85;

	/**
	 * This is "0x" plus 26 zero digits, which the wireless test expects in the unused key slots
	 * after its wepMode 2 save.
	 */
	private static final String ZERO26 = zeros("0x", 26);

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** A page's form holding these (name, value) pairs, each property typed by its value. */
	static DynaActionForm form(Object... pairs) throws Exception {
		FormBeanConfig config = new FormBeanConfig();
		config.setName("WLAN" + pairs[0]);
		config.setType(DynaActionForm.class.getName());
		// pairs must alternate names and non-null values: each value's class names its property's
		// type, and an odd count fails on pairs[i + 1].
		for (int i = 0; i < pairs.length; i += 2) {
			config.addFormPropertyConfig(new FormPropertyConfig((String) pairs[i], pairs[i + 1].getClass().getName(), null));
		}
		// The form class is created from the finished config before any value is set, because set
		// only accepts properties the class declares.
		DynaActionForm form = (DynaActionForm) DynaActionFormClass.createDynaActionFormClass(config).newInstance();
		for (int i = 0; i < pairs.length; i += 2) {
			form.set((String) pairs[i], pairs[i + 1]);
		}
		return form;
	}

	/** The hex key padded with zero digits to its mode's length. */
	static String zeros(String hex, int digits) {
		StringBuffer s = new StringBuffer(hex);
		// The loop counts the two-character 0x prefix, so zeros("0x313233", 58) appends 52 zeros
		// to reach 60 characters. A key that is already that long comes back unchanged.
		while (s.length() < digits + 2) {
			s.append('0');
		}
		return s.toString();
	}

	static Byte b(int v) {
		// The int is narrowed to a byte, so values above 127 wrap; for example, 200 becomes -56.
		return new Byte((byte) v);
	}

	/** The wireless page's form: WEP mode, channel and default key as the page's option values. */
	static DynaActionForm wireless(int wepMode, String key1) throws Exception {
		// Only the first key slot is filled and the other three are blank. Channel 5 and default
		// key 1 are the page's option values.
		return form("wepMode", b(wepMode), "channelID", b(5), "defaultKey", b(1), "wepKey",
			new Vector(Arrays.asList(new String[] { key1, "", "", "" })), "wirelessFlag", Boolean.TRUE, "essID", "net",
			"essIDFlag", Boolean.FALSE, "rts", new Integer(2432), "frag", new Integer(2346));
	}

	static DynaActionForm radius(boolean active, String server) throws Exception {
		return form("authActFlag", Boolean.valueOf(active), "authServerIP", server, "authPort", new Integer(1812),
			"authKey", "secret", "accActFlag", Boolean.FALSE, "accServerIP", "", "accPort", new Integer(1813), "accKey", "");
	}

	@Test
	public void wirelessTabShowsWepKeysAsHexOnDeviceAndBuildingBlock() throws Exception {
		IConfigWLANWirelessService w = new ConfigWLANWirelessServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:02:01", "wireless", "ZyWALL", "wlan");
		// The form starts with an empty wepKey vector, and loading a fresh device is expected to
		// fill it with four blank keys.
		DynaActionForm form = wireless(0, "");
		form.set("wepKey", new Vector());
		w.getConfigData(form, id, WIRELESS);
		assertEquals(Arrays.asList(new String[] { "", "", "", "" }), form.get("wepKey"));

		// Saving with wepMode 2 and a 26-digit hex key is expected to store mode 13, channel 6 and
		// the key as text on the device tab. Loading back into a form then gives mode 2, channel
		// 5, the key in hex, and the blank slots padded to ZERO26.
		form = wireless(2, "0x4142434445464748494A4B4C4D");
		w.setConfigData(form, id, WIRELESS);
		DynaBean tab = w.getTabDynaBean(id, WIRELESS);
		assertEquals(b(13), tab.get("wepMode"));
		assertEquals(b(6), tab.get("channelID"));
		assertEquals("ABCDEFGHIJKLM", ((Vector) tab.get("wepKey")).get(0));
		DynaActionForm back = wireless(0, "");
		w.getConfigData(back, id, WIRELESS);
		assertEquals(b(2), back.get("wepMode"));
		assertEquals(b(5), back.get("channelID"));
		assertEquals(Arrays.asList(new String[] { "0x4142434445464748494A4B4C4D", ZERO26, ZERO26, ZERO26 }), back.get("wepKey"));
		assertFalse(w.doesHideWepKey(id));

		DynaBean info = new LazyDynaBean();
		info.set("name", "wireless BB");
		info.set("uid", "wlan");
		info.set("category", b(4));
		info.set("type", BBType.ZYWALLLAN);
		info.set("deviceType", TelveTorType.ZYWALL);
		info.set("level", BBLevel.INDIVIDUAL);
		// saveAsBB is expected to put the new block's id into info under "id", which the next line
		// reads.
		w.saveAsBB(id.toString(), info, form, WIRELESS, "wlan");
		Long bbId = (Long) info.get("id");
		assertEquals("0x4142434445464748494A4B4C4D", ((Vector) w.getBBDynaBean(bbId, WIRELESS).get("wepKey")).get(0));
		// Editing the block with wepMode 3 and a short key is expected to pad that key with zeros
		// to 58 digits.
		w.editBBConfiguration(bbId, WIRELESS, (ActionForm) wireless(3, "0x313233"));
		DynaBean bb = w.getBBDynaBean(bbId, WIRELESS);
		assertEquals(b(3), bb.get("wepMode"));
		assertEquals(zeros("0x313233", 58), ((Vector) bb.get("wepKey")).get(0));

		// a device that reports WEP on but no key text hides its keys: the page shows none
		Vector none = new Vector(Arrays.asList(new String[] { "", "", "", "" }));
		DynaBean hidden = wireless(0, "");
		hidden.set("wepMode", b(5));
		hidden.set("wepKey", none);
		// The tab is written directly rather than through setConfigData. back still holds the
		// padded keys from the earlier load, so the assert below shows that the load replaced them
		// with blanks.
		w.editConfiguration(id, WIRELESS, hidden);
		assertTrue(w.doesHideWepKey(id));
		w.getConfigData(back, id, WIRELESS);
		assertEquals(none, back.get("wepKey"));
	}

	/** A key that is not hex, or a device that is gone: the save is refused and the stored tab kept. */
	@Test
	public void aWirelessSaveThatFailsIsReported() throws Exception {
		IConfigWLANWirelessService w = new ConfigWLANWirelessServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:02:07", "wireless typo", "ZyWALL", "wlan");
		// A valid save comes first, so the later failures can be checked against a known stored
		// key.
		w.setConfigData(wireless(1, "0x3132333435"), id, WIRELESS);
		try {
			// This key holds a non-hex digit, so the save must throw WebException and leave the
			// first key stored.
			w.setConfigData(wireless(1, "0x31323334G5"), id, WIRELESS);
			fail("not hex");
		} catch (WebException e) {
		}
		assertEquals("12345", ((Vector) w.getTabDynaBean(id, WIRELESS).get("wepKey")).get(0));
		try {
			// The test expects no device for this id, and code(e) is expected to read error code
			// 5.
			w.setConfigData(wireless(1, "0x3132333435"), new Long(0x00A0C5E302FFL), WIRELESS);
			fail("no such device");
		} catch (WebException e) {
			assertEquals(5, code(e));
		}
	}

	@Test
	public void dot1xTabAndItsRadiusAndStaticWepChecks() throws Exception {
		IConfigWLAN8021XService x = new ConfigWLAN8021XServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:02:02", "8021x", "ZyWALL", "wlan");
		// On a new device neither check holds until the RADIUS and wireless tabs are saved below.
		assertFalse(x.checkRadius(id));
		assertFalse(x.checkStaticWepKey(id));
		x.setConfigData(form("authCtrl", b(1), "reAuthPeriod", new Integer(1800), "idleTimeout", new Integer(3600),
			"authDatabase", b(2)), id, DOT1X);
		assertEquals(new Integer(1800), x.getConfigData(id, DOT1X).get("reAuthPeriod"));

		// The test expects checkRadius to be true once the RADIUS tab is saved, even though its
		// authentication is saved inactive.
		new ConfigWLANRADIUSServiceImpl().setConfigData(radius(false, "10.3.2.1"), id, RADIUS);
		assertTrue(x.checkRadius(id));
		// A wepMode 1 save with a key is expected to make checkStaticWepKey true.
		new ConfigWLANWirelessServiceImpl().setConfigData(wireless(1, "0x3132333435"), id, WIRELESS);
		assertTrue(x.checkStaticWepKey(id));
	}

	@Test
	public void radiusTabAndWhetherRadiusIsUsed() throws Exception {
		IConfigWLANRADIUSService r = new ConfigWLANRADIUSServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:02:03", "radius", "ZyWALL", "wlan");
		r.setConfigData(radius(true, "10.3.2.2"), id, RADIUS);
		assertEquals("10.3.2.2", r.getConfigData(id, RADIUS).get("authServerIP"));
		// isRadiusUsed follows the authentication flag: it is true when the tab is saved active
		// and false after the same tab is saved inactive.
		assertTrue(r.isRadiusUsed(id));
		r.setConfigData(radius(false, "10.3.2.2"), id, RADIUS);
		assertFalse(r.isRadiusUsed(id));
	}

	@Test
	public void roamingTab() throws Exception {
		IConfigWLANRoamingService r = new ConfigWLANRoamingServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:02:04", "roaming", "ZyWALL", "wlan");
		r.setConfigData(form("roamActFlag", Boolean.TRUE, "roamPort", new Integer(3517)), id, ROAMING);
		DynaBean tab = r.getConfigData(id, ROAMING);
		assertEquals(Boolean.TRUE, tab.get("roamActFlag"));
		assertEquals(new Integer(3517), tab.get("roamPort"));
	}

	@Test
	public void macFilterListReadsAsACopy() throws Exception {
		IConfigWLANMACFilterService m = new ConfigWLANMACFilterServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:02:06", "mac filter", "ZyWALL", "wlan");
		// This block, created from just a name, holds the MAC filter tab.
		Long bbId = new BBServiceImpl().createBBInfo(bean("name", "mac filter"));
		List macs = Arrays.asList(new String[] { "00A0C5E30299" });
		m.editConfiguration(id, MAC_FILTER, bean("macAddress", new Vector(macs)));
		m.editBBConfiguration(bbId, MAC_FILTER, bean("macAddress", new Vector(macs)));
		((Vector) m.getTabDynaBean(id, MAC_FILTER).get("macAddress")).clear();
		((Vector) m.getBBDynaBean(bbId, MAC_FILTER).get("macAddress")).clear();
		// The clears above act on the vectors the reads returned. The stored lists must still
		// equal the original, so each read is expected to hand out a copy.
		assertEquals(macs, m.getTabDynaBean(id, MAC_FILTER).get("macAddress"));
		assertEquals(macs, m.getBBDynaBean(bbId, MAC_FILTER).get("macAddress"));
	}

	/** The ISP name typed on the WAN ISP page shows on the local-user page. */
	@Test
	public void ispNameForTheLocalUserPage() throws Exception {
		IConfigWLANLocalUserService u = new ConfigWLANLocalUserServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:02:05", "local user", "ZyWALL", "wlan");
		assertNull(u.getISPName(id));
		ActionMapping page = TestPages.mapping("/Config/WAN/configWAN");
		DynaActionForm isp = TestPages.form(page);
		// Both ISP options are set because the WAN page posts both; serviceName is the value the
		// local-user page must show.
		isp.set("encapsulation", b(0));
		isp.set("serviceType", b(0));
		isp.set("serviceName", "provider");
		// The ISP tab is saved through the WAN action, using a session for this device. Before
		// this save the name read as null.
		new ZWANServiceImpl().execute(page, isp, TestPages.request(TestPages.session("ZYWALL", id, "ZyWALL", "wlan", "4"),
			new String[] { "type", "ISP", "action", "save" }), new MockHttpServletResponse());
		assertEquals("provider", u.getISPName(id));
	}
}
