/*
 * Restores the VA to factory settings by obtaining the system info manager bean from the
 * EJBResourceMgr singleton and calling its reset, with the home class resolved by name on first
 * use and cached in a static field.
 */
package com.telvetor.vantage.components.web.impl.va;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.va.IVaResetService;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;

public class VaResetServiceImpl implements IVaResetService {
	@Override
	public void vaReset() throws WebException, Exception {
		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		SystemInfoMgrLocal systemInfoMgrLocal = 
			(SystemInfoMgrLocal)mgr.getTelveTorMgrLocal("SystemInfoMgrLocal",
				systemInfoMgrLocalHomeClass == null ? (systemInfoMgrLocalHomeClass =
					classForName("com.telvetor.vantage.system.SystemInfoMgrLocalHome")) :  systemInfoMgrLocalHomeClass );
		try {
			systemInfoMgrLocal.resetVAFactory();
		} catch (SystemInfoMgrException ex) {
			// Only the cause is wrapped; any error vector on the manager exception is not copied,
			// unlike the time-setting service.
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
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
