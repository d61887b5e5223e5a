package com.telvetor.vantage.components.web.impl.config.nat;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.config.nat.IConfigNATService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * Each method logs a TelveTorDeviceConfigException's message before rethrowing it as WebException
 * with its error vector.
 */
public class ConfigNATServiceImpl implements IConfigNATService {

	Logger log = null;

	public ConfigNATServiceImpl() {	
		log = Logger.getLogger(this.getClass());
	}

	/**
	 * Implementation of business method for editing the database with the new
	 * configuration
	 */
	public void editNAT(DynaBean eData, Long deviceId, int tabId) throws Exception {

		// Getting the local mgr i.e TelveTorDeviceConfigLocal

		EJBResourceMgr.getInstance();
		// The lookup sits outside the try, so its failures are neither logged nor wrapped.
		TelveTorDeviceConfigLocal telveTorDeviceConfigLocal = (TelveTorDeviceConfigLocal) EJBResourceMgr
				.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", this.telveTorDeviceConfigLocalHomeClass == null ? this.telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")
	: this.telveTorDeviceConfigLocalHomeClass);
		try {
			// calling the local mgr to edit the database with the new
			// configurations
			telveTorDeviceConfigLocal.editTelveTorDeviceConfig(eData, deviceId, tabId);
		} catch (TelveTorDeviceConfigException ze) {
		
			// Only the message is logged; the error vector goes to the WebException.
			log.error(ze.getMessage());
			throw new WebException(ze.getErrVector());
		}
	}

	/**
	 * Business method of getting the NAT configuration details
	 */

	public DynaBean getNATConfig(Long deviceId, int tabId)
			throws Exception {
		/*
		 * device Configuration
		 */
		EJBResourceMgr.getInstance();
		TelveTorDeviceConfigLocal telveTorDeviceConfigLocal = (TelveTorDeviceConfigLocal) EJBResourceMgr
				.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", this.telveTorDeviceConfigLocalHomeClass == null ? this.telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")
	: this.telveTorDeviceConfigLocalHomeClass);
		try {
			// create NAT dyna bean
			return telveTorDeviceConfigLocal.getTabDynabean(deviceId, tabId);
		} catch (TelveTorDeviceConfigException zyxelex) {
		
			log.error(zyxelex.getMessage());
			throw new WebException(zyxelex.getErrVector());
		}
	}

	/**
	 * Returns checkFullFeature's result unchanged; the initial 0 is never returned, since the only
	 * other path throws.
	 */
	public int isFullFeatureExist(Long deviceId) throws Exception {
		/*
		 * device Configuration
		 */
		EJBResourceMgr.getInstance();
		TelveTorDeviceConfigLocal telveTorDeviceConfigLocal = (TelveTorDeviceConfigLocal) EJBResourceMgr
				.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", this.telveTorDeviceConfigLocalHomeClass == null ? this.telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")
	: this.telveTorDeviceConfigLocalHomeClass);
		int result = 0;
		try {
			result = telveTorDeviceConfigLocal.checkFullFeature(deviceId);
		} catch (TelveTorDeviceConfigException zyxelex) {
		
			log.error(zyxelex.getMessage());

			throw new WebException(zyxelex.getErrVector());
		}
		return result;
	}
	/**
	 * Empty method
	 */

	public void destroy() {

	}

	/**
	 * Cached home class, shared by all instances and filled on first use.
	 */
	static Class telveTorDeviceConfigLocalHomeClass;

	/**
	 * ClassNotFoundException becomes NoClassDefFoundError, which the TelveTorDeviceConfigException
	 * handlers let through.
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
