/*
 * Holds one device status, OFF, and keeps it a single instance even after deserialization.
 */
package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * Whether a device is reachable.
 */
public class TelveTorStatus implements Serializable {

	public static final TelveTorStatus OFF = new TelveTorStatus("OFF");

	private final String label;

	private TelveTorStatus(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label;
	}

	/**
	 * A copy labelled OFF becomes the constant; any other label keeps the new object.
	 */
	private Object readResolve() {
		return OFF.label.equals(label) ? OFF : this;
	}
}
