/*
 * Extends IConfigurationService with two copyDevice overloads that each take a Long, a second Long
 * and a boolean.
 */
package com.telvetor.vantage.components.web.interfaces.config.overall;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that OverallServiceImpl offers the web layer.
 */
public interface IOverallService extends IConfigurationService {
	void copyDevice(Long deviceId, Long bbid, boolean upper) throws Exception;
	/**
	 * Adds a DynaBean argument to the three-argument form. Both overloads declare a checked
	 * Exception.
	 */
	void copyDevice(Long deviceId, Long bbid, boolean upper, DynaBean zyDynaBean) throws Exception;
}
