/* Stand-in for the server's API: the levels of a permission group. */
package com.telvetor.vantage.uam;

public final class UserGroupLevel {

	public static final UserGroupLevel INDIVIDUAL = new UserGroupLevel("INDIVIDUAL");

	public static final UserGroupLevel GLOBAL = new UserGroupLevel("GLOBAL");

	private final String name;

	private UserGroupLevel(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
