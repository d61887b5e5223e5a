/*
 * Fixed set of device kinds, each with a short code and a label. Lookups go by label, and the
 * static tests compare raw short codes without needing an instance.
 */
package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * The kinds of device the server manages: ADSL routers and ZyWALL security gateways.
 */
public class TelveTorType implements Serializable {

	public static final TelveTorType NA = new TelveTorType((short) 0, "NA");

	public static final TelveTorType ADSL = new TelveTorType((short) 1, "ADSL");

	public static final TelveTorType ZYWALL = new TelveTorType((short) 2, "ZyWALL");

	/**
	 * Search order for getTelveTorType.
	 */
	private static final TelveTorType[] ALL = { NA, ADSL, ZYWALL };

	private final short type;

	private final String label;

	private TelveTorType(short type, String label) {
		this.type = type;
		this.label = label;
	}

	/**
	 * The comparison is case-sensitive, so "ADSL" gives ADSL but "adsl", null or an unknown label
	 * gives NA.
	 */
	public static TelveTorType getTelveTorType(String label) {
		for (int i = 0; i < ALL.length; i++) {
			if (ALL[i].label.equals(label)) {
				return ALL[i];
			}
		}
		return NA;
	}

	/**
	 * Compares the raw number, so 2 is ZyWALL and any other value is not.
	 */
	public static boolean isZyWall(short type) {
		return type == ZYWALL.type;
	}

	public static boolean isADSL(short type) {
		return type == ADSL.type;
	}

	public short getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label;
	}

	/**
	 * Resolves by label so deserialized kinds stay the shared constants; an unknown label becomes
	 * NA.
	 */
	private Object readResolve() {
		return getTelveTorType(label);
	}
}
