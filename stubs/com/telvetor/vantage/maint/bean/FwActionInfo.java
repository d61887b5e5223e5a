/* Stand-in for the server's API: the FwActionInfo bean. */
package com.telvetor.vantage.maint.bean;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;

public class FwActionInfo {

	private static final BasicDynaClass CLASS = Beans.dynaClass("FwActionInfo", new Object[] {
		"admin", String.class, "actionTime", Long.class, "actTmStr", String.class, "note", String.class });

	public DynaBean getInstance() {
		return Beans.make(CLASS);
	}
}
