package com.telvetor.vantage.components.web.interfaces.config.dmz;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that DMZServiceImpl offers the web layer.
 */
public interface IDMZService extends IConfigurationService {

}
