/*
 * Declares license editing, status and device-count queries, a server IP getter and setter, a bean
 * view of the license and an offline upgrade. Every method except destroy declares a checked
 * Exception.
 */
package com.telvetor.vantage.components.web.interfaces.system.license;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that LicenseMgtServiceImpl offers the web layer.
 */
public interface ILicenseMgtService {
	void destroy();
	void editLicense(DynaBean bean) throws Exception;
	boolean checkLicense() throws Exception;
	String getLicenseStatus() throws Exception;
	/**
	 * Both device counts come back as primitive ints, so neither can be null.
	 */
	int getTotalDeviceNumber() throws Exception;
	int getCurrentDeviceNumber() throws Exception;
	String getComServerIP() throws Exception;
	void setComServerIP(String comServerIP) throws Exception;
	DynaBean getLicenseBean() throws Exception;
	boolean isLicenseNull() throws Exception;
	void upgradeLicenseOffline(DynaBean bean) throws Exception;
}
