/*
 * Registers a ZyWALL device with a WAN IP and a mode, and a second device of type "NA" under
 * another owner. It then reads back the device bean, name, owned devices, type label, WAN IP and
 * mode of these devices.
 */
package com.telvetor.vantage.components.web.impl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.impl.device.registry.RegistryServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

/** The device facts every configuration page reads through ConfigurationServiceImpl. */
public class DeviceFactsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void deviceFactsForTheConfigurationPages() throws Exception {
		DynaBean form = TestDevices.form("00:A0:C5:76:00:01", "facts", "ZyWALL", "facts");
		form.set("wanIP", "192.0.2.7");
		form.set("mode", new Byte((byte) 2));
		new RegistryServiceImpl().manualRegister(form, "facts");
		// The id is the MAC's six bytes written as one hexadecimal number, 00:A0:C5:76:00:01
		// giving 0x00A0C5760001.
		Long id = new Long(0x00A0C5760001L);
		// The owner "facts2" keeps this device out of getAllDeviceByUid("facts"), which must find
		// exactly one device.
		Long na = TestDevices.register("00:A0:C5:76:00:02", "facts na", "NA", "facts2");
		IConfigurationService service = new ConfigurationServiceImpl();

		DynaBean key = new LazyDynaBean();
		key.set("id", id);
		assertEquals(TelveTorType.ZYWALL, service.getDevice(key).get("type"));
		assertEquals("facts", service.getTelveTorDeviceName(id));
		Collection mine = service.getAllDeviceByUid("facts");
		assertEquals(1, mine.size());
		assertEquals(id, ((DynaBean) mine.iterator().next()).get("id"));
		assertEquals("ZyWALL", service.getDeviceType(id));
		// A device registered with type "NA" has no type label, so getDeviceType answers null.
		assertNull(service.getDeviceType(na));
		assertEquals("192.0.2.7", service.getDeviceWanIp(id));
		// getDeviceMode takes the id as a String, unlike the other calls here, and answers the 2
		// stored from the Byte in the form.
		assertEquals(2, service.getDeviceMode(id.toString()));
	}
}
