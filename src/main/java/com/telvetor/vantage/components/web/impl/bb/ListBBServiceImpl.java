/*
 * Provides the list view's query by owner and byte category. It queries the BB manager and
 * converts the result to DynaBeans, then returns it. destroy is inherited from the parent facade.
 */
package com.telvetor.vantage.components.web.impl.bb;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.interfaces.bb.IListBBService;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.BBMgrLocalHome;

import java.util.Collection;

public class ListBBServiceImpl extends BBServiceImpl implements IListBBService {
	public Collection getBBInfoByOwnerAndCategory(final String user, final byte category) throws Exception {
		BBMgrLocal local=(BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
       // The owner argument here is named user, but it is passed on as the owner filter.
       Collection localAll = local.getBBInfoByOwnerAndCategory(user, category);
       // The conversion replaces the collection, so callers only ever see DynaBeans.
       localAll = local.convertLocalToDynaBean(localAll);
       return localAll;
	}
	// Loads a class by name, failing with NoClassDefFoundError when it is missing.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
