/*
 * Inherits all service behaviour from ConfigurationServiceImpl and adds only a constructor that
 * creates a log4j logger for the runtime class.
 */
package com.telvetor.vantage.components.web.impl.config.logs;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.logs.IConfigLogsSettingService;

import org.apache.log4j.Logger;

public class ConfigLogSettingServiceImpl extends ConfigurationServiceImpl implements IConfigLogsSettingService {
	private Logger log = null;
	
	public ConfigLogSettingServiceImpl() {
		log = Logger.getLogger(this.getClass());
	}

}
