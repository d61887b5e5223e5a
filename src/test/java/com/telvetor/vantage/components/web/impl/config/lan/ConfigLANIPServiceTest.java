/*
 * Runs the LAN IP page's execute method with mock requests on a session bound to one ZyWALL
 * device. It checks a save to the device, a save as a building block, and an edit of that block.
 * It also checks the error left when the device has been removed from the tree. The run, load and
 * form helpers build each request and form the same way, so only the parameters and field values
 * vary between steps.
 */
package com.telvetor.vantage.components.web.impl.config.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.TestPages;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.impl.topology.TreeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANIPService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.DynaActionForm;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ConfigLANIPServiceTest {

	private static final String PAGE = "/Config/LAN/configLANIP";

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * A new service and request are made per call, so what one call leaves for the next travels
	 * through the session and the stored configuration.
	 */
	private static ActionForward run(MockHttpSession session, DynaActionForm form, String... params) throws Exception {
		IConfigLANIPService service = new ConfigLANIPServiceImpl();
		return service.execute(TestPages.mapping(PAGE), form, TestPages.request(session, params), new MockHttpServletResponse());
	}

	/**
	 * Run without an actionType, the call fills the empty form, which is returned so its fields
	 * can be checked.
	 */
	private static DynaActionForm load(MockHttpSession session, String... params) throws Exception {
		DynaActionForm form = TestPages.form(TestPages.mapping(PAGE));
		run(session, form, params);
		return form;
	}

	/** The page's form: RIP direction as the page lists it (0 None, 1 Both, 2 In, 3 Out), first DNS server. */
	private static DynaActionForm form(int ripDirection, String dns) throws Exception {
		DynaActionForm form = TestPages.form(TestPages.mapping(PAGE));
		form.set("ripDirection", Byte.valueOf((byte) ripDirection));
		form.set("firstDNSIp", dns);
		// The other address fields are set to blank strings, not left unset, so the save sees
		// empty inputs for them.
		form.set("secondDNSIp", "");
		form.set("thirdDNSIp", "");
		form.set("remoteDhcpServer", "");
		return form;
	}

	@Test
	public void loadSaveSaveAsAndEditABuildingBlock() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:01:01", "lanip", "ZyWALL", "lanip");
		MockHttpSession session = TestPages.session("ZYWALL", id, "ZyWALL", "lanip", "1");

		run(session, form(2, ""), "actionType", "save");
		// Page value 2 is stored as 1, and the load below turns it back into 2.
		assertEquals(Byte.valueOf((byte) 1), EJBResourceMgr.getTelveTorDeviceConfigLocal().getTabDynabean(id, 11).get("ripDirection"));
		DynaActionForm loaded = load(session);
		assertEquals(Byte.valueOf((byte) 2), loaded.get("ripDirection"));
		// The empty first DNS field reads back as 0.0.0.0.
		assertEquals("0.0.0.0", loaded.get("firstDNSIp"));

		// bbTag turns this save into a new building block, which the next line looks up by tag,
		// device type and category.
		run(session, form(3, "192.0.2.53"), "actionType", "save", "bbTag", "LAN IP");
		String bbId = TestPages.bbId("LAN IP", "ZyWALL", "ZyWALL LAN");
		loaded = load(session, "bbFlag", "true", "bbid", bbId);
		assertEquals(Byte.valueOf((byte) 3), loaded.get("ripDirection"));
		assertEquals("192.0.2.53", loaded.get("firstDNSIp"));

		// With no bbid, bbFlag refers to the block loaded into the session above. The finish
		// parameter returns the page to the block list.
		ActionForward back = run(session, form(1, ""), "actionType", "save", "bbFlag", "true", "finish", "true");
		assertEquals("/BB/All/listBB.do?dispatch=finish&cate=1", back.getPath());
		assertEquals(Byte.valueOf((byte) 1), load(session, "bbFlag", "true").get("ripDirection"));
	}

	/** A save on a device removed meanwhile leaves an error on the request and the form as posted. */
	@Test
	public void saveOnARemovedDeviceIsReported() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:01:02", "lanip-gone", "ZyWALL", "lanip");
		MockHttpSession session = TestPages.session("ZYWALL", id, "ZyWALL", "lanip", "1");
		// The tree node is removed after the session is set up, so the session names a device that
		// is gone.
		new TreeServiceImpl().removeTreeNode(null, id.toString());
		MockHttpServletRequest request = TestPages.request(session, new String[] { "actionType", "save" });
		DynaActionForm form = form(2, "");
		new ConfigLANIPServiceImpl().execute(TestPages.mapping(PAGE), form, request, new MockHttpServletResponse());
		assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		// The posted value is left on the form rather than replaced by a reload, and the error
		// travels on the request.
		assertEquals(Byte.valueOf((byte) 2), form.get("ripDirection"));
	}
}
