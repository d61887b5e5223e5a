/*
 * Writes and reads the VA system time through the system info manager bean, exchanging values as
 * DynaBean forms. vaTimeSetting hands the whole form to the manager. getVATime fetches the
 * manager's DynaBean and copies its properties into the caller's form. Both wrap manager failures
 * in a WebException that also carries the manager's error vector.
 */
package com.telvetor.vantage.components.web.impl.va;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.va.IVaTimeSettingService;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class VaTimeSettingServiceImpl implements IVaTimeSettingService {
	private Logger log = Logger.getLogger(this.getClass());
	
	@Override
	public void vaTimeSetting(DynaBean form) throws WebException, Exception {

		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		SystemInfoMgrLocal systemInfoMgrLocal =
			(SystemInfoMgrLocal) mgr .getTelveTorMgrLocal("SystemInfoMgrLocal",
					 systemInfoMgrLocalHomeClass == null ? ( systemInfoMgrLocalHomeClass = 
						classForName("com.telvetor.vantage.system.SystemInfoMgrLocalHome")) :  systemInfoMgrLocalHomeClass );

		try {
			systemInfoMgrLocal.setVATime(form);
		} catch (SystemInfoMgrException ex) {
			WebException ex2 = new WebException(ex);
			ex2.setExceptionVector(ex.getErrVector());
			throw ex2;
		}
	}
	
	@Override
	public void getVATime(DynaBean form) throws WebException, Exception {
		try {
       	    // The lookup sits inside the try, but only SystemInfoMgrException is caught, so lookup
       	    // failures propagate unwrapped.
       	    EJBResourceMgr mgr = EJBResourceMgr.getInstance();
            SystemInfoMgrLocal systemInfoMgrLocal =
                (SystemInfoMgrLocal)mgr.getTelveTorMgrLocal("SystemInfoMgrLocal",
                		systemInfoMgrLocalHomeClass == null ? (systemInfoMgrLocalHomeClass =
                        	classForName("com.telvetor.vantage.system.SystemInfoMgrLocalHome")) :  systemInfoMgrLocalHomeClass );

			DynaBean db = systemInfoMgrLocal.getVATime();
			
			// With nothing stored, the form is left exactly as the caller passed it, so its prior
			// values remain.
			if (db==null){
				log.debug("_NOTE:Noting in database!");	
			}else{
				log.debug("_NOTE: Data from dataBase!");	
				// Copies each same-named readable property from db into form (destination first),
				// so only properties both beans share are filled.
				BeanUtils.copyProperties(form,db);
			}
		} catch (SystemInfoMgrException ex) {
			WebException ex2 = new WebException(ex);
			ex2.setExceptionVector(ex.getErrVector());
			throw ex2;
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
