package com.telvetor.vantage.components.web.interfaces.config.wan;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that WANISPIPServiceImpl offers the web layer.
 */
public interface IWANISPIPService extends IConfigurationService {

}
