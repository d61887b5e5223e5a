/* Stand-in for the server's API: the UpgradeMgr manager's exception. */
package com.telvetor.vantage.system;

import com.telvetor.vantage.server.ErrorVectorException;

public class UpgradeMgrException extends ErrorVectorException {

	public UpgradeMgrException(String message) {
		super(message);
	}

	public UpgradeMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
