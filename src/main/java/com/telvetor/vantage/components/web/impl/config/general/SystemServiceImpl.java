/*
 * Gives the web layer two device operations: a factory reset through a ResetFactoryLocal bean and
 * a configuration edit through a device-config bean. Each call looks up its bean through
 * EJBResourceMgr, resolving and caching that bean's home class in its own static field on first
 * use. Each method catches only its bean's own exception type and rethrows it as a WebException
 * carrying the error vector.
 */
package com.telvetor.vantage.components.web.impl.config.general;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.general.ISystemService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.maint.resetfactory.ResetFactoryException;
import com.telvetor.vantage.maint.resetfactory.ResetFactoryLocal;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;

public class SystemServiceImpl extends ConfigurationServiceImpl implements ISystemService{
	Logger log = Logger.getLogger(getClass());
	
	public void resetToFactory(Long cpeId) throws Exception{
		ResetFactoryLocal reset = (ResetFactoryLocal) EJBResourceMgr.getTelveTorMgrLocal("ResetFactoryLocal",
					            resetFactoryLocalHomeClass == null ?
					            (resetFactoryLocalHomeClass = classForName("com.telvetor.vantage.maint.resetfactory.ResetFactoryLocalHome"))
					                : resetFactoryLocalHomeClass);
		try{
			// cpeId goes to the bean unchecked; a ResetFactoryException becomes a WebException,
			// anything else escapes unchanged.
			reset.resetToFactory(cpeId);
		}catch(ResetFactoryException e){
			throw new WebException(e.getErrVector());
		}
	}
	
	/**
	 * Order matters: id is written into the form first, then the device config is edited with the
	 * same bean, id and type, and only then is setDeviceOverAll applied. For example id 7 and type
	 * 2 give set("id", 7), editTelveTorDeviceConfig(bean, 7, 2), setDeviceOverAll(bean); if the
	 * edit throws, setDeviceOverAll is never reached.
	 */
	public void editConfiguration(Long id, int type, ActionForm actionForm) throws Exception{
		TelveTorDeviceConfigLocal config = ((TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal",
					        telveTorDeviceConfigLocalHomeClass == null
					        	? (telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome"))
					        		: telveTorDeviceConfigLocalHomeClass));
		try{
			// actionForm must implement DynaBean. Otherwise the ClassCastException escapes, since
			// the catch below handles only TelveTorDeviceConfigException.
			DynaBean refBean = ((DynaBean) actionForm);
			// Putting id into the bean lets setDeviceOverAll, which receives only the bean, see
			// which device it applies to.
			refBean.set("id", id);
			config.editTelveTorDeviceConfig(refBean, id, type);
			config.setDeviceOverAll(refBean);
		}catch(TelveTorDeviceConfigException e){
			throw new WebException(e.getErrVector());
		}
	}
	
	/**
	 * One cache per home class; both stay null until the method that needs them first runs.
	 */
	static Class resetFactoryLocalHomeClass;
	static Class telveTorDeviceConfigLocalHomeClass;
	/**
	 * Same conversion as in the other services: a missing class becomes a NoClassDefFoundError
	 * with the original message.
	 */
	static Class classForName(String name) {
	    try {
	        return Class.forName(name);
	    } catch (ClassNotFoundException cnfe) {
	        throw new NoClassDefFoundError(cnfe.getMessage());
	    }
	}
}
