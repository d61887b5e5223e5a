package com.telvetor.vantage.components.web.interfaces.security;

/**
 * The user's credentials were refused.
 */
public class AuthenticationException extends Exception {

	public AuthenticationException(String message) {
		super(message);
	}
}
