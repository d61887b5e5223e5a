/* Stand-in for the server's API: the FwUpgradeActionForm bean. */
package com.telvetor.vantage.maint.bean;

import java.util.Vector;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;

public class FwUpgradeActionForm {

	private static final BasicDynaClass CLASS = Beans.dynaClass("FwUpgradeActionForm", new Object[] {
		"fwActionInfos", Vector.class });

	public DynaBean getInstance() {
		return Beans.make(CLASS);
	}
}
