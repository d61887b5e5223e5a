/*
 * Drives the licence management service through editing, status, device counting, the com server
 * address and an offline upgrade. editLicense stores the bean's fields, which getLicenseBean and
 * getTotalDeviceNumber read back; the string "25" comes back as the int 25. The device count is
 * read before and after TestDevices.register, so the assertion holds however many devices earlier
 * tests left on the shared server.
 */
package com.telvetor.vantage.components.web.impl.system.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.license.ILicenseMgtService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class LicenseMgtServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** The check stays in force: an edited licence is kept but never made valid, and nothing upgrades it. */
	@Test
	public void licencePageKeepsTheLicenceButNeverPassesTheCheck() throws Exception {
		ILicenseMgtService service = new LicenseMgtServiceImpl();
		DynaBean licence = new LazyDynaBean();
		licence.set("type", "t6 trial");
		licence.set("totalDeviceNumber", "25");
		service.editLicense(licence);
		assertEquals("t6 trial", service.getLicenseBean().get("type"));
		// The status string is the fixed text the service returns for a licence that does not pass
		// the check.
		assertEquals("Your license is not right! Pls update it!", service.getLicenseStatus());
		assertFalse(service.checkLicense());
		assertFalse(service.isLicenseNull());
		assertEquals(25, service.getTotalDeviceNumber());

		// Counting relative to this starting value keeps the assertion independent of devices
		// registered by other test classes.
		int before = service.getCurrentDeviceNumber();
		TestDevices.register("00:A6:00:00:04:01", "t6 counted", "ZyWALL", "t6");
		assertEquals(before + 1, service.getCurrentDeviceNumber());

		service.setComServerIP("t6-comserver.example");
		assertEquals("t6-comserver.example", service.getComServerIP());

		DynaBean upgrade = new LazyDynaBean();
		upgrade.set("actKey", "t6 key");
		upgrade.set("sku", "t6 sku");
		try {
			// The offline upgrade must throw WebException with error code 1 in its first
			// ErrorInfo; the check afterwards confirms the licence is still not valid.
			service.upgradeLicenseOffline(upgrade);
			fail();
		} catch (WebException e) {
			assertEquals(1, ((ErrorInfo) e.getExceptionVector().get(0)).getErrCode());
		}
		assertFalse(service.checkLicense());
	}
}
