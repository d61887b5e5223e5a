package com.telvetor.vantage.components.web.commons;

import org.apache.commons.beanutils.DynaBean;

/**
 * Maps a bean's property between the value a page's form holds and the code the device uses,
 * through a table of OptionsConstant. The bean is changed in place and returned; a null value, or
 * one the table does not hold, stays as it is.
 */
public class DeviceConstantConvert {

	/**
	 * The form's value of property becomes the device's code.
	 */
	public static <B extends DynaBean> B convert(B bean, String property, byte[][] table) {
		return map(bean, property, table, 0, 1);
	}

	/**
	 * The device's code of property becomes the form's value.
	 */
	public static <B extends DynaBean> B revert(B bean, String property, byte[][] table) {
		return map(bean, property, table, 1, 0);
	}

	/**
	 * Each of properties becomes the device's code, through the table of the same index.
	 */
	public static <B extends DynaBean> B convert(B bean, String[] properties, byte[][][] tables) {
		for (int i = 0; i < properties.length; i++) {
			map(bean, properties[i], tables[i], 0, 1);
		}
		return bean;
	}

	/**
	 * Each of properties becomes the form's value, through the table of the same index.
	 */
	public static <B extends DynaBean> B revert(B bean, String[] properties, byte[][][] tables) {
		for (int i = 0; i < properties.length; i++) {
			map(bean, properties[i], tables[i], 1, 0);
		}
		return bean;
	}

	private static <B extends DynaBean> B map(B bean, String property, byte[][] table, int from, int to) {
		Object value = bean.get(property);
		if (value != null) {
			byte b = ((Number) value).byteValue();
			for (int i = 0; i < table.length; i++) {
				if (table[i][from] == b) {
					bean.set(property, Byte.valueOf(table[i][to]));
					break;
				}
			}
		}
		return bean;
	}
}
