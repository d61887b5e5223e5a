/*
 * Saves tab 1 of a device from a page form and checks that the device's own name changes with it.
 * After resetToFactory, reading the tab fails with code 5 while the device keeps the new name.
 */
package com.telvetor.vantage.components.web.impl.config.general;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.code;
import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.config.general.ISystemService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;
import org.junit.BeforeClass;
import org.junit.Test;

public class SystemServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void saveTheSystemTabWithTheDeviceRecordThenResetToFactory() throws Exception {
		ISystemService service = new SystemServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:61", "sys", "ZyWALL", "sys");
		// The form also declares an "id" property, which is left unset.
		DynaActionForm page = form(new String[] { "id", "java.lang.Long", "name", "java.lang.String", "location", "java.lang.String" });
		page.set("name", "sys renamed");
		page.set("location", "lab");
		// Saving tab 1 writes the location to the tab and the name to the device record, as the
		// two reads below check.
		service.editConfiguration(id, 1, (ActionForm) page);
		assertEquals("lab", service.getTabDynaBean(id, 1).get("location"));
		assertEquals("sys renamed", service.getTelveTorDeviceName(id));

		// The factory reset drops the saved tab, so reading it fails with code 5, but the name
		// stored on the device stays.
		service.resetToFactory(id);
		try {
			service.getTabDynaBean(id, 1);
			fail("the reset left the tab");
		} catch (WebException e) {
			assertEquals(5, code(e));
		}
		assertEquals("sys renamed", service.getTelveTorDeviceName(id));
	}
}
