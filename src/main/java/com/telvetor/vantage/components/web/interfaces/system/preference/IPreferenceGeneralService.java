package com.telvetor.vantage.components.web.interfaces.system.preference;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that PreferenceGeneralServiceImpl offers the web layer.
 */
public interface IPreferenceGeneralService {
	void destroy();
	void setGeneralSystemInfo(DynaBean form);
	void getGeneralSystemInfo(DynaBean form);
}
