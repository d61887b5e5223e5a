package com.telvetor.vantage.commons;

/**
 * Checks on dotted IPv4 addresses and subnet masks.
 */
public class CheckNetTools {

	/**
	 * Whether mask is a dotted subnet mask: one or more 1 bits followed only by 0 bits.
	 */
	public static boolean checkMask(String mask) {
		long m = toLong(mask);
		if (m <= 0) {
			return false;
		}
		long hosts = ~m & 0xFFFFFFFFL;
		return (hosts & (hosts + 1)) == 0;
	}

	/**
	 * Whether ip and gateway lie in the same segment under mask.
	 */
	public static boolean checkSegment(String ip, String mask, String gateway) {
		long a = toLong(ip);
		long m = toLong(mask);
		long g = toLong(gateway);
		if (a < 0 || m < 0 || g < 0) {
			return false;
		}
		return (a & m) == (g & m);
	}

	/**
	 * The address as a number, or -1 when it is not four dotted decimal parts of 0..255.
	 */
	private static long toLong(String address) {
		String[] parts = address.trim().split("\\.", -1);
		if (parts.length != 4) {
			return -1;
		}
		long value = 0;
		for (int i = 0; i < 4; i++) {
			if (!parts[i].matches("[0-9]{1,3}")) {
				return -1;
			}
			int part = Integer.parseInt(parts[i]);
			if (part > 255) {
				return -1;
			}
			value = value << 8 | part;
		}
		return value;
	}
}
