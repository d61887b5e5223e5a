/* Stand-in for the server's upgrade manager, kept in memory. */
package com.telvetor.vantage.system;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in: an upgrade package is a properties text naming its "version". Upgrading the server,
 * or running an uploaded appliance firmware package, installs that version (read back through the
 * system-information manager's getVantageVersion) and records the time of the upgrade.
 */
public class UpgradeMgrStandIn implements UpgradeMgrLocalHome, UpgradeMgrLocal {

	private long lastUpgradeTime;

	private String uploadedFirmware;

	public UpgradeMgrLocal create() {
		return this;
	}

	private static String versionOf(InputStream input) throws UpgradeMgrException {
		Properties p = new Properties();
		try {
			p.load(input);
		} catch (IOException e) {
			throw new UpgradeMgrException("cannot read the package: " + e.getMessage());
		}
		String version = p.getProperty("version");
		if (version == null || version.trim().length() == 0) {
			throw new UpgradeMgrException("the package names no version");
		}
		return version.trim();
	}

	private void install(String version) throws UpgradeMgrException {
		try {
			((SystemInfoMgrStandIn) new InitialContext().lookup("SystemInfoMgrLocal")).setVantageVersion(version);
		} catch (NamingException e) {
			throw new UpgradeMgrException("cannot reach the system information: " + e.getMessage());
		}
		lastUpgradeTime = System.currentTimeMillis();
	}

	public synchronized void doUpgrade(InputStream input) throws UpgradeMgrException {
		install(versionOf(input));
	}

	/** 0 until an upgrade is made. */
	public synchronized long getLastUpgradeTime() {
		return lastUpgradeTime;
	}

	public synchronized void doVAFWUpgrade(InputStream input) throws UpgradeMgrException {
		uploadedFirmware = versionOf(input);
	}

	public synchronized void executeVAFWupgrade() throws UpgradeMgrException {
		if (uploadedFirmware == null) {
			throw new UpgradeMgrException(5, "executeVAFWupgrade");
		}
		install(uploadedFirmware);
		uploadedFirmware = null;
	}
}
