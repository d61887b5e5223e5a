/* Stand-in for the server's API: one VPN 11d manual-key policy of a device (index idx). */
package com.telvetor.vantage.comserver.commons.com.info;

import com.telvetor.vantage.service.vpn.TunnelStore;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class Vpn11ManualKey {

	private static final DynaClass TYPE = new BasicDynaClass("Vpn11ManualKey", null, new DynaProperty[] {
		new DynaProperty("idx", Integer.class), new DynaProperty("name", String.class),
		new DynaProperty("active", Boolean.class), new DynaProperty("myIp", String.class),
		new DynaProperty("secureGwAddr", String.class), new DynaProperty("localAddr", String.class),
		new DynaProperty("remoteAddr", String.class), new DynaProperty("spi", Integer.class),
		new DynaProperty("encapsulation", String.class), new DynaProperty("encryption", String.class),
		new DynaProperty("encryptionKey", String.class), new DynaProperty("authentication", String.class),
		new DynaProperty("authenticationKey", String.class) });

	public DynaBean getInstance() {
		return TunnelStore.newBean(TYPE);
	}
}
