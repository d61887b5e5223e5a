package com.telvetor.vantage.components.web.interfaces.security;

/**
 * A user could not be logged off.
 */
public class ServiceLogoffException extends Exception {

	public ServiceLogoffException(String message) {
		super(message);
	}
}
