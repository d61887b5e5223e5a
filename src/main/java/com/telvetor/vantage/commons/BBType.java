package com.telvetor.vantage.commons;

import java.io.Serializable;

/**
 * The kinds of building block: which tab of which kind of device a building block holds.
 */
public class BBType implements Serializable {

	public static final BBType ADSLLAN = new BBType("ADSL LAN");

	public static final BBType ADSLWAN = new BBType("ADSL WAN");

	public static final BBType ZYWALLLAN = new BBType("ZyWALL LAN");

	public static final BBType ZYWALLWAN = new BBType("ZyWALL WAN");

	private final String label;

	private BBType(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public String toString() {
		return label;
	}
}
