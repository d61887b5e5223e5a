/* Stand-in for the server's API: the group-configuration manager's exception. */
package com.telvetor.vantage.config;

import com.telvetor.vantage.server.ErrorVectorException;

public class GroupConfigMgrException extends ErrorVectorException {

	public GroupConfigMgrException(String message) {
		super(message);
	}

	public GroupConfigMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
