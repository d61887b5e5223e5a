package com.telvetor.vantage.components.web.interfaces.config.adslmonitor;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that ConfigADSLMonitorServiceImpl offers the web layer.
 */
public interface IConfigADSLMonitorService {
	void destroy();
	void adslMonitor(DynaBean bean, long sgid, String opera) throws Exception;
}
