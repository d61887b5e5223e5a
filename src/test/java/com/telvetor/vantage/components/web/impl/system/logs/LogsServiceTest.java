/*
 * Registers a device to produce a server log entry, then lists entries by condition and compares
 * counts and sizes. It then mails a report and purges with export. lastMail is shared with the
 * config logs test and returns the most recently sent message as a bean with "to" and "body". The
 * first listed entry is expected to be the registration message, so the listing puts the newest
 * entry first.
 */
package com.telvetor.vantage.components.web.impl.system.logs;

import static com.telvetor.vantage.components.web.impl.config.logs.LogsServiceTest.lastMail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.interfaces.system.logs.ILogsService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class LogsServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void serverLogOfAPeriodCountSizeReportAndPurge() throws Exception {
		ILogsService service = new LogsServiceImpl();
		TestDevices.register("00:A6:00:00:01:01", "logged", "ADSL", "log");
		DynaBean form = new LazyDynaBean();
		// The same form is used for both listing and counting, so both calls work over the same
		// entries and their sizes can be compared.
		form.set("period", "1");
		Collection entries = service.getVantageLogInfoByCondition(form, 0, 1000, 0);
		DynaBean newest = (DynaBean) entries.iterator().next();
		assertEquals("registered device logged", newest.get("message"));
		assertEquals(entries.size(), service.getCurrentLogSizeByCondition(form, System.currentTimeMillis()));
		// getCurrentLogSize is expected to equal the newest entry's id once boxed as a Long.
		assertEquals(newest.get("id"), new Long(service.getCurrentLogSize()));

		service.reportLog(Collections.singleton("log@example.com"));
		assertEquals("log@example.com", lastMail().get("to"));
		assertTrue(((String) lastMail().get("body")).contains("log: registered device logged"));

		DynaBean purge = new LazyDynaBean();
		purge.set("email", "purge@example.com");
		purge.set("exportreport", Boolean.TRUE);
		// Sleeping 2 ms lets the clock move past the registration entry's time before purgeLog
		// runs.
		Thread.sleep(2);
		// With exportreport TRUE, the purge mails the removed entries to the given address; the
		// body check below confirms the registration entry was included.
		service.purgeLog(0, purge, 0);
		assertEquals(0, service.getCurrentLogSizeByCondition(form, System.currentTimeMillis()));
		assertEquals("purge@example.com", lastMail().get("to"));
		assertTrue(((String) lastMail().get("body")).contains("registered device logged"));
	}
}
