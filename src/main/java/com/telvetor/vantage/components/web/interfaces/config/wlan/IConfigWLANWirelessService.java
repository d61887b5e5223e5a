/*
 * Extends IConfigurationService with a form-based get/set pair that declares checked Exceptions,
 * and a boolean query by a Long id. It also declares several conversion helpers that declare no
 * checked exception.
 */
package com.telvetor.vantage.components.web.interfaces.config.wlan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;

/**
 * The service that ConfigWLANWirelessServiceImpl offers the web layer.
 */
public interface IConfigWLANWirelessService extends IConfigurationService {
	DynaBean getConfigData(DynaActionForm formData, Long devID, int tabId) throws Exception;
	void setConfigData(DynaActionForm formData, Long devID, int tabId) throws Exception;
	boolean doesHideWepKey(Long bbId) throws Exception;
	/**
	 * convert and the revert overloads each return the same type they receive, so calls can be
	 * chained.
	 */
	DynaActionForm convert(DynaActionForm formData);
	DynaActionForm revert(DynaActionForm formData);
	DynaBean revert(DynaBean dynaBean);
	DynaBean getRevertData(DynaBean dynaBean);
	/**
	 * Accepts a DynaActionForm but returns a plain DynaBean.
	 */
	DynaBean getCopyAndConvert(DynaActionForm formData);
}
