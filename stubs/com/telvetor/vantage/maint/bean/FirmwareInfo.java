/* Stand-in for the server's API: the FirmwareInfo bean. */
package com.telvetor.vantage.maint.bean;

import java.util.Vector;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;

public class FirmwareInfo {

	private static final BasicDynaClass CLASS = Beans.dynaClass("FirmwareInfo", new Object[] {
		"fwAlias", String.class, "model", Vector.class, "version", String.class, "date", String.class,
		"admin", String.class, "delActive", Boolean.class });

	public DynaBean getInstance() {
		return Beans.make(CLASS);
	}
}
