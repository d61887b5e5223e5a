package com.telvetor.vantage.components.web.interfaces.config.nat;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that ConfigNATServiceImpl offers the web layer.
 */
public interface IConfigNATService {
	void editNAT(DynaBean eData, Long deviceId, int tabId) throws Exception;
	DynaBean getNATConfig(Long deviceId, int tabId) throws Exception;
	int isFullFeatureExist(Long deviceId) throws Exception;
	void destroy();
}
