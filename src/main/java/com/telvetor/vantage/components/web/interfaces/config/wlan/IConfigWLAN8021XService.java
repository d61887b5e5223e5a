/*
 * Extends IConfigurationService with a read that returns a DynaBean and a write that takes a
 * DynaActionForm, both keyed by a Long device id and an int tab id. It also declares two boolean
 * checks per device.
 */
package com.telvetor.vantage.components.web.interfaces.config.wlan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;

/**
 * The service that ConfigWLAN8021XServiceImpl offers the web layer.
 */
public interface IConfigWLAN8021XService extends IConfigurationService {
	DynaBean getConfigData(Long deviceId, int tabId) throws Exception;
	void setConfigData(DynaActionForm dynaBean, Long deviceId, int tabId) throws Exception;
	/**
	 * Both checks take only the device id and declare a checked Exception.
	 */
	boolean checkRadius(Long deviceId) throws Exception;
	boolean checkStaticWepKey(Long deviceId) throws Exception;
}
