package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that PWANAdvancedBackupServiceImpl offers the web layer.
 */
public interface IPWANAdvancedBackupService extends IConfigurationService {

}
