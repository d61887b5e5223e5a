package com.telvetor.vantage.components.web.commons.util;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;

/**
 * Helpers for the services that act as Struts actions.
 */
public class Utils {

	/**
	 * The bean's properties as "{name=value, ...}"; "null" for no bean. Reading does not change
	 * the bean (a LazyDynaBean is read through its map, so no property is created).
	 */
	public static String convertDynaBean(DynaBean bean) {
		if (bean == null) {
			return "null";
		}
		StringBuffer text = new StringBuffer("{");
		if (bean instanceof LazyDynaBean) {
			Iterator it = ((LazyDynaBean) bean).getMap().entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry e = (Map.Entry) it.next();
				text.append(text.length() > 1 ? ", " : "").append(e.getKey()).append('=').append(e.getValue());
			}
		} else {
			DynaProperty[] props = bean.getDynaClass().getDynaProperties();
			for (int i = 0; i < props.length; i++) {
				String name = props[i].getName();
				text.append(i > 0 ? ", " : "").append(name).append('=').append(bean.get(name));
			}
		}
		return text.append('}').toString();
	}

	/**
	 * Stores errors on the request where the pages look for them, as Action.saveErrors does: no
	 * errors, or an empty set, removes what was stored.
	 */
	public static void saveErrors(HttpServletRequest request, ActionErrors errors) {
		if (errors == null || errors.isEmpty()) {
			request.removeAttribute(Globals.ERROR_KEY);
			return;
		}
		request.setAttribute(Globals.ERROR_KEY, errors);
	}
}
