package com.telvetor.vantage.server;

import com.telvetor.vantage.commons.ErrorInfo;

import java.util.Vector;

/**
 * Stand-in: the common form of the server's manager exceptions, which carry a vector of ErrorInfo.
 */
public class ErrorVectorException extends Exception {

	private final Vector errVector = new Vector();

	public ErrorVectorException() {
	}

	public ErrorVectorException(String message) {
		super(message);
	}

	public ErrorVectorException(int errCode, String source) {
		super(errCode + ":" + source);
		addError(new ErrorInfo(errCode, source));
	}

	public void addError(ErrorInfo info) {
		errVector.add(info);
	}

	public Vector getErrVector() {
		return errVector;
	}
}
