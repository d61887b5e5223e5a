/* Stand-in for the server's API: the building-block manager's exception. */
package com.telvetor.vantage.config;

import com.telvetor.vantage.server.ErrorVectorException;

public class BBMgrException extends ErrorVectorException {

	public BBMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
