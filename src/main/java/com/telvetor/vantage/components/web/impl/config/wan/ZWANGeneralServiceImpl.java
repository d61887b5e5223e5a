/*
 * Declares a general WAN configuration service that takes all of its behaviour from
 * ConfigurationServiceImpl and adds only a log4j logger named after the runtime class.
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wan.IZWANGeneralService;

import org.apache.log4j.Logger;

public class ZWANGeneralServiceImpl extends ConfigurationServiceImpl implements IZWANGeneralService
{
  private Logger log = Logger.getLogger(this.getClass());
	
}
