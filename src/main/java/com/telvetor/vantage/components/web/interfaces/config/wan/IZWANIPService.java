package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that ZWANIPServiceImpl offers the web layer.
 */
public interface IZWANIPService extends IConfigurationService {

}
