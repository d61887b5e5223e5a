/* Stand-in for the server's API: the device-communication manager's exception. */
package com.telvetor.vantage.com;

import com.telvetor.vantage.server.ErrorVectorException;

public class VantageComMgrException extends ErrorVectorException {

	public VantageComMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
