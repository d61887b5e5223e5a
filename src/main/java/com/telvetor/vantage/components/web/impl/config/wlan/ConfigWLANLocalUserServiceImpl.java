/*
 * Reads the ISP service name of a device through the device configuration bean for the WLAN local
 * user page, as a single lookup with no state beyond the logger.
 */
package com.telvetor.vantage.components.web.impl.config.wlan;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANLocalUserService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import org.apache.log4j.Logger;

public class ConfigWLANLocalUserServiceImpl extends ConfigurationServiceImpl implements IConfigWLANLocalUserService {
	
	Logger logger = Logger.getLogger(this.getClass());

	public ConfigWLANLocalUserServiceImpl() {
		super();
	}
	

	/**
	 *  getISPName			get ISP service name of the device
	 * @param deviceId		
	 * @return ISP name, or null if reading failed
	 * @throws java.lang.Exception
	 */
	public String getISPName(Long deviceId) throws Exception {
		logger.debug("Enter getISPName");
		// Stays null unless the bean call returns, which is how a swallowed failure reaches the
		// caller.
		String res = null;
		
		try {
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal telveTorDeviceConfig = 
				(TelveTorDeviceConfigLocal)
				   		EJBResourceMgr.getTelveTorMgrLocal(
				                "TelveTorDeviceConfigLocal",
				                TelveTorDeviceConfigLocalHome.class);
			res = telveTorDeviceConfig.getISPName(deviceId);
	
		} catch(TelveTorDeviceConfigException e) {
			// A configuration error becomes a WebException with a fixed message; the bean's error
			// vector is not passed along.
			throw new WebException("getISPName fail");
		} catch(Exception e) {
			// Any other failure is only logged, so the method falls through and returns null.
			logger.error("getISPName: " + e.getMessage(), e);
			logger.debug("Exit getISPName");
		}
		
		return res;
	}
}
