package com.telvetor.vantage.components.web.interfaces.config.general;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that DeviceModeServiceImpl offers the web layer.
 */
public interface IDeviceModeService extends IConfigurationService {

}
