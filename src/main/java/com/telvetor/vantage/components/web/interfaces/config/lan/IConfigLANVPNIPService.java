package com.telvetor.vantage.components.web.interfaces.config.lan;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that ConfigLANVPNIPServiceImpl offers the web layer.
 */
public interface IConfigLANVPNIPService {
	void destroy();
	DynaBean getConfigData(Long deviceId, int tabId) throws Exception;
	void setConfigData(DynaBean tabDynabean, Long deviceId, int tabId) throws Exception;
}
