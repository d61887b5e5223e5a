package com.telvetor.vantage.components.web.interfaces.config.wlan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that ConfigWLANLocalUserServiceImpl offers the web layer.
 */
public interface IConfigWLANLocalUserService extends IConfigurationService {
	String getISPName(Long deviceId) throws Exception;
}
