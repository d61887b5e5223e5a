/* Stand-in for the server's API: the bean of a DDNS setting (active, userName, password, ddnsRecord). */
package com.telvetor.vantage.comserver.commons.com.info;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

public class DDNSMapping {

	public DynaBean getInstance() {
		return new LazyDynaBean();
	}
}
