/*
 * Covers two static route features on registered ZyWALL devices. One is a gateway address checked
 * against the LAN segment saved through the LAN IP page. The other is a building block of route
 * settings loaded onto a device. The LAN save goes through the page's execute method with a mock
 * session and request, so the route service reads the same stored LAN tab.
 */
package com.telvetor.vantage.components.web.impl.config.staticroute;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.TestPages;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.impl.bb.BBServiceImpl;
import com.telvetor.vantage.components.web.impl.config.general.SystemServiceImpl;
import com.telvetor.vantage.components.web.impl.config.lan.ConfigLANIPServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.staticroute.IStaticRouteService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.server.StandInServer;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class StaticRouteServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** The LAN segment typed on the LAN IP page bounds the gateway. */
	@Test
	public void checkAGatewayAgainstTheLanSegment() throws Exception {
		IStaticRouteService service = new StaticRouteServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:21", "route", "ZyWALL", "route");
		ActionMapping page = TestPages.mapping("/Config/LAN/configLANIP");
		DynaActionForm lan = TestPages.form(page);
		lan.set("ipAddress", "192.168.7.1");
		lan.set("subnetMask", "255.255.255.0");
		new ConfigLANIPServiceImpl().execute(page, lan, TestPages.request(TestPages.session("ZYWALL", id, "ZyWALL", "route", "1"),
			new String[] { "actionType", "save" }), new MockHttpServletResponse());
		assertTrue(service.checkGatewayIP(id, "192.168.7.254"));
		assertFalse(service.checkGatewayIP(id, "192.168.8.254"));
		// The reset removes the stored LAN tab. The check then throws instead of answering false.
		new SystemServiceImpl().resetToFactory(id);
		try {
			service.checkGatewayIP(id, "192.168.7.254");
			fail("the reset left the LAN tab");
		} catch (TelveTorDeviceConfigException e) {
			assertEquals(5, ((ErrorInfo) e.getErrVector().get(0)).getErrCode());
		}
	}

	@Test
	public void reloadAStaticRouteBuildingBlockOntoTheDevice() throws Exception {
		IStaticRouteService service = new StaticRouteServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:22", "route bb", "ZyWALL", "route");
		// The new block's id is handed to reloadStaticRouteBB wrapped in an id bean.
		Long bbId = new BBServiceImpl().createBBInfo(bean("name", "routes"));
		service.editBBConfiguration(bbId, 17, bean("gatewayIP", "192.168.7.254"));
		// The reload returns true and copies tab 17 of the block onto the device, as the read
		// below shows.
		assertTrue(service.reloadStaticRouteBB(id, bean("id", bbId)));
		assertEquals("192.168.7.254", service.getTabDynaBean(id, 17).get("gatewayIP"));
	}
}
