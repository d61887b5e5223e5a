/* Stand-in for the server's API: the built-in permission groups; toString() is the group's gid. */
package com.telvetor.vantage.uam;

public final class UserGroupType {

	/** The super group, the role the services call "root". */
	public static final UserGroupType SUPER = new UserGroupType("root");

	private final String gid;

	private UserGroupType(String gid) {
		this.gid = gid;
	}

	public String toString() {
		return gid;
	}
}
