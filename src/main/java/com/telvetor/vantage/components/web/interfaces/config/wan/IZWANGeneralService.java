package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that ZWANGeneralServiceImpl offers the web layer.
 */
public interface IZWANGeneralService extends IConfigurationService {

}
