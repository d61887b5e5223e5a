/*
 * Exercises licence activation. A licence stored through the management service is read back as
 * its check result, type and expiry, and an activation code is generated and checked to be stable.
 * Online registration, the SKU check and the offline upgrade are each refused. refused runs a call
 * that must throw a WebException whose first ErrorInfo has error code 1. Call exists so the
 * lambdas can throw checked exceptions, which Runnable does not allow.
 */
package com.telvetor.vantage.components.web.impl.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.system.license.LicenseMgtServiceImpl;
import com.telvetor.vantage.components.web.interfaces.license.ILicenseActiveService;
import com.telvetor.vantage.server.StandInServer;

import java.net.InetAddress;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class LicenseActiveServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	interface Call {
		void run() throws Exception;
	}

	static void refused(Call call) throws Exception {
		try {
			call.run();
			fail();
		} catch (WebException e) {
			assertEquals(1, ((ErrorInfo) e.getExceptionVector().get(0)).getErrCode());
		}
	}

	/** Nothing here gets past the check: online registration and every SKU check are refused. */
	@Test
	public void activationReadsTheLicenceAndIsRefusedOnlineAndOffline() throws Exception {
		final ILicenseActiveService service = new LicenseActiveServiceImpl();
		DynaBean licence = new LazyDynaBean();
		licence.set("type", "t6 activation");
		licence.set("trailTimeLimit", "30");
		new LicenseMgtServiceImpl().editLicense(licence);
		assertEquals(1, service.checkLicense());
		assertEquals("t6 activation", service.getLicenseType());
		// The trailTimeLimit string 30 comes back as the int 30.
		assertEquals(30, service.getLicenseExpireTime());
		String code = service.CreateAC();
		assertTrue(code.startsWith(InetAddress.getLocalHost().getHostName()));
		// A second call returns the same code, which begins with the local host name.
		assertEquals(code, service.CreateAC());

		final DynaBean form = new LazyDynaBean();
		form.set("ak", code);
		form.set("sku", "t6 sku");
		refused(() -> service.registLicenseOnLine(form));
		refused(() -> service.checkSKUmFrMyTelveTor(form));
		refused(() -> service.upgradeLicenseOffline(form));
		// The three refused calls leave checkLicense at 1.
		assertEquals(1, service.checkLicense());
	}
}
