/*
 * Drives the ZyWALL WAN page through its Struts action with mock requests, covering the General,
 * ISP, IP and DialBackup tabs. Each run builds a fresh service and response. Every form carries
 * encapsulation and serviceType, and load posts 9, so a value read back proves the action filled
 * it. The first test saves and reloads each tab, saves and edits building blocks for the tabs with
 * a block option, checks a static IP and its loss on factory reset, and checks the Prestige
 * redirect. The other two tests check refused IP values and saves on a removed device.
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.TestPages;
import com.telvetor.vantage.components.web.impl.bb.ListBBServiceImpl;
import com.telvetor.vantage.components.web.impl.config.general.SystemServiceImpl;
import com.telvetor.vantage.components.web.impl.topology.TreeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wan.IZWANService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.DynaActionForm;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ZWANServiceTest {

	private static final String PAGE = "/Config/WAN/configWAN";

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	private static ActionForward run(MockHttpServletRequest request, DynaActionForm form) throws Exception {
		IZWANService service = new ZWANServiceImpl();
		return service.execute(TestPages.mapping(PAGE), form, request, new MockHttpServletResponse());
	}

	private static ActionForward run(MockHttpSession session, DynaActionForm form, String... params) throws Exception {
		return run(TestPages.request(session, params), form);
	}

	/** A form as the pages post it (the ISP page always posts both of its options). */
	private static DynaActionForm form(String property, int value) throws Exception {
		DynaActionForm form = TestPages.form(TestPages.mapping(PAGE));
		// Both ISP options are set first, so every form matches what the page posts. The named
		// property then overwrites one of them when it is encapsulation or serviceType.
		form.set("encapsulation", Byte.valueOf((byte) 0));
		form.set("serviceType", Byte.valueOf((byte) 0));
		form.set(property, Byte.valueOf((byte) value));
		return form;
	}

	private static DynaActionForm load(MockHttpSession session, String property, String... params) throws Exception {
		// 9 is a marker that no save here uses; it stays in the form only if the load leaves the
		// property alone.
		DynaActionForm form = form(property, 9);
		run(session, form, params);
		return form;
	}

	/** A static WAN IP form: address, mask, gateway, NAT as the page lists it (0 SUA, 1 Full Feature, 2 None). */
	private static DynaActionForm staticIP(String ip, String mask, String gateway) throws Exception {
		// autoWANIP 1 selects the fixed address, which the three text fields below supply.
		DynaActionForm form = form("autoWANIP", 1);
		form.set("myWANIP", ip);
		form.set("myWANIPMask", mask);
		form.set("wanGateway", gateway);
		form.set("natMode", Byte.valueOf((byte) 1));
		return form;
	}

	/**
	 * General and DialBackup: load, save, save as and edit a building block of the user's; ISP and IP:
	 * load and save. The options are ones the device codes differently where the tab has one.
	 */
	@Test
	public void loadSaveSaveAsAndEditABuildingBlockOfEachTab() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:04:01", "zwan", "ZyWALL", "zwan");
		MockHttpSession session = TestPages.session("ZYWALL", id, "ZyWALL", "zwan", "4");
		// Each row gives the tab, the option saved to the device, and the option used for the
		// building block. ISP has no block option, so it only gets the device save and load.
		String[][] tabs = { { "General", "encapsulation", "multicastVer" }, { "ISP", "serviceType", null },
				{ "DialBackup", "authentication", "dialPortSpeed" } };
		for (int i = 0; i < tabs.length; i++) {
			String type = tabs[i][0], option = tabs[i][1], bbOption = tabs[i][2], name = "WAN " + type;
			run(session, form(option, 1), "type", type, "action", "save");
			assertEquals(type, Byte.valueOf((byte) 1), load(session, option, "type", type).get(option));
			if (bbOption == null) {
				continue;
			}
			// Saving as a block uses the block option, not the device option, under the name "WAN
			// " plus the tab.
			run(session, form(bbOption, 1), "type", type, "action", "save", "bbTag", name);
			String bbId = TestPages.bbId(name, "ZyWALL", "ZyWALL WAN");
			assertEquals(type, Byte.valueOf((byte) 1), load(session, bbOption, "type", type, "bbFlag", "true", "bbid", bbId).get(bbOption));

			// The finish save edits the open block to 0 and is expected to forward to the category
			// 4 list. The next load, which has no bbid, reads that block.
			ActionForward back = run(session, form(bbOption, 0), "type", type, "action", "save", "bbFlag", "true", "finish", "true");
			assertEquals("/BB/All/listBB.do?cate=4", back.getPath());
			assertEquals(type, Byte.valueOf((byte) 0), load(session, bbOption, "type", type, "bbFlag", "true").get(bbOption));
		}

		// General and DialBackup each saved one block and ISP saved none, hence two.
		assertEquals(2, new ListBBServiceImpl().getBBInfoByOwnerAndCategory("zwan", (byte) 1).size());

		run(session, staticIP("192.0.2.10", "255.255.255.0", "192.0.2.1"), "type", "IP", "action", "save");
		DynaActionForm ip = load(session, "natMode", "type", "IP");
		assertEquals("192.0.2.10", ip.get("myWANIP"));
		assertEquals(Byte.valueOf((byte) 1), ip.get("natMode"));
		// After a factory reset, the stored static address is expected to read back empty.
		new SystemServiceImpl().resetToFactory(id);
		assertEquals("", load(session, "natMode", "type", "IP").get("myWANIP"));

		MockHttpSession prestige = TestPages.session("PRESTIGE", id, "ADSL", "zwan", "4");
		// A Prestige session is expected to be redirected to the Prestige setup page.
		assertEquals("/Config/WAN/configWANPSetup.do", run(prestige, form("natMode", 0)).getPath());
	}

	/** Each bad static WAN IP leaves its error on the request and saves nothing. */
	@Test
	public void badStaticWanIpIsRefused() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:04:02", "zwan-ip", "ZyWALL", "zwan");
		MockHttpSession session = TestPages.session("ZYWALL", id, "ZyWALL", "zwan", "4");
		String[][] cases = { { "192.0.2.300", "255.255.255.0", "error.wanip.wanip.invalid" },
				{ "192.0.2.10", "255.0.255.0", "error.wanip.subnetMask.invalid" },
				{ "192.0.3.10", "255.255.255.0", "error.wanip.notInSegment" } };
		for (int i = 0; i < cases.length; i++) {
			MockHttpServletRequest request = TestPages.request(session, new String[] { "type", "IP", "action", "save" });
			run(request, staticIP(cases[i][0], cases[i][1], "192.0.2.1"));
			ActionErrors errors = (ActionErrors) request.getAttribute(Globals.ERROR_KEY);
			// Only the first error key is compared, so each case needs its own error reported
			// first.
			assertEquals(cases[i][2], errors.properties().next());
		}
		// No case saved anything, so the address still reads empty on this fresh device.
		assertEquals("", load(session, "natMode", "type", "IP").get("myWANIP"));
	}

	/** A save on a device removed meanwhile leaves an error on the request and the options as posted. */
	@Test
	public void saveOnARemovedDeviceIsReported() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:04:03", "zwan-gone", "ZyWALL", "zwan");
		MockHttpSession session = TestPages.session("ZYWALL", id, "ZyWALL", "zwan", "4");
		new TreeServiceImpl().removeTreeNode(null, id.toString());
		String[][] tabs = { { "General", "encapsulation" }, { "ISP", "serviceType" }, { "IP", "natMode" }, { "DialBackup", "authentication" } };
		for (int i = 0; i < tabs.length; i++) {
			MockHttpServletRequest request = TestPages.request(session, new String[] { "type", tabs[i][0], "action", "save" });
			// The IP tab, at index 2, needs the full static form, whose natMode of 1 is what the
			// assert below checks.
			DynaActionForm form = i == 2 ? staticIP("192.0.2.10", "255.255.255.0", "192.0.2.1") : form(tabs[i][1], 1);
			run(request, form);
			assertNotNull(tabs[i][0], request.getAttribute(Globals.ERROR_KEY));
			assertEquals(tabs[i][0], Byte.valueOf((byte) 1), form.get(tabs[i][1]));
		}
	}
}
