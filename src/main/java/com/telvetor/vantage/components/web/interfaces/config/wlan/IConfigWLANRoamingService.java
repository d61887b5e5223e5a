/*
 * Does not extend IConfigurationService. It declares its own destroy beside a DynaBean read and a
 * DynaActionForm write, both keyed by a device id and a tab id.
 */
package com.telvetor.vantage.components.web.interfaces.config.wlan;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;

/**
 * The service that ConfigWLANRoamingServiceImpl offers the web layer.
 */
public interface IConfigWLANRoamingService {
	void destroy();
	DynaBean getConfigData(Long deviceId, int tabId) throws Exception;
	void setConfigData(DynaActionForm dynaBean, Long deviceId, int tabId) throws Exception;
}
