/*
 * Copies one device's configuration through TelveTorDeviceConfigLocal.copyDevice, taking a source
 * id, a bbid and a boolean flag. One overload also forwards a DynaBean. Both overloads resolve the
 * manager with a lazily cached home Class, log their arguments at debug level, and turn
 * TelveTorDeviceConfigException into WebException with its error vector. Unlike the other
 * services, neither calls EJBResourceMgr.getInstance() before the lookup.
 */
package com.telvetor.vantage.components.web.impl.config.overall;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.overall.IOverallService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class OverallServiceImpl extends ConfigurationServiceImpl implements
		IOverallService {
	
	private Logger log = null;
	
	public OverallServiceImpl () {
		log = Logger.getLogger(this.getClass());
	}

	public void destroy() {
		
	}

	/**
	 * copy device configuration.
	 * 
	 */
	public void copyDevice(Long deviceId, Long bbid, boolean upper) throws Exception {
		
		TelveTorDeviceConfigLocal telveTorDeviceConfigLocal = null;
		
		// The lookup sits outside the try, so a lookup failure propagates unchanged rather than as
		// WebException.
		telveTorDeviceConfigLocal =
    		(TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal(
    				"TelveTorDeviceConfigLocal", 
    				this.telveTorDeviceConfigLocalHomeClass == null ? this.telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")
	: this.telveTorDeviceConfigLocalHomeClass);
				
		log.debug("OverallServiceImpl copyDevice deviceId=" + deviceId +
    			 ",bbid=" + bbid + ",flag=" + upper);
		 
		 try {		
			 
			  telveTorDeviceConfigLocal.copyDevice(deviceId, bbid, upper);
		  
		 } catch (TelveTorDeviceConfigException zyxelex) {
				
			 // The failure is logged only at debug level, so it is silent when debug logging is
			 // off.
			 log.debug("OverallServiceImpl copyDevice exception" + 
					          zyxelex.getMessage());
			  throw new WebException(zyxelex.getErrVector());
			  
		 }	
	}
	
	/**
	 * copy device configuration.
	 * 
	 */
	public void copyDevice(Long deviceId, Long bbid, boolean upper, DynaBean zyDynaBean) throws Exception {
		
		TelveTorDeviceConfigLocal telveTorDeviceConfigLocal = null;
		
		telveTorDeviceConfigLocal =
    		(TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal(
    				"TelveTorDeviceConfigLocal", 
    				this.telveTorDeviceConfigLocalHomeClass == null ? this.telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")
	: this.telveTorDeviceConfigLocalHomeClass);
				
		// Java builds this string before log.debug checks the level, so Utils.convertDynaBean runs
		// on every call even when debug logging is off.
		log.debug("OverallServiceImpl copyDevice deviceId=" + deviceId +
    			 ",bbid=" + bbid + ",flag=" + upper + ",dynabean=" + Utils.convertDynaBean(zyDynaBean));
		 
		 try {		 		 	 		 

			 telveTorDeviceConfigLocal.copyDevice(deviceId, bbid, upper, zyDynaBean);
	  		  
		 } catch (TelveTorDeviceConfigException zyxelex) {
				
			 log.debug("OverallServiceImpl copyDevice exception " + 
					                  zyxelex.getMessage());
			  throw new WebException(zyxelex.getErrVector());
			  
		 }	
	
	}

	/**
	 * Cached home Class, shared by both copyDevice overloads across all instances.
	 */
	static Class telveTorDeviceConfigLocalHomeClass;

	/**
	 * The NoClassDefFoundError thrown here escapes both copyDevice methods untranslated, since it
	 * is raised during the lookup and not inside the try.
	 */
	static Class classForName(String name) {
	    Class c;
	    try {
	      c = Class.forName(name);
	    } catch (ClassNotFoundException ex) {
	      throw new NoClassDefFoundError(ex.getMessage());
	    }
	    return c;
	}
}
