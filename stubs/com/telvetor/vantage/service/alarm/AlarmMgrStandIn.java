/* Stand-in for the server's alarm manager, kept in memory. */
package com.telvetor.vantage.service.alarm;

import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.server.Outbox;
import com.telvetor.vantage.service.log.LogMgrStandIn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: an alarm is a bean with "id" (Long, increasing), "time" (Long), "source" (String),
 * "severity" (Byte), "message" (String), "deviceId" (Long or null) and, once responded,
 * "respondedBy" (String) and "respondTime" (Long); a cleared alarm moves to the history with
 * "clearTime" (Long). An alarm raised for a device sets the device's "alarm" to TRUE; it is set
 * FALSE when the device's last current alarm is cleared. Conditions are the properties "source",
 * "severity" and "deviceId" of the caller's bean, each applied when present and not empty; lists
 * run newest first, pages are numbered from 1 and hold the alarms with ids up to the given maximum.
 * A report is a mail to the conditions' "email", kept in the stand-in server's Outbox.
 */
public class AlarmMgrStandIn implements AlarmMgrLocalHome, AlarmMgrLocal {

	private final List current = new ArrayList();

	private final List history = new ArrayList();


	private long lastId;

	public AlarmMgrLocal create() {
		return this;
	}

	/** The alarm manager bound as "AlarmMgrLocal" (for device events raised by other stand-ins). */
	public static AlarmMgrStandIn bound() {
		try {
			return (AlarmMgrStandIn) new InitialContext().lookup("AlarmMgrLocal");
		} catch (NamingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/** Adds a current alarm, for a device when deviceId is not null; returns its id. */
	public synchronized long raise(Long deviceId, String source, byte severity, String message) {
		LazyDynaBean a = new LazyDynaBean();
		a.set("id", new Long(++lastId));
		a.set("time", new Long(System.currentTimeMillis()));
		a.set("source", source);
		a.set("severity", new Byte(severity));
		a.set("message", message);
		a.set("deviceId", deviceId);
		current.add(a);
		DynaBean dev = deviceId == null ? null : DeviceTable.get(deviceId);
		if (dev != null) {
			dev.set("alarm", Boolean.TRUE);
		}
		LogMgrStandIn.bound().addServerLog(source, "alarm " + lastId + ": " + message);
		return lastId;
	}


	private static Object prop(DynaBean bean, String name) {
		try {
			return bean.get(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static boolean matches(DynaBean alarm, DynaBean conditions, long maxId, long time) {
		String[] names = { "source", "severity", "deviceId" };
		for (int i = 0; i < names.length; i++) {
			Object c = conditions == null ? null : prop(conditions, names[i]);
			if (c != null && c.toString().length() > 0 && !c.toString().equals(String.valueOf(alarm.get(names[i])))) {
				return false;
			}
		}
		return ((Long) alarm.get("id")).longValue() <= maxId && ((Long) alarm.get("time")).longValue() <= time;
	}

	/** Matching alarms of a list, newest first. */
	private static List select(List alarms, DynaBean conditions, long maxId, long time) {
		List found = new ArrayList();
		for (int i = alarms.size() - 1; i >= 0; i--) {
			DynaBean a = (DynaBean) alarms.get(i);
			if (matches(a, conditions, maxId, time)) {
				found.add(a);
			}
		}
		return found;
	}

	private static List page(List found, long pageNo, long pageQuota) {
		int from = (int) Math.min(found.size(), Math.max(0, (pageNo - 1) * pageQuota));
		return new ArrayList(found.subList(from, (int) Math.min(found.size(), from + pageQuota)));
	}

	public synchronized long getAlarmCountByConditions(DynaBean conditions, long currentTime) {
		return select(current, conditions, Long.MAX_VALUE, currentTime).size();
	}

	public synchronized long getHisAlarmCountByConditions(DynaBean conditions, long currentTime) {
		return select(history, conditions, Long.MAX_VALUE, currentTime).size();
	}

	/** The highest id of the alarms, current or history, that match; 0 when none. */
	public synchronized long getMaxAlarmID(DynaBean conditions, int pageNo) {
		long max = 0;
		List all = new ArrayList(current);
		all.addAll(history);
		for (Iterator i = select(all, conditions, Long.MAX_VALUE, Long.MAX_VALUE).iterator(); i.hasNext();) {
			max = Math.max(max, ((Long) ((DynaBean) i.next()).get("id")).longValue());
		}
		return max;
	}

	public synchronized Collection getAlarmByConditions(DynaBean conditions, long pageNo, long pageQuota, long maxAlarmId) {
		return page(select(current, conditions, maxAlarmId, Long.MAX_VALUE), pageNo, pageQuota);
	}

	public synchronized Collection getAlarmByConditions(DynaBean conditions) {
		return select(current, conditions, Long.MAX_VALUE, Long.MAX_VALUE);
	}

	public synchronized Collection getHisAlarmByConditions(DynaBean conditions, long pageNo, long pageQuota, long maxAlarmId) {
		return page(select(history, conditions, maxAlarmId, Long.MAX_VALUE), pageNo, pageQuota);
	}

	public synchronized Collection getHisAlarmByConditions(DynaBean conditions) {
		return select(history, conditions, Long.MAX_VALUE, Long.MAX_VALUE);
	}

	public synchronized Collection getAlarmAll() {
		return select(current, null, Long.MAX_VALUE, Long.MAX_VALUE);
	}

	public synchronized Collection getHistoryAlarmAll() {
		return select(history, null, Long.MAX_VALUE, Long.MAX_VALUE);
	}

	/** The current alarms with the given ids (Long or String). */
	private List byIds(Collection ids) {
		List found = new ArrayList();
		for (Iterator i = current.iterator(); i.hasNext();) {
			DynaBean a = (DynaBean) i.next();
			for (Iterator j = ids.iterator(); j.hasNext();) {
				if (a.get("id").toString().equals(j.next().toString())) {
					found.add(a);
				}
			}
		}
		return found;
	}

	private void clear(List alarms) {
		for (Iterator i = alarms.iterator(); i.hasNext();) {
			DynaBean a = (DynaBean) i.next();
			a.set("clearTime", new Long(System.currentTimeMillis()));
			current.remove(a);
			history.add(a);
		}
		for (Iterator i = alarms.iterator(); i.hasNext();) {
			Long deviceId = (Long) ((DynaBean) i.next()).get("deviceId");
			DynaBean dev = deviceId == null ? null : DeviceTable.get(deviceId);
			if (dev != null && getAlarmCountByConditions(conditionDevice(deviceId), Long.MAX_VALUE) == 0) {
				dev.set("alarm", Boolean.FALSE);
			}
		}
	}

	private static DynaBean conditionDevice(Object deviceId) {
		LazyDynaBean c = new LazyDynaBean();
		c.set("deviceId", deviceId);
		return c;
	}

	public synchronized void clearAlarm(Collection alarmIds) {
		clear(byIds(alarmIds));
	}

	public synchronized void clearAlarmByCondition(DynaBean conditions, long maxAlarmId) {
		clear(select(current, conditions, maxAlarmId, Long.MAX_VALUE));
	}

	private void respond(List alarms, String userDetails) {
		for (Iterator i = alarms.iterator(); i.hasNext();) {
			DynaBean a = (DynaBean) i.next();
			a.set("respondedBy", userDetails);
			a.set("respondTime", new Long(System.currentTimeMillis()));
		}
	}

	public synchronized void respondAlarm(Collection alarmIds, String userDetails) {
		respond(byIds(alarmIds), userDetails);
	}

	public synchronized void respondAllByCondition(DynaBean conditions, long maxAlarmId, String userDetails) {
		respond(select(current, conditions, maxAlarmId, Long.MAX_VALUE), userDetails);
	}

	private void mail(DynaBean conditions, String subject, List alarms) {
		StringBuffer body = new StringBuffer();
		for (Iterator i = alarms.iterator(); i.hasNext();) {
			DynaBean a = (DynaBean) i.next();
			body.append(a.get("id")).append(' ').append(new Date(((Long) a.get("time")).longValue())).append(' ')
					.append(a.get("source")).append(" severity ").append(a.get("severity")).append(": ")
					.append(a.get("message")).append('\n');
		}
		LazyDynaBean m = new LazyDynaBean();
		m.set("to", conditions == null ? null : prop(conditions, "email"));
		m.set("subject", subject);
		m.set("body", body.toString());
		m.set("time", new Long(System.currentTimeMillis()));
		Outbox.send(m);
	}

	public synchronized void reportAlarm(DynaBean conditions, long maxAlarmId) {
		mail(conditions, "Alarm report", select(current, conditions, maxAlarmId, Long.MAX_VALUE));
	}

	/** Reports the matching current alarms of the device whose id is given. */
	public synchronized void reportAlarmDevice(DynaBean conditions, long maxAlarmId, String deviceId) {
		List alarms = select(current, conditions, maxAlarmId, Long.MAX_VALUE);
		for (Iterator i = alarms.iterator(); i.hasNext();) {
			if (!deviceId.equals(String.valueOf(((DynaBean) i.next()).get("deviceId")))) {
				i.remove();
			}
		}
		mail(conditions, "Alarm report of device " + deviceId, alarms);
	}
}
