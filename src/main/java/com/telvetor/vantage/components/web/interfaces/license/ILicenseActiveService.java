/*
 * Declares a license check, activation code creation, online and offline license steps driven by a
 * DynaBean form, and getters for expiry and type.
 */
package com.telvetor.vantage.components.web.interfaces.license;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that LicenseActiveServiceImpl offers the web layer.
 */
public interface ILicenseActiveService {
	/**
	 * Returns a primitive byte rather than a boolean, so the result can hold more than two states.
	 */
	byte checkLicense() throws Exception;
	String CreateAC() throws Exception;
	void registLicenseOnLine(DynaBean dyForm) throws Exception;
	void checkSKUmFrMyTelveTor(DynaBean dyForm) throws Exception;
	void destroy();
	int getLicenseExpireTime() throws Exception;
	String getLicenseType() throws Exception;
	void upgradeLicenseOffline(DynaBean dyForm) throws Exception;
}
