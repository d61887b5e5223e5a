package com.telvetor.vantage.components.web.interfaces.system.preference;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that PreferenceUAMServiceImpl offers the web layer.
 */
public interface IPreferenceUAMService {
	void destroy();
	void setUAMInfo(DynaBean bean) throws Exception;
	void getUAMInfo(DynaBean rBean) throws Exception;
}
