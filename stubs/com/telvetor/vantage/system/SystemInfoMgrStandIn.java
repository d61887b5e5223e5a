/* Stand-in for the server's system-information manager, kept in memory. */
package com.telvetor.vantage.system;

import com.telvetor.vantage.server.DeviceTable;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: keeps a copy of each preference bean (general, notification, server, user access)
 * and of the appliance's time setting. A preference never saved reads as error code 5. The FTP,
 * mail and syslog servers count as set up when the stored server preferences name them
 * ("ftpServer", "syslogServer") or the notification preferences name a mail server ("smtpServer").
 * Whether the server runs as a virtual appliance and its installed version are settings of the
 * stand-in; an upgrade changes the version.
 */
public class SystemInfoMgrStandIn implements SystemInfoMgrLocalHome, SystemInfoMgrLocal {

	private DynaBean general;

	private DynaBean notification;

	private DynaBean server;

	private DynaBean userAccess;

	private DynaBean vaTime;

	private boolean vaMode;

	private boolean poweredOff;

	private String version;

	public SystemInfoMgrLocal create() {
		return this;
	}

	private static DynaBean stored(DynaBean bean, String source) throws SystemInfoMgrException {
		if (bean == null) {
			throw new SystemInfoMgrException(5, source);
		}
		return DeviceTable.copy(bean);
	}

	private static boolean names(DynaBean bean, String property) {
		if (bean == null) {
			return false;
		}
		Object v = bean.get(property);
		return v != null && v.toString().trim().length() > 0;
	}

	public synchronized void setGeneralSystemBean(DynaBean bean) {
		general = DeviceTable.copy(bean);
	}

	public synchronized DynaBean getGeneralSystemBean() throws SystemInfoMgrException {
		return stored(general, "getGeneralSystemBean");
	}

	public synchronized void setNotificationBean(DynaBean bean) {
		notification = DeviceTable.copy(bean);
	}

	public synchronized DynaBean getNotificationBean() throws SystemInfoMgrException {
		return stored(notification, "getNotificationBean");
	}

	public synchronized void setServerBean(DynaBean bean) {
		server = DeviceTable.copy(bean);
	}

	public synchronized DynaBean getServerBean() throws SystemInfoMgrException {
		return stored(server, "getServerBean");
	}

	/** Writes the given settings over the stored server preferences, keeping the others. */
	public synchronized void setServer4Minor(DynaBean bean) {
		if (server == null) {
			server = new LazyDynaBean();
		}
		DynaProperty[] props = bean.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			server.set(props[i].getName(), bean.get(props[i].getName()));
		}
	}

	public synchronized void saveComServerIP(String comServerIP) {
		if (server == null) {
			server = new LazyDynaBean();
		}
		server.set("comserverIP", comServerIP);
	}

	public synchronized void setUserAccessBean(DynaBean bean) {
		userAccess = DeviceTable.copy(bean);
	}

	public synchronized DynaBean getUserAccessBean() throws SystemInfoMgrException {
		return stored(userAccess, "getUserAccessBean");
	}

	public synchronized boolean isVAMode() {
		return vaMode;
	}

	/** Stand-in setting: whether this server runs as a virtual appliance. */
	public synchronized void setVAMode(boolean vaMode) {
		this.vaMode = vaMode;
	}

	public synchronized boolean isFTPServer() {
		return names(server, "ftpServer");
	}

	public synchronized boolean isSMTPServer() {
		return names(notification, "smtpServer");
	}

	public synchronized boolean isSyslogServer() {
		return names(server, "syslogServer");
	}

	/** Element 0 is the installed version (null until set or upgraded). */
	public synchronized String[] getVantageVersion() {
		return new String[] { version };
	}

	/** Stand-in setting, also written by an upgrade: the installed version. */
	public synchronized void setVantageVersion(String version) {
		this.version = version;
	}

	/** Drops every stored preference and the time setting. */
	public synchronized void resetVAFactory() {
		general = null;
		notification = null;
		server = null;
		userAccess = null;
		vaTime = null;
	}

	public synchronized void poweroff() {
		poweredOff = true;
	}

	public synchronized boolean isPoweredOff() {
		return poweredOff;
	}

	public synchronized void setVATime(DynaBean bean) {
		vaTime = DeviceTable.copy(bean);
	}

	/** The time setting last made, or null. */
	public synchronized DynaBean getVATime() {
		return DeviceTable.copy(vaTime);
	}
}
