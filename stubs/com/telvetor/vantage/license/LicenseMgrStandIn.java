package com.telvetor.vantage.license;

import com.telvetor.vantage.server.DeviceTable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in for the server's licence manager, bound as "LicenseMgrLocal". The licence check stays in
 * force: no licence server is here and no key is made or checked, so the status is never 3 (valid):
 * 0 until editLicense stores a licence bean, 1 (not right) after. Online registration and every
 * SKU check (also the offline upgrade) are refused. The licence type ("type"), trial time limit
 * ("trailTimeLimit") and device quota ("totalDeviceNumber") are read from the stored bean. Errors:
 * code 5 = nothing stored, 1 = refused (no licence server).
 */
public class LicenseMgrStandIn implements LicenseMgrLocalHome, LicenseMgrLocal {

	/** The bean editLicense was given, null until then. */
	private DynaBean licence;

	public LicenseMgrLocal create() {
		return this;
	}

	public synchronized byte checkLicense() {
		return licence == null ? (byte) 0 : (byte) 1;
	}

	/** The server's host name and the hardware address of its first interface that has one. */
	public String createAthCode() throws LicenseMgrException {
		try {
			StringBuffer code = new StringBuffer(InetAddress.getLocalHost().getHostName());
			for (Enumeration e = NetworkInterface.getNetworkInterfaces(); e != null && e.hasMoreElements();) {
				byte[] mac = ((NetworkInterface) e.nextElement()).getHardwareAddress();
				if (mac != null && mac.length > 0) {
					code.append('-');
					for (int i = 0; i < mac.length; i++) {
						code.append(Integer.toHexString(0x100 | (mac[i] & 0xff)).substring(1).toUpperCase());
					}
					break;
				}
			}
			return code.toString();
		} catch (IOException e) {
			throw new LicenseMgrException(1, "createAthCode: " + e.getMessage());
		}
	}

	public void registLicenseOnLine(DynaBean form) throws LicenseMgrException {
		throw new LicenseMgrException(1, "registLicenseOnLine");
	}

	public void checkSKUmFrMyTelveTor(String activationKey, String sku) throws LicenseMgrException {
		throw new LicenseMgrException(1, "checkSKUmFrMyTelveTor");
	}

	public synchronized void editLicense(DynaBean bean) {
		licence = DeviceTable.copy(bean);
	}

	public synchronized DynaBean getLicenseBean() {
		return DeviceTable.copy(licence);
	}

	public synchronized String getType() {
		return licence == null ? null : (String) licence.get("type");
	}

	public int getTrailTimeLimit() throws LicenseMgrException {
		return Integer.parseInt(stored("trailTimeLimit").toString());
	}

	public int getTotalDeviceNumber() throws LicenseMgrException {
		return Integer.parseInt(stored("totalDeviceNumber").toString());
	}

	public int getCurrentDeviceNumber() {
		return DeviceTable.all().size();
	}

	private synchronized Object stored(String name) throws LicenseMgrException {
		Object v = licence == null ? null : licence.get(name);
		if (v == null) {
			throw new LicenseMgrException(5, name);
		}
		return v;
	}
}
