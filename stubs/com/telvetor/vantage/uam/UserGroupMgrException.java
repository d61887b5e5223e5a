/* Stand-in for the server's API: the group manager's error. */
package com.telvetor.vantage.uam;

import com.telvetor.vantage.server.ErrorVectorException;

public class UserGroupMgrException extends ErrorVectorException {

	public UserGroupMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
