/*
 * Declares logon and logoff of a named user, with logoff overloaded with and without the
 * ActionServlet, and a credential check from a DynaBean.
 */
package com.telvetor.vantage.components.web.interfaces.security;

import com.telvetor.vantage.components.web.commons.WebException;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionServlet;

/**
 * The service that AuthenticationServiceImpl offers the web layer.
 */
public interface IAuthenticationService {
	void destroy();
	void logon(ActionServlet servlet, String user) throws ServiceLogonException;
	void logoff(ActionServlet servlet, String user) throws ServiceLogoffException;
	void logoff(String user) throws ServiceLogoffException;
	/**
	 * Declares two distinct checked exceptions, so callers can handle AuthenticationException
	 * apart from WebException. logon and logoff each throw their own exception type instead.
	 */
	void authenticate(DynaBean dn) throws AuthenticationException, WebException;
}
