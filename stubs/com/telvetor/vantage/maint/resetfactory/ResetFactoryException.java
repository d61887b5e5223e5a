/* Stand-in for the server's API: the factory-reset manager's exception. */
package com.telvetor.vantage.maint.resetfactory;

import com.telvetor.vantage.server.ErrorVectorException;

public class ResetFactoryException extends ErrorVectorException {

	public ResetFactoryException(int errCode, String source) {
		super(errCode, source);
	}
}
