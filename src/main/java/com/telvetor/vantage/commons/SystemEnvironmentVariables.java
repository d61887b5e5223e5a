package com.telvetor.vantage.commons;

/**
 * Settings of the host the server runs on.
 */
public class SystemEnvironmentVariables {

	/**
	 * The environment variable name, else the Java system property name, else null.
	 */
	public static String get(String name) {
		String value = System.getenv(name);
		return value != null ? value : System.getProperty(name);
	}
}
