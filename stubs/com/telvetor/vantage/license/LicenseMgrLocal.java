/* Stand-in for the server's API: the licence manager. */
package com.telvetor.vantage.license;

import org.apache.commons.beanutils.DynaBean;

public interface LicenseMgrLocal {

	/** 0 no licence, 1 licence not right, 2 expired, 3 valid. */
	byte checkLicense() throws LicenseMgrException;

	/** The activation code, from the server's own identity. */
	String createAthCode() throws LicenseMgrException;

	void registLicenseOnLine(DynaBean form) throws LicenseMgrException;

	void checkSKUmFrMyTelveTor(String activationKey, String sku) throws LicenseMgrException;

	int getTrailTimeLimit() throws LicenseMgrException;

	String getType() throws LicenseMgrException;

	void editLicense(DynaBean licence) throws LicenseMgrException;

	DynaBean getLicenseBean() throws LicenseMgrException;

	int getTotalDeviceNumber() throws LicenseMgrException;

	int getCurrentDeviceNumber() throws LicenseMgrException;
}
