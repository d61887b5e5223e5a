package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that PWANSetupServiceImpl offers the web layer.
 */
public interface IPWANSetupService extends IConfigurationService {

}
