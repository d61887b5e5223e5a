package com.telvetor.vantage.components.web.interfaces.config.logs;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that ConfigLogSettingServiceImpl offers the web layer.
 */
public interface IConfigLogsSettingService extends IConfigurationService {

}
