/* Stand-in for the server's API: makes the beans of this package from their DynaClass. */
package com.telvetor.vantage.maint.bean;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

final class Beans {

	private Beans() {
	}

	/** names and types alternate: "name", String.class, ... */
	static BasicDynaClass dynaClass(String name, Object[] props) {
		DynaProperty[] p = new DynaProperty[props.length / 2];
		for (int i = 0; i < p.length; i++) {
			p[i] = new DynaProperty((String) props[2 * i], (Class) props[2 * i + 1]);
		}
		return new BasicDynaClass(name, null, p);
	}

	static DynaBean make(BasicDynaClass c) {
		try {
			return c.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
