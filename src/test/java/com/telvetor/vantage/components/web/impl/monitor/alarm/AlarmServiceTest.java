/*
 * Covers the alarm service on alarms raised by the ADSL monitor: counting, paging, responding,
 * mailing a report, clearing into history and clearing by source. A device is registered and
 * reported in, then the link status check raises its alarm. A second device that is never reported
 * in yields an alarm that the test clears by source and finds in history by its message. lastMail,
 * taken from the logs test, gives the last mail sent. The second test checks which user accounts
 * count as monitor accounts.
 */
package com.telvetor.vantage.components.web.impl.monitor.alarm;

import static com.telvetor.vantage.components.web.impl.config.logs.LogsServiceTest.lastMail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.adslmonitor.ConfigADSLMonitorServiceImpl;
import com.telvetor.vantage.components.web.impl.system.admin.AdminServiceImpl;
import com.telvetor.vantage.components.web.interfaces.monitor.alarm.IAlarmService;
import com.telvetor.vantage.config.TelveTorDeviceConfigStandIn;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.uam.UserAccountLocal;
import com.telvetor.vantage.uam.UserGroupType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class AlarmServiceTest {

	/**
	 * An instance field, so each test method gets its own service object.
	 */
	final IAlarmService service = new AlarmServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	static DynaBean condition(String name, Object value) {
		DynaBean c = new LazyDynaBean();
		c.set(name, value);
		return c;
	}

	/**
	 * Fails unless the collection holds exactly one alarm, then returns it.
	 */
	DynaBean only(Collection alarms) {
		assertEquals(1, alarms.size());
		return (DynaBean) alarms.iterator().next();
	}

	/** A device reporting its ADSL line down raises its alarm; an unregistered device raises one without a device. */
	@Test
	public void countPageRespondReportAndClearAlarms() throws Exception {
		Long id = TestDevices.register("00:A6:00:00:03:01", "alarmed", "ADSL", "monitor");
		// The device is reported in before the monitor runs. The second device below skips this
		// step.
		TelveTorDeviceConfigStandIn.reportIn(id);
		new ConfigADSLMonitorServiceImpl().adslMonitor(new LazyDynaBean(), id.longValue(), "linkStatus");
		DynaBean byDevice = condition("deviceId", id);
		// email is set on the filter bean, and reportAlarm sends its mail to that recipient.
		byDevice.set("email", "alarm@example.com");

		assertEquals(1, service.getAlarmCountByConditions(byDevice, System.currentTimeMillis()));
		// The one alarm's id equals this maximum, as the next lines assert.
		long max = service.getMaxAlarmID(byDevice, 1);
		DynaBean alarm = only(service.getAlarmByConditions(byDevice, 1, 10, max));
		assertEquals(new Long(max), alarm.get("id"));
		assertTrue(service.getAlarmAll(true).contains(alarm));
		// respondAlarm takes a collection of ids. respondAllByCondition then replaces the
		// responder, so the later call wins.
		service.respondAlarm(Collections.singleton(alarm.get("id")), "ops");
		assertEquals("ops", only(service.getCurrentAlarmByConditions(byDevice)).get("respondedBy"));
		service.respondAllByCondition(byDevice, max, "lead");
		assertEquals("lead", only(service.getCurrentAlarmByConditions(byDevice)).get("respondedBy"));

		service.reportAlarm(byDevice, max);
		assertEquals("alarm@example.com", lastMail().get("to"));
		assertTrue(((String) lastMail().get("body")).contains("ADSL line of alarmed is down"));
		// Reporting by device id with an empty filter bean gives the same message text.
		service.reportAlarmDevice(new LazyDynaBean(), max, id.toString());
		assertTrue(((String) lastMail().get("body")).contains("ADSL line of alarmed is down"));

		service.clearAlarm(Collections.singleton(alarm.get("id")));
		assertEquals(0, service.getAlarmCountByConditions(byDevice, System.currentTimeMillis()));
		// Clearing moves the alarm to history: the current count drops to 0, the history count is
		// 1, and the history bean equals the original.
		assertEquals(1, service.getHisAlarmCountByConditions(byDevice, System.currentTimeMillis()));
		assertEquals(alarm, only(service.getHisAlarmByConditions(byDevice, 1, 10, max)));
		assertTrue(service.getAlarmAll(false).contains(alarm));

		Long never = TestDevices.register("00:A6:00:00:03:02", "alarm unregistered", "ADSL", "monitor");
		try {
			// This device was never reported in. Any WebException is ignored, since only the alarm
			// it leaves is checked.
			new ConfigADSLMonitorServiceImpl().adslMonitor(new LazyDynaBean(), never.longValue(), "linkStatus");
		} catch (WebException refused) {
		}
		DynaBean bySource = condition("source", "ADSL Monitor");
		// Clears every current ADSL Monitor alarm up to the newest id under that filter, so none
		// stay current.
		service.clearAlarmByCondition(bySource, service.getMaxAlarmID(bySource, 1));
		assertEquals(0, service.getCurrentAlarmByConditions(bySource).size());
		String cleared = "";
		for (Iterator i = service.getHisAlarmByConditions(bySource).iterator(); i.hasNext();) {
			cleared += ((DynaBean) i.next()).get("message");
		}
		// The alarm of the second device is found by its name in the history messages.
		assertTrue(cleared.contains("alarm unregistered"));
	}

	@Test
	public void monitorAccountsAreThoseWhoseGroupHoldsMonitoring() throws Exception {
		DynaBean watcher = condition("uid", "watcher");
		// A user in the SUPER group is listed, while one with an unknown group name is not.
		watcher.set("gid", UserGroupType.SUPER.toString());
		new AdminServiceImpl().createUser(watcher);
		DynaBean plain = condition("uid", "plain");
		plain.set("gid", "no such group");
		new AdminServiceImpl().createUser(plain);
		List uids = new ArrayList();
		for (Iterator i = service.getMonitorAccountAll().iterator(); i.hasNext();) {
			uids.add(((UserAccountLocal) i.next()).getUid());
		}
		assertTrue(uids.contains("watcher"));
		assertFalse(uids.contains("plain"));
	}
}
