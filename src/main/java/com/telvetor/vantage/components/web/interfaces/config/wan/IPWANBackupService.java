package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that PWANBackupServiceImpl offers the web layer.
 */
public interface IPWANBackupService extends IConfigurationService {

}
