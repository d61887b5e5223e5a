/*
 * Sets preferences through the general, server and notification services, then checks that the
 * status service reflects them. It compares the system name and the version reported by the
 * upgrade service, and the flags for which servers are configured. Here bean takes name/value
 * arguments directly. The mail check treats a blank SMTP name as not set and becomes true once a
 * real name is stored.
 */
package com.telvetor.vantage.components.web.impl.system.vstatus;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.components.web.impl.system.preference.PreferenceGeneralServiceImpl;
import com.telvetor.vantage.components.web.impl.system.preference.PreferenceNotificationServiceImpl;
import com.telvetor.vantage.components.web.impl.system.preference.PreferenceServerServiceImpl;
import com.telvetor.vantage.components.web.impl.system.vantageupgrade.VantageUpgradeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.system.vstatus.IVStatusService;
import com.telvetor.vantage.server.StandInServer;

import org.apache.commons.beanutils.DynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class VStatusServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void statusAndWhichServersAreSetUp() throws Exception {
		// These settings must be stored before the status is read, because the assertions compare
		// against them.
		new PreferenceGeneralServiceImpl().setGeneralSystemInfo(bean("systemName", "nms-status"));
		new PreferenceServerServiceImpl().setServerInfo(bean("ftpServer", "ftp.example.test"));
		// A single space, not an empty string, is stored, so the test shows that whitespace alone
		// counts as no mail server.
		new PreferenceNotificationServiceImpl().setNotificationInfo(bean("smtpServer", " "));
		IVStatusService service = new VStatusServiceImpl();

		DynaBean status = service.getVantageStatus();
		assertEquals("nms-status", status.get("systemName"));
		// The version is compared with the upgrade service's own value, so the test does not
		// depend on which version earlier tests installed.
		assertEquals(new VantageUpgradeServiceImpl().getVantageVersion(), status.get("version"));
		assertTrue(service.CheckFtp());
		assertFalse(service.CheckSyslogSer());
		assertFalse(service.CheckMailSer());
		// Storing a real name turns CheckMailSer true on the same service instance, so the check
		// reads the current setting on each call.
		new PreferenceNotificationServiceImpl().setNotificationInfo(bean("smtpServer", "mail.example.test"));
		assertTrue(service.CheckMailSer());
	}
}
