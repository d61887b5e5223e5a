/* Stand-in for the server's API: the permissions a group can hold. */
package com.telvetor.vantage.uam;

public final class UserPassport {

	public static final UserPassport MONITORING = new UserPassport("MONITORING");

	public static final UserPassport ADMIN_MGMT = new UserPassport("ADMIN_MGMT");

	private final String name;

	private UserPassport(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
