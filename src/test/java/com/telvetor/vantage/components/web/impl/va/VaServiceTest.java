package com.telvetor.vantage.components.web.impl.va;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.security.AuthenticationServiceImpl;
import com.telvetor.vantage.components.web.impl.system.admin.AdminServiceImpl;
import com.telvetor.vantage.components.web.impl.system.preference.PreferenceGeneralServiceImpl;
import com.telvetor.vantage.components.web.impl.system.vantageupgrade.VantageUpgradeServiceImpl;
import com.telvetor.vantage.components.web.impl.system.vstatus.VStatusServiceImpl;
import com.telvetor.vantage.components.web.interfaces.va.IVaFWUpgradeService;
import com.telvetor.vantage.components.web.interfaces.va.IVaTimeSettingService;
import com.telvetor.vantage.server.StandInServer;

import java.io.ByteArrayInputStream;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class VaServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void upgradeResetClockAndPowerOffTheAppliance() throws Exception {
		IVaFWUpgradeService fw = new VaFWUpgradeServiceImpl();
		// The account is in group root and is signed in, so the first firmware upload has an
		// active session to be refused by.
		DynaBean account = bean("uid", "vaadmin");
		account.set("password", "pw");
		account.set("gid", "root");
		new AdminServiceImpl().createUser(account);
		new AuthenticationServiceImpl().authenticate(account);
		try {
			// While vaadmin is signed in, the upload must throw WebException. Reaching fail means
			// it was accepted.
			fw.vaFWUpgrade(new ByteArrayInputStream("version=4.0.1\n".getBytes()));
			fail("firmware taken while signed in");
		} catch (WebException e) {
		}
		new AuthenticationServiceImpl().logoff("vaadmin");
		// After logoff the same upload is accepted. Once vaExecuteUpgrade runs, the reported
		// version is the value of the uploaded version line.
		fw.vaFWUpgrade(new ByteArrayInputStream("version=4.0.1\n".getBytes()));
		fw.vaExecuteUpgrade();
		assertEquals("4.0.1", new VantageUpgradeServiceImpl().getVantageVersion());

		IVaTimeSettingService clock = new VaTimeSettingServiceImpl();
		DynaBean time = bean("date", "2026/12/17");
		time.set("time", "08:30:00");
		// The date and time are written and then read back into an empty LazyDynaBean, which
		// getVATime fills.
		clock.vaTimeSetting(time);
		DynaBean read = new LazyDynaBean();
		clock.getVATime(read);
		assertEquals("2026/12/17", read.get("date"));
		assertEquals("08:30:00", read.get("time"));

		// A system name is stored first, so the reset has a preference to clear. Afterwards,
		// reading the general info must throw WebException.
		new PreferenceGeneralServiceImpl().setGeneralSystemInfo(bean("systemName", "va"));
		new VaResetServiceImpl().vaReset();
		DynaBean general = new LazyDynaBean();
		try {
			new PreferenceGeneralServiceImpl().getGeneralSystemInfo(general);
			fail("preferences kept after a factory reset");
		} catch (WebException e) {
		}
		DynaBean cleared = new LazyDynaBean();
		// The reset also clears the clock setting, so no date is read back.
		clock.getVATime(cleared);
		assertNull(cleared.get("date"));

		new VaShutdownServiceImpl().vaShutdown();
		// Shutdown is seen only through the status, whose poweredOff entry must be Boolean.TRUE.
		assertEquals(Boolean.TRUE, new VStatusServiceImpl().getVantageStatus().get("poweredOff"));
	}
}
