/* Stand-in for the server's API: one VPN 11d IPSec policy of a device (priority), under the IKE policy ikeOffset. */
package com.telvetor.vantage.comserver.commons.com.info;

import com.telvetor.vantage.service.vpn.TunnelStore;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class Vpn11Ipsec {

	private static final DynaClass TYPE = new BasicDynaClass("Vpn11Ipsec", null, new DynaProperty[] {
		new DynaProperty("priority", Integer.class), new DynaProperty("ikeOffset", Integer.class),
		new DynaProperty("name", String.class), new DynaProperty("active", Boolean.class),
		new DynaProperty("localAddr", String.class), new DynaProperty("remoteAddr", String.class),
		new DynaProperty("protocol", String.class), new DynaProperty("encapsulation", String.class),
		new DynaProperty("encryption", String.class), new DynaProperty("authentication", String.class),
		new DynaProperty("pfs", String.class), new DynaProperty("saLifeTime", Integer.class) });

	public DynaBean getInstance() {
		return TunnelStore.newBean(TYPE);
	}
}
