package com.telvetor.vantage.commons;

import java.io.InputStream;
import java.util.Properties;

/**
 * Shared helpers: timeouts from the settings file timeout.properties on the classpath, and WEP keys
 * between the device's form (one character per key byte) and the form shown to the user
 * ("0x" followed by hex digits).
 */
public class CommonFunc {

	private static final String SETTINGS = "/timeout.properties";

	/**
	 * The timeout in milliseconds that the settings file holds under key
	 * (GET_MONITORING1..GET_MONITORING9, ROMFILE_TIMEOUT).
	 */
	public static long getTimeOutValue(String key) {
		Properties settings = new Properties();
		try {
			InputStream in = CommonFunc.class.getResourceAsStream(SETTINGS);
			try {
				settings.load(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read " + SETTINGS, e);
		}
		return Long.parseLong(settings.getProperty(key).trim());
	}

	/**
	 * The key's first digits/2 characters as "0x" and digits hex digits; characters missing from a
	 * shorter key count as zero bytes.
	 */
	public static String convertStrToHex(String key, int digits) {
		StringBuffer hex = new StringBuffer("0x");
		for (int i = 0; i < digits / 2; i++) {
			int b = i < key.length() ? key.charAt(i) & 0xFF : 0;
			hex.append(Character.toUpperCase(Character.forDigit(b >> 4, 16)));
			hex.append(Character.toUpperCase(Character.forDigit(b & 0xF, 16)));
		}
		return hex.toString();
	}

	/**
	 * The inverse of convertStrToHex: digits hex digits (after an optional "0x") as digits/2
	 * characters, one per byte; digits missing from a shorter key count as zero.
	 */
	public static String convertHexToStr(String hex, int digits) {
		if (hex.startsWith("0x") || hex.startsWith("0X")) {
			hex = hex.substring(2);
		}
		StringBuffer key = new StringBuffer();
		for (int i = 0; i < digits; i += 2) {
			int hi = i < hex.length() ? digit(hex.charAt(i)) : 0;
			int lo = i + 1 < hex.length() ? digit(hex.charAt(i + 1)) : 0;
			key.append((char) (hi << 4 | lo));
		}
		return key.toString();
	}

	private static int digit(char c) {
		int d = Character.digit(c, 16);
		if (d < 0) {
			throw new NumberFormatException("not a hex digit: " + c);
		}
		return d;
	}
}
