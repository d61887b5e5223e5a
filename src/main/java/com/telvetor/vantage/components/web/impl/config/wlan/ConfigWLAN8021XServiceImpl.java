/*
 * Serves the WLAN 802.1X tab by passing each request to the device configuration bean.
 * getConfigData reads a tab's values as a DynaBean, and setConfigData writes a submitted form for
 * a device and tab. checkRadius and checkStaticWepKey each read one yes/no flag for a device.
 * Failures reach the web layer as WebException, except that getConfigData logs non-configuration
 * failures and returns null. test only logs four named form fields; the logger is the only state.
 */
package com.telvetor.vantage.components.web.impl.config.wlan;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLAN8021XService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.DynaActionForm;

/**
 * Web service for the WLAN 802.1X tab. Each method looks up the TelveTorDeviceConfigLocal bean again
 * on every call, so no bean reference is kept between requests.
 */
public class ConfigWLAN8021XServiceImpl extends ConfigurationServiceImpl 
	 implements IConfigWLAN8021XService { 
	
	Logger logger = Logger.getLogger(this.getClass());


	public ConfigWLAN8021XServiceImpl() {
		super();
	}

	public void destroy() {
	}

	/**
	 * 
	 * @param deviceId
	 * @param tabId
	 * @throws java.lang.Exception
	 * @return DynaBean, or null if reading failed
	 */
	public DynaBean getConfigData(Long deviceId, int tabId) throws Exception {
    	logger.debug("Enter getConfigData");
    	
		try {
			// getInstance is called only for its effect and its result is dropped; the bean itself
			// comes from the static getTelveTorMgrLocal, given the bean name and local home class.
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal telveTorDeviceConfig = 
                                           (TelveTorDeviceConfigLocal)
			              EJBResourceMgr.getTelveTorMgrLocal(
			              "TelveTorDeviceConfigLocal",
			              TelveTorDeviceConfigLocalHome.class);
			// Whatever the bean returns for this device and tab id, null included, goes straight
			// to the caller.
			return telveTorDeviceConfig.getTabDynabean(deviceId, tabId);
			
        } catch(TelveTorDeviceConfigException e) {
			// A configuration failure keeps its error vector, so the caller sees the bean's own
			// error entries rather than a message string.
			throw new WebException(e.getErrVector());
        } catch(Exception e) {
            logger.error("ConfigWLAN8021XAction.getConfigData:" 
            		                                + e.getMessage(), e);
        	logger.debug("Exit getConfigData");
            // Any other failure is logged with its stack trace and reported as null, so callers
            // must treat a null result as a failed read.
            return null;
        }
	}

	/**
	 * 
	 *  setConfigData			Set configuration data to remote ui/EMS
	 * @param dynaBean			the dynaBean to be received
	 * @param deviceId			unique index of device
	 * @param tabId                     tab id
	 * @throws java.lang.Exception
	 */
	public void setConfigData(DynaActionForm dynaBean, Long deviceId, 
			int tabId) throws Exception {
		logger.debug("Enter setConfigData");
		
		try {
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal telveTorDeviceConfig = 
                                                (TelveTorDeviceConfigLocal)
				         EJBResourceMgr.getTelveTorMgrLocal(
				         "TelveTorDeviceConfigLocal",
				         TelveTorDeviceConfigLocalHome.class);
	   		// The whole form is handed over with the device and tab id; nothing is read back or
	   		// checked after the edit.
	   		telveTorDeviceConfig.editTelveTorDeviceConfig(
	   				dynaBean, deviceId, tabId);
		} catch(TelveTorDeviceConfigException e) {
			Vector errVector = e.getErrVector();
			throw new WebException(errVector);
		} catch(Exception e) {
			logger.error("ConfigWLAN8021XAction.setConfigData:"
					                                 + e.getMessage(),e);
			// Other failures are passed whole to the WebException constructor after logging.
			throw new WebException(e);
		}
	   
		// Reached only when the edit succeeded, since both catch blocks throw.
		logger.debug("Exit ConfigWLAN8021XAction.setConfigData");
	}

	/**
	 * @param deviceId
	 * @throws Exception
	 */	
	public boolean checkRadius(Long deviceId) throws Exception {

		logger.info("Enter checkRadius");
    
		boolean radiusSet = true;

		try {
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal telveTorDeviceConfig = 
			       (TelveTorDeviceConfigLocal)
			EJBResourceMgr.getTelveTorMgrLocal(
			"TelveTorDeviceConfigLocal",
			TelveTorDeviceConfigLocalHome.class);
			// On success the bean's answer replaces the initial true; on any failure the method
			// throws, so the initial value is never returned.
			radiusSet = telveTorDeviceConfig.checkRadius(deviceId);
		} catch(Exception e) {
			// Every exception, a configuration error included, becomes a WebException with only
			// this fixed text; neither the error vector nor the cause is passed along.
			throw new WebException(
			"checkRadius Fail");
		}
    
		logger.info("Exit checkRadius");
		return radiusSet;
	}	
    
    /**
     *  test()			print some attribute of dynaBean for test
     * @param dynaBean_Test	
     */
    protected void test(DynaBean dynaBean_Test){
    	logger.debug("Enter test");
    	
    	// A null bean is logged instead of dereferenced, so test can be given the result of a
    	// failed read.
    	if (dynaBean_Test == null){
    		logger.info("null pointer passed into WLAN>>802.1X Test");
    	}else{ 
    		logger.info("authCtrl: "
					+ dynaBean_Test.get("authCtrl"));
			logger.info("reAuthPeriod: "
					+ dynaBean_Test.get("reAuthPeriod"));
			logger.info("idleTimeout: "
					+ dynaBean_Test.get("idleTimeout"));
			logger.info("authDatabase: "
					+ dynaBean_Test.get("authDatabase"));
    	}
    	
    	logger.debug("Exit test");
    	return;
    }
    
	/**
	 * @param deviceId
	 * @throws Exception
	 */	
	public boolean checkStaticWepKey(Long deviceId) throws Exception {

		logger.debug("Enter checkStaticWepKey");
    
		boolean staticWepUsed = true;

		try {
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal telveTorDeviceConfig = 
			      (TelveTorDeviceConfigLocal)
			EJBResourceMgr.getTelveTorMgrLocal(
			  "TelveTorDeviceConfigLocal",
			  TelveTorDeviceConfigLocalHome.class);
			// As in checkRadius, the flag replaces the initial true only on success, and every
			// failure is rethrown with a fixed message.
			staticWepUsed = telveTorDeviceConfig.getStaticWepEncrpFlag(deviceId);
		} catch(Exception e) {
			throw new WebException(
			"checkStaticWepKey Fail");
		}
    
		logger.debug("Exit checkStaticWepKey");
		return staticWepUsed;
	}
        
}
