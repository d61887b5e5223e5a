package com.telvetor.vantage.components.web.commons;

import java.util.Vector;

/**
 * The error the services hand to the web layer: a message, the manager's error vector
 * (ErrorInfo elements), or another payload such as a code or a list of accounts.
 */
public class WebException extends RuntimeException {

	private Vector exceptionVector;

	private Object payload;

	public WebException(String message) {
		super(message);
	}

	public WebException(Vector errVector) {
		this.exceptionVector = errVector;
	}

	public WebException(Object payload) {
		super(String.valueOf(payload));
		this.payload = payload;
	}

	public WebException(Throwable cause) {
		super(cause);
	}

	public Vector getExceptionVector() {
		return exceptionVector;
	}

	public void setExceptionVector(Vector exceptionVector) {
		this.exceptionVector = exceptionVector;
	}

	public Object getPayload() {
		return payload;
	}
}
