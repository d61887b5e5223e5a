/* Stand-in for an outside bean utility that no registry serves: a small working replacement. */
package com.goaliest.util;

import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Stand-in: copies between DynaBeans.
 */
public class GoalieBeanUtils {

	/** Copies every property both beans declare, leaving out the names in excluded. */
	public static void copyProperties(DynaBean dest, DynaBean orig, Vector excluded) {
		DynaProperty[] props = orig.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			String name = props[i].getName();
			if (!excluded.contains(name) && has(dest, name)) {
				dest.set(name, orig.get(name));
			}
		}
	}

	/** Whether the bean declares the property (a lazy bean counts only what it already holds). */
	public static boolean has(DynaBean bean, String name) {
		DynaProperty[] props = bean.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			if (props[i].getName().equals(name)) {
				return true;
			}
		}
		return false;
	}
}
