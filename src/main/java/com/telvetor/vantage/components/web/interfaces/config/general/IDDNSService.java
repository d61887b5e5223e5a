package com.telvetor.vantage.components.web.interfaces.config.general;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that DDNSServiceImpl offers the web layer.
 */
public interface IDDNSService extends IConfigurationService {

}
