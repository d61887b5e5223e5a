/*
 * Drives the LAN IP alias page through its Struts execute method, using mock requests on a mock
 * session bound to one device. A post with actionType save writes the form to the device, and
 * adding bbTag saves it as a new building block instead. With bbFlag set, later loads and saves
 * work on that block, while a call without actionType fills a fresh form. The tests check both
 * what the device stores and what the page reads back. They also check how a save is reported when
 * the device has been removed from the tree.
 */
package com.telvetor.vantage.components.web.impl.config.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.TestPages;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.impl.topology.TreeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANIPAliasService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.DynaActionForm;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ConfigLANIPAliasServiceTest {

	private static final String PAGE = "/Config/LAN/configLANIPAlias";

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Each call builds a fresh service and request from the shared session. Whatever one call
	 * leaves for the next therefore travels through the session and the stored configuration.
	 */
	private static ActionForward run(MockHttpSession session, DynaActionForm form, String... params) throws Exception {
		IConfigLANIPAliasService service = new ConfigLANIPAliasServiceImpl();
		return service.execute(TestPages.mapping(PAGE), form, TestPages.request(session, params), new MockHttpServletResponse());
	}

	/**
	 * Run without an actionType, the call fills the empty form from the device or block, as the
	 * assertions after each load show.
	 */
	private static DynaActionForm load(MockHttpSession session, String... params) throws Exception {
		DynaActionForm form = TestPages.form(TestPages.mapping(PAGE));
		run(session, form, params);
		return form;
	}

	/** The page's form: alias 1 on, its address and RIP direction as the page lists it (0 None, 1 Both, 2 In, 3 Out). */
	private static DynaActionForm form(int ripDirection, String ip) throws Exception {
		DynaActionForm form = TestPages.form(TestPages.mapping(PAGE));
		form.set("ipAlias1En", Boolean.TRUE);
		form.set("ipAddress_Alias1", ip);
		form.set("ripDirection_Alias1", Byte.valueOf((byte) ripDirection));
		return form;
	}

	@Test
	public void loadSaveSaveAsAndEditABuildingBlock() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:02:01", "lanalias", "ADSL", "alias");
		MockHttpSession session = TestPages.session("PRESTIGE", id, "ADSL", "alias", "2");

		run(session, form(2, "192.0.2.1"), "actionType", "save", "ipAlias1En", "true");
		// The device stores 1 for the page's 2, and the load below turns it back into 2. The
		// stored and shown RIP values therefore differ.
		assertEquals(Byte.valueOf((byte) 1), EJBResourceMgr.getTelveTorDeviceConfigLocal().getTabDynabean(id, 14).get("ripDirection_Alias1"));
		DynaActionForm loaded = load(session);
		assertEquals(Byte.valueOf((byte) 2), loaded.get("ripDirection_Alias1"));
		assertEquals("192.0.2.1", loaded.get("ipAddress_Alias1"));
		assertEquals(Boolean.TRUE, loaded.get("ipAlias1En"));

		// Carrying bbTag, this save creates a building block named LAN alias. The next line finds
		// it by name, device type and category.
		run(session, form(3, "192.0.2.2"), "actionType", "save", "bbTag", "LAN alias", "ipAlias1En", "true");
		String bbId = TestPages.bbId("LAN alias", "ADSL", "ADSL LAN");
		loaded = load(session, "bbFlag", "true", "bbid", bbId);
		assertEquals(Byte.valueOf((byte) 3), loaded.get("ripDirection_Alias1"));
		assertEquals("192.0.2.2", loaded.get("ipAddress_Alias1"));

		// This save carries no bbid, so bbFlag refers to the block loaded into the session just
		// before. The finish parameter sends the page back to the block list.
		ActionForward back = run(session, form(1, "192.0.2.3"), "actionType", "save", "bbFlag", "true", "finish", "true");
		assertEquals("/BB/All/listBB.do?dispatch=finish&cate=2", back.getPath());
		loaded = load(session, "bbFlag", "true");
		assertEquals("192.0.2.3", loaded.get("ipAddress_Alias1"));
		// The form set the alias on, but this post left out the ipAlias1En request parameter. The
		// block is saved with the alias off, so the switch is taken from the request parameter,
		// not from the form.
		assertEquals(Boolean.FALSE, loaded.get("ipAlias1En"));
	}

	/** A save on a device removed meanwhile leaves an error on the request and the form as posted. */
	@Test
	public void saveOnARemovedDeviceIsReported() throws Exception {
		Long id = TestDevices.register("00:A4:00:00:02:02", "lanalias-gone", "ADSL", "alias");
		MockHttpSession session = TestPages.session("PRESTIGE", id, "ADSL", "alias", "2");
		// The node is removed after the session is built, so the session still names a device that
		// no longer exists.
		new TreeServiceImpl().removeTreeNode(null, id.toString());
		MockHttpServletRequest request = TestPages.request(session, new String[] { "actionType", "save", "ipAlias1En", "true" });
		DynaActionForm form = form(2, "192.0.2.1");
		new ConfigLANIPAliasServiceImpl().execute(TestPages.mapping(PAGE), form, request, new MockHttpServletResponse());
		// The failure is reported through the Struts error attribute rather than an exception. The
		// posted value 2 stays on the form instead of being replaced by a reload.
		assertNotNull(request.getAttribute(Globals.ERROR_KEY));
		assertEquals(Byte.valueOf((byte) 2), form.get("ripDirection_Alias1"));
	}
}
