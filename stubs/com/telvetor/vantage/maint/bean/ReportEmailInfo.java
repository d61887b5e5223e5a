/* Stand-in for the server's API: the ReportEmailInfo bean. */
package com.telvetor.vantage.maint.bean;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;

public class ReportEmailInfo {

	private static final BasicDynaClass CLASS = Beans.dynaClass("ReportEmailInfo", new Object[] {
		"name", String.class, "email", String.class, "activeEN", Boolean.class });

	public DynaBean getInstance() {
		return Beans.make(CLASS);
	}
}
