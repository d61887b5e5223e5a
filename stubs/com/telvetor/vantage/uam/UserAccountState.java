/* Stand-in for the server's API: the states of an administrator account. */
package com.telvetor.vantage.uam;

public final class UserAccountState {

	public static final UserAccountState LOGIN = new UserAccountState("LOGIN");

	public static final UserAccountState LOGOUT = new UserAccountState("LOGOUT");

	public static final UserAccountState DISABLE = new UserAccountState("DISABLE");

	private final String name;

	private UserAccountState(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
