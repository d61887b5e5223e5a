/* Stand-in for the server's API: the bean of one DDNS record (idx, domainName, ...). */
package com.telvetor.vantage.comserver.commons.com.info;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

public class DDNSSub {

	public DynaBean getInstance() {
		return new LazyDynaBean();
	}
}
