/* Stand-in for the server's API: one VPN 11d IKE policy of a device (index idx). */
package com.telvetor.vantage.comserver.commons.com.info;

import com.telvetor.vantage.service.vpn.TunnelStore;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class Vpn11Ike {

	private static final DynaClass TYPE = new BasicDynaClass("Vpn11Ike", null, new DynaProperty[] {
		new DynaProperty("idx", Integer.class), new DynaProperty("name", String.class),
		new DynaProperty("active", Boolean.class), new DynaProperty("myIp", String.class),
		new DynaProperty("secureGwAddr", String.class), new DynaProperty("negotiationMode", String.class),
		new DynaProperty("encryption", String.class), new DynaProperty("authentication", String.class),
		new DynaProperty("dhGroup", String.class), new DynaProperty("preSharedKey", String.class),
		new DynaProperty("saLifeTime", Integer.class) });

	public DynaBean getInstance() {
		return TunnelStore.newBean(TYPE);
	}
}
