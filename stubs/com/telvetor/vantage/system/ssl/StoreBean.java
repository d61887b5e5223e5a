/* Stand-in for the server's API: the bean describing the keystore's certificate. */
package com.telvetor.vantage.system.ssl;

import org.apache.commons.beanutils.BasicDynaBean;
import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

public class StoreBean {

	private static final BasicDynaClass CLASS = new BasicDynaClass("StoreBean", null, new DynaProperty[] {
		new DynaProperty("subject", String.class),
		new DynaProperty("issuer", String.class),
		new DynaProperty("serialNumber", String.class),
		new DynaProperty("notBefore", java.util.Date.class),
		new DynaProperty("notAfter", java.util.Date.class) });

	/** An empty keystore description. */
	public DynaBean getInstance() {
		return new BasicDynaBean(CLASS);
	}
}
