/*
 * Pairs IZWANISPService with ConfigurationServiceImpl and declares no methods, so every interface
 * call is served by inherited code.
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wan.IZWANISPService;

import org.apache.log4j.Logger;

public class ZWANISPServiceImpl extends ConfigurationServiceImpl implements IZWANISPService {
	/**
	 * Each instance fetches its logger by runtime class, so a subclass would log under its own
	 * name.
	 */
	private Logger log = Logger.getLogger(this.getClass());
}
