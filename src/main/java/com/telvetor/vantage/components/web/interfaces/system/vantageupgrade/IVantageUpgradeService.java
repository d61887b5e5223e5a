/*
 * Declares an upgrade from an InputStream, listing and logout of logged-in users, and getters for
 * the last upgrade time and the version.
 */
package com.telvetor.vantage.components.web.interfaces.system.vantageupgrade;

import java.io.InputStream;
import java.util.Collection;

/**
 * The service that VantageUpgradeServiceImpl offers the web layer.
 */
public interface IVantageUpgradeService {
	void destroy();
	boolean doVantageUpgrade(InputStream input) throws Exception;
	Collection getLoginedUser() throws Exception;
	void logoutAdmin(String accountName) throws Exception;
	/**
	 * Returns the time as a primitive long, so it cannot be null.
	 */
	long getLastUpgradeTime() throws Exception;
	String getVantageVersion() throws Exception;
}
