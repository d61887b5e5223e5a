package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * Who may use a building block: its owner alone, or every user.
 */
public class BBLevel implements Serializable {

	public static final BBLevel INDIVIDUAL = new BBLevel("Individual");

	public static final BBLevel GLOBAL = new BBLevel("Global");

	private final String label;

	private BBLevel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label;
	}
}
