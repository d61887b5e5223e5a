/*
 * Handles user sign-in and sign-out against UserAccountMgrLocal, which is looked up through
 * EJBResourceMgr on each call. authenticate passes the given bean to login and turns a false
 * result or any error into the exception types declared for the web layer. logoff(String) calls
 * logout for the named user.
 */
package com.telvetor.vantage.components.web.impl.security;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.security.AuthenticationException;
import com.telvetor.vantage.components.web.interfaces.security.IAuthenticationService;
import com.telvetor.vantage.components.web.interfaces.security.ServiceLogoffException;
import com.telvetor.vantage.components.web.interfaces.security.ServiceLogonException;
import com.telvetor.vantage.uam.UserAccountMgrException;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountMgrLocalHome;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionServlet;

public class AuthenticationServiceImpl implements IAuthenticationService {

	/**
	* <p>
	* No resources to release.
	* </p>
	*/

	public void destroy() {
	}

	public void logon(ActionServlet servlet, String user) throws ServiceLogonException {


	}
	
	public void logoff(ActionServlet servlet, String user) throws ServiceLogoffException {
		
	}
	
	public void logoff(String user) throws ServiceLogoffException {
			
		EJBResourceMgr.getInstance();
        UserAccountMgrLocal userAccountLocal;
			
		try {
	        userAccountLocal = (UserAccountMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("UserAccountMgrLocal", UserAccountMgrLocalHome.class);
			userAccountLocal.logout( user );
		} catch (Exception e) {
			// Any failure, whether from the lookup or from logout itself, becomes a
			// ServiceLogoffException with a fixed message.
			throw new ServiceLogoffException("logout failed");
		}
			
	}

	public void authenticate(DynaBean dn) throws AuthenticationException, WebException {
		try{
			EJBResourceMgr.getInstance();
					
			UserAccountMgrLocal userAccountLocal = (UserAccountMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("UserAccountMgrLocal", UserAccountMgrLocalHome.class);
			boolean bstatus= userAccountLocal.login(dn);	
			
			// A false result from login is reported as AuthenticationException.
			if(!bstatus){
				throw new AuthenticationException("Authentication fail");
			}
		}
		catch (AuthenticationException e) {
			// It is rethrown unchanged so the generic catch below does not turn it into
			// WebException.
			throw e;
		}
		catch (UserAccountMgrException e) {
			// Account manager errors keep their error vector in the WebException, while any other
			// failure gets only the message fail.
			throw new WebException(e.getErrVector());
        }
		catch (Exception e) {
			throw new WebException("fail");
		}

		
	}

}
