/*
 * Adds no behavior of its own: it binds the configuration base class to the DMZ service interface
 * and keeps a per-instance logger.
 */
package com.telvetor.vantage.components.web.impl.config.dmz;

import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.dmz.IDMZService;

import org.apache.log4j.Logger;

public class DMZServiceImpl extends ConfigurationServiceImpl implements IDMZService
{
    Logger log = Logger.getLogger(getClass());
}
