/* Stand-in for the server's API: one administrator account as the account manager hands it out. */
package com.telvetor.vantage.uam;

public interface UserAccountLocal {

	String getUid();

	String getCreator();

	UserAccountState getState();
}
