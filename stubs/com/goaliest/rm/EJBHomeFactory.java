/* Stand-in for outside code that no registry serves: a small working replacement of the EJB home factory. */
package com.goaliest.rm;

import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in: looks EJB homes up in the naming service that jndi.properties names.
 */
public class EJBHomeFactory {

	private static final EJBHomeFactory instance = new EJBHomeFactory();

	public static EJBHomeFactory getInstance() {
		return instance;
	}

	public Object lookUpHome(String jndiName) throws NamingException {
		return new InitialContext().lookup(jndiName);
	}
}
