package com.telvetor.vantage.commons;

/**
 * Conversions between a device's MAC address and its id.
 */
public class Converter {

	/**
	 * The id of a device is its MAC address read as a number: "00:A0:C5:01:02:03" gives 0x00A0C5010203.
	 */
	public static long MAC2SGID(String mac) {
		return Long.parseLong(mac.replaceAll("[^0-9A-Fa-f]", ""), 16);
	}
}
