/*
 * Adds no methods of its own; as an ITimeSettingService it offers only what its supertypes
 * provide.
 */
package com.telvetor.vantage.components.web.impl.config.general;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.general.ITimeSettingService;

import org.apache.log4j.Logger;

public class TimeSettingServiceImpl extends ConfigurationServiceImpl implements ITimeSettingService{

	/**
	 * The logger is named after the runtime class, so a subclass would log under its own name.
	 */
	Logger log = Logger.getLogger(getClass());
	
}
