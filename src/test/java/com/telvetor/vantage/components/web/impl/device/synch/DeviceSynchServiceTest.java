/*
 * Tests device synchronisation both ways. The configuration tab numbered 11 of a registered device
 * is edited and pushed with syncDevice, then edited again and pulled back with syncFromDevice. lan
 * builds the tab bean holding only ipAddress.
 */
package com.telvetor.vantage.components.web.impl.device.synch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.device.synch.IDeviceSynchService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class DeviceSynchServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	private static DynaBean lan(String ip) {
		DynaBean tab = new LazyDynaBean();
		tab.set("ipAddress", ip);
		return tab;
	}

	@Test
	public void syncToTheDeviceThenBackFromIt() throws Exception {
		Long id = TestDevices.register("00:A0:C5:78:00:01", "sync gw", "ZyWALL", "sync");
		ConfigurationServiceImpl config = new ConfigurationServiceImpl();
		DynaBean key = new LazyDynaBean();
		key.set("id", id);
		// syncTime is null before the first sync, and syncDevice sets it.
		assertNull(config.getDevice(key).get("syncTime"));
		config.editConfiguration(id, 11, lan("192.168.7.1"));

		IDeviceSynchService service = new DeviceSynchServiceImpl();
		service.syncDevice(id.longValue());
		assertNotNull(config.getDevice(key).get("syncTime"));

		config.editConfiguration(id, 11, lan("192.168.8.1"));
		// The second edit is never pushed, so pulling from the device overwrites it with the first
		// address, the one syncDevice sent.
		service.syncFromDevice(id.longValue());
		assertEquals("192.168.7.1", config.getTabDynaBean(id, 11).get("ipAddress"));
	}
}
