/* Stand-in for the server's API: the FwDetailInfo bean. */
package com.telvetor.vantage.maint.bean;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;

public class FwDetailInfo {

	private static final BasicDynaClass CLASS = Beans.dynaClass("FwDetailInfo", new Object[] {
		"deviceId", Long.class, "deviceName", String.class, "responseTime", Long.class,
		"resTmStr", String.class, "status", String.class, "deviceOwnerEmail", String.class });

	public DynaBean getInstance() {
		return Beans.make(CLASS);
	}
}
