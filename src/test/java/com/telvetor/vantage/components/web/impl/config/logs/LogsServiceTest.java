package com.telvetor.vantage.components.web.impl.config.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.interfaces.config.logs.ILogsService;
import com.telvetor.vantage.config.TelveTorDeviceConfigStandIn;
import com.telvetor.vantage.server.Outbox;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class LogsServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** The mail the stand-in server sent last. */
	public static DynaBean lastMail() {
		List outbox = Outbox.mails();
		// The newest mail is taken to be the last element. With an empty outbox the index is -1
		// and the get fails.
		return (DynaBean) outbox.get(outbox.size() - 1);
	}

	@Test
	public void deviceLogQueryReportPurgeAndSize() throws Exception {
		ILogsService service = new LogsServiceImpl();
		Long id = TestDevices.register("00:A6:00:00:02:01", "device log", "ADSL", "monitor");
		TelveTorDeviceConfigStandIn.reportIn(id);
		DynaBean query = new LazyDynaBean();
		query.set("mac", "00:A6:00:00:02:01");
		// The window starts a minute back so that the entry just written falls inside it.
		// Long.MAX_VALUE leaves the window open-ended.
		long start = System.currentTimeMillis() - 60000;
		Collection entries = service.retrieve(id, query, start, Long.MAX_VALUE, 100);
		assertEquals(1, entries.size());
		DynaBean entry = (DynaBean) entries.iterator().next();
		assertEquals("reported in as ADSL", entry.get("message"));
		assertEquals(1, service.getCurrentLogSizeByCondition(query, start));
		// The overall log size is expected to equal this entry's id.
		assertEquals(entry.get("id"), new Long(service.getCurrentLogSize()));

		service.report("dev@example.com", entries);
		assertEquals("dev@example.com", lastMail().get("to"));
		assertTrue(((String) lastMail().get("body")).contains("00:A6:00:00:02:01: reported in as ADSL"));

		DynaBean purge = new LazyDynaBean();
		purge.set("email", "devpurge@example.com");
		purge.set("exportreport", Boolean.TRUE);
		// The pause puts at least 2 ms between the entry and the purge.
		Thread.sleep(2);
		// With exportreport on, the purge mails the removed entries to the given address. The
		// retrieve below then comes back empty.
		service.purgeApply("", id.longValue(), purge, 0);
		assertEquals(0, service.retrieve(id, query, start, Long.MAX_VALUE, 100).size());
		assertEquals("devpurge@example.com", lastMail().get("to"));
		assertTrue(((String) lastMail().get("body")).contains("reported in as ADSL"));
	}
}
