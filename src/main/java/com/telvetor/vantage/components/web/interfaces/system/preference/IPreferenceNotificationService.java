package com.telvetor.vantage.components.web.interfaces.system.preference;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that PreferenceNotificationServiceImpl offers the web layer.
 */
public interface IPreferenceNotificationService {
	void destroy();
	void setNotificationInfo(DynaBean bean);
	void getNotificationInfo(DynaBean rBean);
}
