/*
 * Extends IConfigurationService with two boolean checks on a device's static route data, each
 * declaring a checked Exception.
 */
package com.telvetor.vantage.components.web.interfaces.config.staticroute;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that StaticRouteServiceImpl offers the web layer.
 */
public interface IStaticRouteService extends IConfigurationService {
	/**
	 * Receives the gateway as a String, so any parsing of its format happens in the
	 * implementation.
	 */
	boolean checkGatewayIP(Long aDeviceId, String aStaticRouteGW) throws Exception;
	boolean reloadStaticRouteBB(Long aDeviceId, DynaBean aStaticRouteBB) throws Exception;
}
