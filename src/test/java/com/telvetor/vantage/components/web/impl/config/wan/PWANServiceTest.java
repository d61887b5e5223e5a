/*
 * Drives the Prestige WAN setup page through its Struts action with mock requests and a session
 * built for one device. The first test checks that each of the three tabs saves an option to the
 * device and to a building block, and loads it back. run makes a fresh service for each call and
 * passes the page's mapping, the form and a new response. load posts a form holding 9 and returns
 * what the action left in the option. A second test removes the device first and expects every
 * save to be reported as an error.
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.TestPages;
import com.telvetor.vantage.components.web.impl.bb.ListBBServiceImpl;
import com.telvetor.vantage.components.web.impl.topology.TreeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wan.IPWANService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.DynaActionForm;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class PWANServiceTest {

	private static final String PAGE = "/Config/WAN/configWANPSetup";

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	private static ActionForward run(MockHttpServletRequest request, DynaActionForm form) throws Exception {
		IPWANService service = new PWANServiceImpl();
		return service.execute(TestPages.mapping(PAGE), form, request, new MockHttpServletResponse());
	}

	private static ActionForward run(MockHttpSession session, DynaActionForm form, String... params) throws Exception {
		return run(TestPages.request(session, params), form);
	}

	private static DynaActionForm form(String property, int value) throws Exception {
		// Only the named property is set here, as a Byte, because the asserts compare against Byte
		// values.
		DynaActionForm form = TestPages.form(TestPages.mapping(PAGE));
		form.set(property, Byte.valueOf((byte) value));
		return form;
	}

	private static Object load(MockHttpSession session, String property, String... params) throws Exception {
		// No save here uses 9, so a 9 left in the form would show that the load filled nothing.
		DynaActionForm form = form(property, 9);
		run(session, form, params);
		return form.get(property);
	}

	/**
	 * Each tab with an option the device codes differently: saved to the device, saved as and edited
	 * in a building block of the user's.
	 */
	@Test
	public void loadSaveSaveAsAndEditABuildingBlockOfEachTab() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:03:01", "pwan", "ADSL", "pwan");
		MockHttpSession session = TestPages.session("PRESTIGE", id, "ADSL", "pwan", "3");
		String[][] tabs = { { "PSetup", "multiplex" }, { "PBackup", "dialPortSpeed" }, { "PAdvancedBackup", "authentication" } };
		for (int i = 0; i < tabs.length; i++) {
			String type = tabs[i][0], option = tabs[i][1], name = "WAN " + type;
			// A plain save writes to the device, so the load right after it must read 1 back.
			run(session, form(option, 1), "type", type, "action", "save");
			assertEquals(type, Byte.valueOf((byte) 1), load(session, option, "type", type));

			// Adding bbTag saves the form as a building block named "WAN " plus the tab. Its id is
			// then looked up by that name, and the block is loaded with bbFlag and bbid.
			run(session, form(option, 1), "type", type, "action", "save", "bbTag", name);
			String bbId = TestPages.bbId(name, "ADSL", "ADSL WAN");
			assertEquals(type, Byte.valueOf((byte) 1), load(session, option, "type", type, "bbFlag", "true", "bbid", bbId));

			// With bbFlag and finish, the save edits the open block to 0 and is expected to
			// forward to the building-block list for category 3. The next load, which has no bbid,
			// is expected to read back that edited block.
			ActionForward back = run(session, form(option, 0), "type", type, "action", "save", "bbFlag", "true", "finish", "true");
			assertEquals("/BB/All/listBB.do?cate=3", back.getPath());
			assertEquals(type, Byte.valueOf((byte) 0), load(session, option, "type", type, "bbFlag", "true"));
		}
		// Each of the three tabs was saved as one block, so three blocks are expected for this
		// owner in category 1.
		assertEquals(3, new ListBBServiceImpl().getBBInfoByOwnerAndCategory("pwan", (byte) 1).size());

		// Sessions for the other device families are expected to be sent to the general WAN page
		// instead.
		MockHttpSession zyAir = TestPages.session("ZYAIR", id, "ADSL", "pwan", "3");
		assertEquals("/Config/WAN/configWAN.do", run(zyAir, form("mode", 0)).getPath());
		MockHttpSession zyWall = TestPages.session("ZYWALL", id, "ZyWALL", "pwan", "3");
		assertEquals("/Config/WAN/configWAN.do", run(zyWall, form("mode", 0)).getPath());
	}

	/** A save on a device removed meanwhile leaves an error on the request and the option as posted. */
	@Test
	public void saveOnARemovedDeviceIsReported() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:03:02", "pwan-gone", "ADSL", "pwan");
		MockHttpSession session = TestPages.session("PRESTIGE", id, "ADSL", "pwan", "3");
		// The device is removed from the tree after the session is built, so each save below finds
		// no device.
		new TreeServiceImpl().removeTreeNode(null, id.toString());
		String[][] tabs = { { "PSetup", "multiplex" }, { "PBackup", "dialPortSpeed" }, { "PAdvancedBackup", "authentication" } };
		for (int i = 0; i < tabs.length; i++) {
			MockHttpServletRequest request = TestPages.request(session, new String[] { "type", tabs[i][0], "action", "save" });
			DynaActionForm form = form(tabs[i][1], 1);
			run(request, form);
			assertNotNull(tabs[i][0], request.getAttribute(Globals.ERROR_KEY));
			// The form keeps the posted 1, so the page can show the user's value next to the
			// error.
			assertEquals(tabs[i][0], Byte.valueOf((byte) 1), form.get(tabs[i][1]));
		}
	}
}
