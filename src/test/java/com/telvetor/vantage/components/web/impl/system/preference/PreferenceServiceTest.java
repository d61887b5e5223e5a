/*
 * Each test writes one preference page through its service, using a bean built by
 * ConfigurationServiceTest.bean from alternating name/value strings. It then reads the page back
 * into a fresh LazyDynaBean and compares fields. The server test also checks three things: that
 * comserverIP reaches VantageRegisterMgr, that setServerInfoMinor adds fields without clearing
 * those set earlier, and that isVAMode follows the host's flag found through JNDI.
 */
package com.telvetor.vantage.components.web.impl.system.preference;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.com.VantageRegisterMgr;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceGeneralService;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceNotificationService;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceServerService;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceUAMService;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.system.SystemInfoMgrStandIn;

import javax.naming.InitialContext;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class PreferenceServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void saveAndReadGeneralPreferences() throws Exception {
		IPreferenceGeneralService service = new PreferenceGeneralServiceImpl();
		// The array alternates names and values: systemName gets "nms", and timeServerName gets
		// the following string.
		service.setGeneralSystemInfo(bean(new String[] { "systemName", "nms", "timeServerName", "ntp.example.test" }));
		DynaBean form = new LazyDynaBean();
		service.getGeneralSystemInfo(form);
		assertEquals("nms", form.get("systemName"));
		assertEquals("ntp.example.test", form.get("timeServerName"));
	}

	@Test
	public void saveAndReadNotificationPreferences() throws Exception {
		IPreferenceNotificationService service = new PreferenceNotificationServiceImpl();
		service.setNotificationInfo(bean(new String[] { "smtpServer", "mail.example.test", "mailFrom", "alerts@nms" }));
		DynaBean form = new LazyDynaBean();
		service.getNotificationInfo(form);
		assertEquals("mail.example.test", form.get("smtpServer"));
		assertEquals("alerts@nms", form.get("mailFrom"));
	}

	@Test
	public void saveAndReadServerPreferencesAndVAMode() throws Exception {
		IPreferenceServerService service = new PreferenceServerServiceImpl();
		service.setServerInfo(bean(new String[] { "comserverIP", "198.51.100.8", "ftpServer", "ftp.example.test" }));
		// setServerInfo is expected to pass the com server IP on to VantageRegisterMgr at once,
		// not only store it.
		assertEquals("198.51.100.8", VantageRegisterMgr.getInstance().getComServerIP());
		// setServerInfoMinor runs after setServerInfo, and the reads below expect ftpServer from
		// the first call to survive the second.
		service.setServerInfoMinor(bean(new String[] { "syslogServer", "log.example.test" }));
		DynaBean form = new LazyDynaBean();
		service.getServerInfo(form);
		assertEquals("198.51.100.8", form.get("comserverIP"));
		assertEquals("ftp.example.test", form.get("ftpServer"));
		assertEquals("log.example.test", form.get("syslogServer"));

		// The host object is looked up in JNDI under "SystemInfoMgrLocal" and cast to its concrete
		// class so the test can set the VA mode directly.
		SystemInfoMgrStandIn host = (SystemInfoMgrStandIn) new InitialContext().lookup("SystemInfoMgrLocal");
		// The previous mode is saved and put back in finally, so other tests see the server
		// unchanged even if an assertion fails.
		boolean was = host.isVAMode();
		try {
			host.setVAMode(false);
			assertFalse(service.isVAMode());
			host.setVAMode(true);
			assertTrue(service.isVAMode());
		} finally {
			host.setVAMode(was);
		}
	}

	@Test
	public void saveAndReadUserAccessPreferences() throws Exception {
		IPreferenceUAMService service = new PreferenceUAMServiceImpl();
		// Numeric settings are sent as strings and expected back as the same strings.
		service.setUAMInfo(bean(new String[] { "idleTimeout", "17", "maxLoginFail", "4" }));
		DynaBean form = new LazyDynaBean();
		service.getUAMInfo(form);
		assertEquals("17", form.get("idleTimeout"));
		assertEquals("4", form.get("maxLoginFail"));
	}
}
