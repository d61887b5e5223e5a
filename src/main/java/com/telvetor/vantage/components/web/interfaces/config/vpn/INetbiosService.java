/*
 * Extends IConfigurationService with a global setting pair whose read side takes a Long device id
 * and returns a DynaBean.
 */
package com.telvetor.vantage.components.web.interfaces.config.vpn;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;

/**
 * The service that NetbiosServiceImpl offers the web layer.
 */
public interface INetbiosService extends IConfigurationService {
	/**
	 * The write side takes a Struts ActionForm rather than a DynaBean, so the caller passes the
	 * submitted form as it is.
	 */
	void editGlobalSetting(ActionForm aForm) throws Exception;
	DynaBean getGlobalSetting(Long aDeviceId) throws Exception;
}
