/* Stand-in for the server's API: the FwUpgradeDetailForm bean. */
package com.telvetor.vantage.maint.bean;

import java.util.Vector;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;

public class FwUpgradeDetailForm {

	private static final BasicDynaClass CLASS = Beans.dynaClass("FwUpgradeDetailForm", new Object[] {
		"fwDetailInfos", Vector.class, "allAdminEmail", Vector.class });

	public DynaBean getInstance() {
		return Beans.make(CLASS);
	}
}
