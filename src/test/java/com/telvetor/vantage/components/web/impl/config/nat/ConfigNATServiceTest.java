/*
 * Checks the NAT service on registered ZyWALL devices. A value written by editNAT is read back by
 * getNATConfig. isFullFeatureExist returns the feature level given at registration, and throws for
 * a device registered without one.
 */
package com.telvetor.vantage.components.web.impl.config.nat;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.device.registry.RegistryServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.nat.IConfigNATService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.commons.beanutils.DynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigNATServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void readAndSaveTheNatTab() throws Exception {
		IConfigNATService service = new ConfigNATServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:31", "nat", "ZyWALL", "nat");
		service.editNAT(bean("natMode", new Byte((byte) 2)), id, 51);
		assertEquals(new Byte((byte) 2), service.getNATConfig(id, 51).get("natMode"));
	}

	@Test
	public void fullFeatureLevelOfTheDevice() throws Exception {
		IConfigNATService service = new ConfigNATServiceImpl();
		DynaBean form = TestDevices.form("00:A0:C5:2B:04:32", "nat full", "ZyWALL", "nat");
		// The level has to be on the registration form, so manualRegister is called directly
		// instead of TestDevices.register.
		form.set("fullFeature", new Integer(2));
		new RegistryServiceImpl().manualRegister(form, "nat");
		// The id is written from the registered MAC's hex digits, which is the id the registry
		// gives the device.
		assertEquals(2, service.isFullFeatureExist(new Long(0x00A0C52B0432L)));
		try {
			service.isFullFeatureExist(TestDevices.register("00:A0:C5:2B:04:33", "nat plain", "ZyWALL", "nat"));
			fail("no level known");
		} catch (WebException e) {
			// Code 5 marks a device with no known level.
			assertEquals(5, code(e));
		}
	}
}
