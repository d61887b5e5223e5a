/* Stand-in for the server's API: the VPN editor's bean of one tunnel. */
package com.telvetor.vantage.service.vpneditor;

import com.telvetor.vantage.service.vpn.TunnelStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class GUITunnelBean {

	private static final DynaClass TYPE;

	static {
		// a tunnel's fields, the 11d IKE policy used at each end, and the add/edit flag
		List p = new ArrayList(Arrays.asList(TunnelStore.FIELDS));
		p.add(new DynaProperty("aIkeIdx", Integer.class));
		p.add(new DynaProperty("zIkeIdx", Integer.class));
		p.add(new DynaProperty("isNewVpnLink", Boolean.class));
		TYPE = new BasicDynaClass("GUITunnelBean", null, (DynaProperty[]) p.toArray(new DynaProperty[p.size()]));
	}

	public DynaBean getInstance() {
		return TunnelStore.newBean(TYPE);
	}
}
