package com.telvetor.vantage.components.web.interfaces.config.general;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that TimeSettingServiceImpl offers the web layer.
 */
public interface ITimeSettingService extends IConfigurationService {

}
