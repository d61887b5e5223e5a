/*
 * Runs ADSL monitor readings through ConfigADSLMonitorServiceImpl, each of which leaves the
 * device's reply text in the form's "adslInfo". The first test runs all nine readings at once on a
 * reported-in ADSL device. The second checks that a device that never reported in is refused with
 * error 42 and raises an alarm naming it. The third checks that a reported-in ZyWALL device gives
 * the timeout text for an ADSL reading.
 */
package com.telvetor.vantage.components.web.impl.config.adslmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.monitor.alarm.AlarmServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.adslmonitor.IConfigADSLMonitorService;
import com.telvetor.vantage.config.TelveTorDeviceConfigStandIn;
import com.telvetor.vantage.server.StandInServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigADSLMonitorServiceTest {

	/**
	 * The exact reply text expected when the device does not answer. It is matched with equals, so
	 * any change to the text breaks both tests that use it.
	 */
	static final String TIMEOUT = "TimeOut,Device don't Response Message!";

	/**
	 * The nine operation names that the concurrent test sends, one per thread.
	 */
	static final String[] READINGS = { "linkStatus", "standardMode", "resetAdslLine", "upstreamMargin",
		"downStreamMargin", "adslLineRate", "crcErrorCounter", "atmStatus", "loopbackTest" };

	/**
	 * An instance field, so the one service object is shared by all threads of the concurrent
	 * test.
	 */
	final IConfigADSLMonitorService service = new ConfigADSLMonitorServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Each call gets a new form, so concurrent readings never write to the same bean. The answer
	 * is null if the service leaves "adslInfo" unset.
	 */
	String run(long sgid, String opera) throws Exception {
		DynaBean form = new LazyDynaBean();
		service.adslMonitor(form, sgid, opera);
		return (String) form.get("adslInfo");
	}

	/**
	 * The device answers at once, so each reply is found on the one poll the 2 s test timeout
	 * allows, the poll that reaches it. Its line is down: registered devices start OFF.
	 */
	@Test
	public void eachReadingPutsTheDevicesReplyIntoTheForm() throws Exception {
		// reportIn is what makes this device's readings be served instead of refused, as the next
		// test shows.
		final Long id = TestDevices.register("00:A6:00:00:00:01", "adsl", "ADSL", "monitor");
		TelveTorDeviceConfigStandIn.reportIn(id);
		// One thread per reading, so all nine are in flight together. The futures are kept in
		// submit order, so replies.get(i) belongs to READINGS[i].
		ExecutorService pool = Executors.newFixedThreadPool(READINGS.length);
		List replies = new ArrayList();
		for (int i = 0; i < READINGS.length; i++) {
			final String opera = READINGS[i];
			replies.add(pool.submit(() -> run(id.longValue(), opera)));
		}
		// shutdown lets the submitted readings finish. Future.get then waits for each one and
		// rethrows a reading's exception wrapped in an ExecutionException.
		pool.shutdown();
		for (int i = 0; i < READINGS.length; i++) {
			String info = (String) ((Future) replies.get(i)).get();
			assertNotNull(READINGS[i], info);
			assertTrue(info, !info.equals(TIMEOUT));
		}
		// Index 0 is "linkStatus", whose reply for a device that has just started must end with
		// "Down".
		assertTrue(((String) ((Future) replies.get(0)).get()).endsWith("Down"));
	}

	@Test
	public void anUnregisteredDeviceRaisesAnAlarmAndIsRefusedWithError42() throws Exception {
		// With no reportIn call, the reading is refused.
		Long id = TestDevices.register("00:A6:00:00:00:02", "never reported", "ADSL", "monitor");
		try {
			run(id.longValue(), "linkStatus");
			fail();
		} catch (WebException e) {
			assertEquals(42, ((ErrorInfo) e.getExceptionVector().get(0)).getErrCode());
		}
		DynaBean source = new LazyDynaBean();
		source.set("source", "ADSL Monitor");
		// Takes the first current alarm whose source is "ADSL Monitor". Its message must carry the
		// device's name.
		DynaBean alarm = (DynaBean) new AlarmServiceImpl().getCurrentAlarmByConditions(source).iterator().next();
		assertTrue(((String) alarm.get("message")).contains("never reported"));
	}

	@Test
	public void aDeviceThatDoesNotAnswerGivesTheTimeoutText() throws Exception {
		// A ZyWALL device that reported in, so the reading is sent but gets no answer.
		Long id = TestDevices.register("00:A6:00:00:00:03", "no adsl line", "ZyWALL", "monitor");
		TelveTorDeviceConfigStandIn.reportIn(id);
		assertEquals(TIMEOUT, run(id.longValue(), "atmStatus"));
	}
}
