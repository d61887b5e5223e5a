/*
 * Powers off the VA by obtaining the system info manager bean and calling its poweroff, turning
 * manager failures into WebException.
 */
package com.telvetor.vantage.components.web.impl.va;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.va.IVaShutdownService;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;

public class VaShutdownServiceImpl implements IVaShutdownService {
	@Override
	public void vaShutdown() throws WebException, Exception {
		// The static form of getTelveTorMgrLocal is used here; the home class is cached after first
		// use.
		SystemInfoMgrLocal systemInfoMgrLocal =
			(SystemInfoMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("SystemInfoMgrLocal",
				systemInfoMgrLocalHomeClass == null ? (systemInfoMgrLocalHomeClass =
					classForName("com.telvetor.vantage.system.SystemInfoMgrLocalHome")) :  systemInfoMgrLocalHomeClass );
		try {
			systemInfoMgrLocal.poweroff();
		} catch (SystemInfoMgrException ex) {
			// Only SystemInfoMgrException is wrapped; other exceptions from the lookup or the call
			// propagate unchanged through the throws Exception clause.
			throw new WebException(ex);
		}
	}
	
	@Override
	public void destroy() {
	}
	
	static Class systemInfoMgrLocalHomeClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			// A missing home class surfaces as NoClassDefFoundError, an Error that neither this
			// method's catch nor callers catching Exception will intercept.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
