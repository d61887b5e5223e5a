/*
 * Answers static-route requests from the web layer by handing either a device id with a gateway
 * string, or a device id with a bean of route fields, to the device configuration bean fetched
 * through EJBResourceMgr under the name TelveTorDeviceConfigLocal.
 */
package com.telvetor.vantage.components.web.impl.config.staticroute;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.staticroute.IStaticRouteService;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * Thin delegates to the TelveTorDeviceConfigLocal bean, which does the real checking and reloading.
 * Each call looks the bean up again, and its exceptions reach the caller unwrapped.
 */
public class StaticRouteServiceImpl extends ConfigurationServiceImpl implements
		IStaticRouteService {
	Logger log = Logger.getLogger(this.getClass());

	/**
	 * Returns the bean's checkGatewayIP answer for this device and gateway; no check happens here,
	 * so a null id or gateway is passed on unchanged.
	 */
	public boolean checkGatewayIP(Long aDeviceId, String aStaticRouteGW)
			throws Exception {
		TelveTorDeviceConfigLocal zyConfigMgr = (TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal(
				"TelveTorDeviceConfigLocal",
				TelveTorDeviceConfigLocalHome.class);
		boolean returnValue = zyConfigMgr.checkGatewayIP(aDeviceId,
				aStaticRouteGW);
		return returnValue;
	}

	/**
	 * The DynaBean goes to the bean's reloadStaticRouteBB unchanged, and its boolean comes back as
	 * is.
	 */
	public boolean reloadStaticRouteBB(Long aDeviceId, DynaBean aStaticRouteBB)
			throws Exception {

		TelveTorDeviceConfigLocal zyConfigMgr = (TelveTorDeviceConfigLocal) EJBResourceMgr
				.getTelveTorMgrLocal(
						"TelveTorDeviceConfigLocal",
						TelveTorDeviceConfigLocalHome.class);
		return zyConfigMgr.reloadStaticRouteBB(aDeviceId, aStaticRouteBB);
	}

}
