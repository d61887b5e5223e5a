/*
 * Adds a lookup by owner and byte category to the BB facade. The results come back as DynaBeans:
 * the manager query returns local objects, which a second call on the same manager converts.
 */
package com.telvetor.vantage.components.web.impl.bb;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.interfaces.bb.ICompBBService;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.BBMgrLocalHome;

import java.util.Collection;

import org.apache.log4j.Logger;

public class CompBBServiceImpl extends BBServiceImpl implements ICompBBService {
	private Logger log = Logger.getLogger(this.getClass());
	
    public void destroy() {
    }
	public Collection getBBInfoByOwnerAndCategory(final String owner, final byte category) throws Exception{
		BBMgrLocal local = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
		// The raw result holds manager-side objects; the next line must run before anything is
		// returned to the web layer.
		Collection bbInfos = local.getBBInfoByOwnerAndCategory(owner, category);
		// Reuses the same looked-up manager, so converting costs no second lookup.
		bbInfos = local.convertLocalToDynaBean(bbInfos);
		return bbInfos;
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
