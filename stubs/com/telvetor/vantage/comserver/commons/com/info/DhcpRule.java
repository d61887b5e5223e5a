/* Stand-in for the server's API: the bean of one static DHCP rule (macAddress, ipAddress, idx). */
package com.telvetor.vantage.comserver.commons.com.info;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

public class DhcpRule {

	public DynaBean getInstance() {
		return new LazyDynaBean();
	}
}
