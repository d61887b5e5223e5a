package com.telvetor.vantage.components.web.commons;

/**
 * A manager bean could not be looked up or created.
 */
public class EJBResourceMgrException extends Exception {

	public EJBResourceMgrException(String message, Throwable cause) {
		super(message, cause);
	}
}
