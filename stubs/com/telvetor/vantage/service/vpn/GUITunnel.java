/* Stand-in for the server's API: the bean of one VPN tunnel link. */
package com.telvetor.vantage.service.vpn;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;

public class GUITunnel {

	private static final DynaClass TYPE = new BasicDynaClass("GUITunnel", null, TunnelStore.FIELDS);

	public DynaBean getInstance() {
		return TunnelStore.newBean(TYPE);
	}
}
