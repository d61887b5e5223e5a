/*
 * Service for the WLAN MAC filter page that adds nothing beyond its inherited base, holding only a
 * logger and an empty destroy.
 */
package com.telvetor.vantage.components.web.impl.config.wlan;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANMACFilterService;

import org.apache.log4j.Logger;

public class ConfigWLANMACFilterServiceImpl extends ConfigurationServiceImpl implements IConfigWLANMACFilterService {
	
	Logger logger = Logger.getLogger(this.getClass());
	
	public ConfigWLANMACFilterServiceImpl() {
		super();
	}

	public void destroy() {
	}

}
