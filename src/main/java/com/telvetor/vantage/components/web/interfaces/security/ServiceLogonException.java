package com.telvetor.vantage.components.web.interfaces.security;

/**
 * A user could not be logged on.
 */
public class ServiceLogonException extends Exception {
}
