/*
 * Checks the device status queries for an owner scope: all devices of an owner, a name filter, a
 * type view and a single device by id. Two devices are registered for owner st and one for st2, so
 * each query must leave out the st2 device. names collects the returned names in a TreeSet, which
 * sorts them so the comparisons do not depend on result order.
 */
package com.telvetor.vantage.components.web.impl.device.status;

import static org.junit.Assert.assertEquals;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.interfaces.device.status.IDeviceStatusService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class DeviceStatusServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void queryDevicesByOwnerScopeByTypeViewAndOne() throws Exception {
		Long gw = TestDevices.register("00:A0:C5:75:00:01", "st gw", "ZyWALL", "st");
		TestDevices.register("00:A0:C5:75:00:02", "st adsl", "ADSL", "st");
		TestDevices.register("00:A0:C5:75:00:03", "st other", "ADSL", "st2");
		IDeviceStatusService service = new DeviceStatusServiceImpl();
		// An empty bean adds no filter to the owner scope.
		DynaBean none = new LazyDynaBean();

		assertEquals("[st adsl, st gw]", names(service.getTelveTorDeviceByScope("st", none)));
		DynaBean byName = new LazyDynaBean();
		byName.set("name", "st gw");
		assertEquals("[st gw]", names(service.getTelveTorDeviceByScope("st", byName)));
		// The ADSL view for st returns only st adsl, since st other belongs to st2.
		assertEquals("[st adsl]", names(service.getTypeViewDevice("st", "ADSL", none)));

		DynaBean key = new LazyDynaBean();
		key.set("id", gw);
		// The single lookup takes a bean whose id is the registered device's id.
		assertEquals("st gw", service.getTelveTorDevice(key).get("name"));
	}

	private static String names(Collection devices) {
		TreeSet s = new TreeSet();
		for (Iterator i = devices.iterator(); i.hasNext();) {
			s.add(((DynaBean) i.next()).get("name"));
		}
		return s.toString();
	}
}
