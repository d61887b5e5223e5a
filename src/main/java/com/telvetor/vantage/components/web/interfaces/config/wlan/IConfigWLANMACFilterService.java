package com.telvetor.vantage.components.web.interfaces.config.wlan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that ConfigWLANMACFilterServiceImpl offers the web layer.
 */
public interface IConfigWLANMACFilterService extends IConfigurationService {

}
