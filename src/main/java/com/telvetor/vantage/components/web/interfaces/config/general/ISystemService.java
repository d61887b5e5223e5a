package com.telvetor.vantage.components.web.interfaces.config.general;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;

/**
 * The service that SystemServiceImpl offers the web layer.
 */
public interface ISystemService extends IConfigurationService {
	void resetToFactory(Long cpeId) throws Exception;
}
