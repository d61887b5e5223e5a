/*
 * Copies configuration tabs between ADSL devices and a building block through the overall service.
 * The first pass copies all tabs, and the second copies one tab named in a tabId bean. The block
 * is created empty, and copying from it to a device fails until a device has been copied into it.
 */
package com.telvetor.vantage.components.web.impl.config.overall;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.bb.BBServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.overall.IOverallService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.commons.beanutils.DynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class OverallServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void copyConfigurationBetweenADeviceAndABuildingBlock() throws Exception {
		IOverallService service = new OverallServiceImpl();
		Long from = TestDevices.register("00:A0:C5:2B:04:11", "copy from", "ADSL", "overall");
		Long to = TestDevices.register("00:A0:C5:2B:04:12", "copy to", "ADSL", "overall");
		DynaBean info = bean("name", "overall");
		info.set("uid", "overall");
		info.set("type", BBType.ADSLLAN);
		info.set("deviceType", TelveTorType.ADSL);
		// The block is created with the ADSL LAN building-block type and the ADSL device type, the
		// same device type as both devices.
		Long bbId = new BBServiceImpl().createBBInfo(info);
		try {
			// The boolean picks the direction. As the checks after each call show, false copies
			// from block to device and true copies from device to block.
			service.copyDevice(to, bbId, false);
			fail("an empty building block");
		} catch (WebException e) {
			assertEquals(5, code(e));
		}

		service.editConfiguration(from, 5, bean("v", "a5"));
		service.editConfiguration(from, 6, bean("v", "a6"));
		service.copyDevice(from, bbId, true);
		assertEquals("a6", service.getBBDynaBean(bbId, 6).get("v"));
		service.copyDevice(to, bbId, false);
		assertEquals("a5", service.getTabDynaBean(to, 5).get("v"));
		assertEquals("a6", service.getTabDynaBean(to, 6).get("v"));

		// one tab, named by "tabId"
		service.editConfiguration(from, 5, bean("v", "b5"));
		service.editConfiguration(from, 6, bean("v", "b6"));
		// With tabId 6, only that tab is copied. The block keeps a5 on tab 5, while tab 6 becomes
		// b6.
		service.copyDevice(from, bbId, true, bean("tabId", new Integer(6)));
		assertEquals("a5", service.getBBDynaBean(bbId, 5).get("v"));
		assertEquals("b6", service.getBBDynaBean(bbId, 6).get("v"));
		service.copyDevice(to, bbId, false, bean("tabId", new Integer(6)));
		assertEquals("b6", service.getTabDynaBean(to, 6).get("v"));
	}
}
