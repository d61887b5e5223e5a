/*
 * Ties IZWANISPService's sibling IZWANIPService to ConfigurationServiceImpl with no methods of its
 * own, so calls run inherited code.
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wan.IZWANIPService;

import org.apache.log4j.Logger;

public class ZWANIPServiceImpl extends ConfigurationServiceImpl implements IZWANIPService {
	/**
	 * getClass() names the logger after the runtime class, not this declaring class.
	 */
	private Logger log = Logger.getLogger(this.getClass());
}
