/*
 * Checks that a value written to one tab of a registered ZyWALL with setConfigData is returned by
 * getConfigData for the same device and tab.
 */
package com.telvetor.vantage.components.web.impl.config.lan;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANVPNIPService;
import com.telvetor.vantage.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigLANVPNIPServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void readAndSaveTheLanVpnIpTab() throws Exception {
		IConfigLANVPNIPService service = new ConfigLANVPNIPServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:41", "vpn ip", "ZyWALL", "lan");
		// The write and the read name the same tab, 15. The round trip compares only this single
		// property.
		service.setConfigData(bean("vpnIPAddress", "172.16.4.1"), id, 15);
		assertEquals("172.16.4.1", service.getConfigData(id, 15).get("vpnIPAddress"));
	}
}
