package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that ZWANDialBackupServiceImpl offers the web layer.
 */
public interface IZWANDialBackupService extends IConfigurationService {

}
