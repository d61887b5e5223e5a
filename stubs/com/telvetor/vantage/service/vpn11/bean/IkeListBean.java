/* Stand-in for the server's API: one entry (index, name) of a device's IKE policy list. */
package com.telvetor.vantage.service.vpn11.bean;

import com.telvetor.vantage.service.vpn.TunnelStore;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;

public class IkeListBean {

	private static final DynaClass TYPE = new BasicDynaClass("IkeListBean", null, new DynaProperty[] {
		new DynaProperty("idx", Integer.class), new DynaProperty("name", String.class) });

	public DynaBean getInstance() {
		return TunnelStore.newBean(TYPE);
	}
}
