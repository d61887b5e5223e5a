/* Stand-in for the server's log manager, kept in memory. */
package com.telvetor.vantage.service.log;

import com.telvetor.vantage.commons.Converter;
import com.telvetor.vantage.server.Outbox;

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
 * Stand-in: the server log holds what the stand-in server did, appended with addServerLog (beans
 * "id", "time", "user", "message"); the device log holds what the stand-in devices reported,
 * appended with addDeviceLog (beans "id", "time", "mac", "category", "message"). Ids increase
 * separately in each log; lists run newest first. Mode 1 means the server log, mode 0 the device
 * log. A period of days ends at the given time (the server log's list: now). Device-log
 * conditions are "mac" and "category" of the caller's bean, each applied when present and not
 * empty. Reports are mails kept in the stand-in server's Outbox.
 */
public class LogMgrStandIn implements LogMgrLocalHome, LogMgrLocal {

	private static final long DAY = 24L * 60 * 60 * 1000;

	private final List serverLog = new ArrayList();

	private final List deviceLog = new ArrayList();


	private long lastServerId;

	private long lastDeviceId;

	public LogMgrLocal create() {
		return this;
	}

	/** The log manager bound as "LogMgrLocal", for other stand-ins to append to. */
	public static LogMgrStandIn bound() {
		try {
			return (LogMgrStandIn) new InitialContext().lookup("LogMgrLocal");
		} catch (NamingException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/** Appends an entry to the server log: what the server did, and for whom. */
	public synchronized void addServerLog(String user, String message) {
		LazyDynaBean e = new LazyDynaBean();
		e.set("id", new Long(++lastServerId));
		e.set("time", new Long(System.currentTimeMillis()));
		e.set("user", user);
		e.set("message", message);
		serverLog.add(e);
	}

	/** Appends an entry to the log of the device with this MAC. */
	public synchronized void addDeviceLog(String mac, String category, String message) {
		LazyDynaBean e = new LazyDynaBean();
		e.set("id", new Long(++lastDeviceId));
		e.set("time", new Long(System.currentTimeMillis()));
		e.set("mac", mac);
		e.set("category", category);
		e.set("message", message);
		deviceLog.add(e);
	}


	private static Object prop(DynaBean bean, String name) {
		try {
			return bean.get(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static long time(Object entry) {
		return ((Long) ((DynaBean) entry).get("time")).longValue();
	}

	/** Entries with from <= time <= to that match the device-log conditions, newest first. */
	private static List select(List log, DynaBean conditions, long from, long to) {
		List found = new ArrayList();
		for (int i = log.size() - 1; i >= 0; i--) {
			DynaBean e = (DynaBean) log.get(i);
			boolean match = time(e) >= from && time(e) <= to;
			for (int k = 0; k < 2 && conditions != null; k++) {
				Object c = prop(conditions, k == 0 ? "mac" : "category");
				match &= c == null || c.toString().length() == 0 || c.equals(e.get(k == 0 ? "mac" : "category"));
			}
			if (match) {
				found.add(e);
			}
		}
		return found;
	}

	public synchronized Collection getVantageLogInfoByDate(int days, long first, long max, long offset) {
		long now = System.currentTimeMillis();
		List found = select(serverLog, null, now - days * DAY, now);
		int from = (int) Math.min(found.size(), first);
		return new ArrayList(found.subList(from, (int) Math.min(found.size(), from + max)));
	}

	public synchronized long getVantageLogInfoCountByDate(int days, long timeMillis) {
		return select(serverLog, null, timeMillis - days * DAY, timeMillis).size();
	}

	/** The highest id still in a log; 0 when it is empty. */
	private static long maxId(List log) {
		return log.isEmpty() ? 0 : ((Long) ((DynaBean) log.get(log.size() - 1)).get("id")).longValue();
	}

	public synchronized long getMaxVantageLogID() {
		return maxId(serverLog);
	}

	public synchronized Collection getDeviceLogInfoByMac(DynaBean queryParam, long rangeStart, long rangeEnd, long maxSize) {
		List found = select(deviceLog, queryParam, rangeStart, rangeEnd);
		return new ArrayList(found.subList(0, (int) Math.min(found.size(), maxSize)));
	}

	public synchronized long getDeviceLogInfoCountByConditions(DynaBean queryParam, long rangeStart) {
		return select(deviceLog, queryParam, rangeStart, Long.MAX_VALUE).size();
	}

	public synchronized long getMaxDeviceLogID() {
		return maxId(deviceLog);
	}

	private void mail(String to, String subject, Collection entries) {
		StringBuffer body = new StringBuffer();
		for (Iterator i = entries.iterator(); i.hasNext();) {
			DynaBean e = (DynaBean) i.next();
			body.append(e.get("id")).append(' ').append(new Date(time(e))).append(' ')
					.append(e.get(prop(e, "mac") != null ? "mac" : "user")).append(": ").append(e.get("message")).append('\n');
		}
		LazyDynaBean m = new LazyDynaBean();
		m.set("to", to);
		m.set("subject", subject);
		m.set("body", body.toString());
		m.set("time", new Long(System.currentTimeMillis()));
		Outbox.send(m);
	}

	/**
	 * Mode 1 mails the server log to the addresses in the collection (and email when not empty);
	 * mode 0 mails the device-log entries in the collection to email.
	 */
	public synchronized void reportLog(Collection entries, byte mode, String email) {
		if (mode == 1) {
			List to = new ArrayList(entries);
			if (email != null && email.length() > 0) {
				to.add(email);
			}
			String list = to.toString();
			mail(list.substring(1, list.length() - 1), "Server log report", select(serverLog, null, 0, Long.MAX_VALUE));
		} else {
			mail(email, "Device log report", entries);
		}
	}

	/**
	 * Mode 1 drops the server-log entries older than scope days; mode 0 drops the device-log
	 * entries of the device whose id is scope, of the category when not empty, older than days
	 * days. The dropped entries are mailed to email first when exportReport is TRUE.
	 */
	public synchronized void purgeLog(long scope, byte mode, String email, Boolean exportReport, String category, int days) {
		long now = System.currentTimeMillis();
		List dropped;
		if (mode == 1) {
			dropped = select(serverLog, null, 0, now - scope * DAY - 1);
		} else {
			LazyDynaBean c = new LazyDynaBean();
			c.set("category", category);
			dropped = select(deviceLog, c, 0, now - days * DAY - 1);
			for (Iterator i = dropped.iterator(); i.hasNext();) {
				if (Converter.MAC2SGID((String) ((DynaBean) i.next()).get("mac")) != scope) {
					i.remove();
				}
			}
		}
		if (Boolean.TRUE.equals(exportReport)) {
			mail(email, (mode == 1 ? "Server" : "Device") + " log purge report", dropped);
		}
		(mode == 1 ? serverLog : deviceLog).removeAll(dropped);
	}
}
