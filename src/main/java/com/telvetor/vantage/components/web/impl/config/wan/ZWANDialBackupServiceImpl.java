/*
 * Declares a WAN dial-backup configuration service whose behaviour is all inherited from
 * ConfigurationServiceImpl; it adds only a log4j logger named after the runtime class.
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wan.IZWANDialBackupService;

import org.apache.log4j.Logger;

public class ZWANDialBackupServiceImpl extends ConfigurationServiceImpl implements IZWANDialBackupService
{
  private Logger log = Logger.getLogger(this.getClass());
	
}
