package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that ZWANISPServiceImpl offers the web layer.
 */
public interface IZWANISPService extends IConfigurationService {

}
