/*
 * Gives the web layer read and write access to one configuration tab of a device through the
 * TelveTorDeviceConfigLocal manager. getConfigData fetches a tab's bean and setConfigData hands an
 * edited bean back for the same device and tab. Both methods look up the manager the same way,
 * through EJBResourceMgr with a home-interface Class that is loaded once and cached in a static
 * field they share. Neither method depends on the other having been called first.
 */
package com.telvetor.vantage.components.web.impl.config.lan;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANVPNIPService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * Thin web-layer wrapper over TelveTorDeviceConfigLocal; device config errors leave as WebException
 * carrying their error vector.
 */
public class ConfigLANVPNIPServiceImpl implements
		IConfigLANVPNIPService {

	Logger logger = null;

	public ConfigLANVPNIPServiceImpl() {
		logger = Logger.getLogger(this.getClass());
	}

	public void destroy() {
	}

	/**
	 * Gets the parsed data from TelveTorDeviceConfigLocal
	 * 
	 */
	public DynaBean getConfigData(Long deviceId, int tabId) throws Exception {
		logger.debug("Enter getConfigData");
		DynaBean tabDynabean = null;
		try {

			// The returned instance is discarded; the manager itself comes from the static
			// getTelveTorMgrLocal call that follows.
			EJBResourceMgr.getInstance();
			// The home class is resolved lazily: the first call loads it by name and stores it in
			// the static field, and later calls reuse the stored Class.
			TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal) EJBResourceMgr
					.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", this.telveTorDeviceConfigLocalHomeClass == null ? this.telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")
	: this.telveTorDeviceConfigLocalHomeClass);
			tabDynabean = local.getTabDynabean(deviceId, tabId);
		} catch (TelveTorDeviceConfigException zyxelex) {
			// Only TelveTorDeviceConfigException is translated; any other exception reaches the
			// caller unchanged.
			throw new WebException(zyxelex.getErrVector());
		}
		// Reached only when the lookup and fetch complete; a thrown exception skips this exit log.
		logger.debug("Exit getConfigData");
		return tabDynabean;
	}

	/**
	 * Implementation of holding the business method for editing the
	 * configuration
	 */
	public void setConfigData(DynaBean tabDynabean, Long deviceId,
			int tabId) throws Exception {
		logger.info("Enter setConfigData");
		try {
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal) EJBResourceMgr
					.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", this.telveTorDeviceConfigLocalHomeClass == null ? this.telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")
	: this.telveTorDeviceConfigLocalHomeClass);
			local
					.editTelveTorDeviceConfig(tabDynabean, deviceId, tabId);
		} catch (TelveTorDeviceConfigException zyxelex) {
			throw new WebException(zyxelex.getErrVector());
		}
		logger.info("Exit setConfigData");
	}

        /**
         * Static, so one cached home Class is shared by every instance and by both methods.
         */
        static Class telveTorDeviceConfigLocalHomeClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * lookup expressions can call it inline; that Error is not caught by the
	 * TelveTorDeviceConfigException handlers and reaches the caller.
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
