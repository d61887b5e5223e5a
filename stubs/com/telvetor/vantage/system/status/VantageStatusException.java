/* Stand-in for the server's API: the VantageStatus manager's exception. */
package com.telvetor.vantage.system.status;

import com.telvetor.vantage.server.ErrorVectorException;

public class VantageStatusException extends ErrorVectorException {

	public VantageStatusException(String message) {
		super(message);
	}
}
