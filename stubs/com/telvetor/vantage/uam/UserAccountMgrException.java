/* Stand-in for the server's API: the account manager's error. */
package com.telvetor.vantage.uam;

import com.telvetor.vantage.server.ErrorVectorException;

public class UserAccountMgrException extends ErrorVectorException {

	public UserAccountMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
