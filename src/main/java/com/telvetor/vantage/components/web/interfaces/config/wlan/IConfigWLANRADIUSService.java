/*
 * Extends IConfigurationService with a read/write pair: a DynaBean comes out and a DynaActionForm
 * goes in, keyed by a device id and a tab id.
 */
package com.telvetor.vantage.components.web.interfaces.config.wlan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;

/**
 * The service that ConfigWLANRADIUSServiceImpl offers the web layer.
 */
public interface IConfigWLANRADIUSService extends IConfigurationService {
	DynaBean getConfigData(Long deviceId, int tabId) throws Exception;
	void setConfigData(DynaActionForm dynaBean, Long deviceId, int tabId) throws Exception;
	/**
	 * A single boolean query per device that declares a checked Exception, like the data methods.
	 */
	boolean isRadiusUsed(Long deviceId) throws Exception;
}
