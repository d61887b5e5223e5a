/*
 * Serves the WLAN roaming tab through the device configuration bean, implementing its interface
 * directly rather than through the configuration base class. getConfigData reads the tab as a
 * DynaBean and returns null on non-configuration failures. setConfigData writes the form, then
 * reads the tab back and logs roamActFlag and roamPort through test. resetBool sets roamActFlag to
 * false on a form whose request lacks that parameter.
 */
package com.telvetor.vantage.components.web.impl.config.wlan;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANRoamingService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.DynaActionForm;

public class ConfigWLANRoamingServiceImpl implements IConfigWLANRoamingService {

	Logger logger = Logger.getLogger(this.getClass());

	public ConfigWLANRoamingServiceImpl() {
		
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
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal telveTorDeviceConfig = 
                    (TelveTorDeviceConfigLocal)
			     EJBResourceMgr.getTelveTorMgrLocal(
			     "TelveTorDeviceConfigLocal",
			     TelveTorDeviceConfigLocalHome.class);
			// Whatever the bean returns, null included, goes straight to the caller.
			return telveTorDeviceConfig.getTabDynabean(deviceId, tabId);
			
        } catch(TelveTorDeviceConfigException e) {
			throw new WebException(e.getErrVector());
        } catch(Exception e) {
            logger.error("getConfigData: " + e.getMessage(), e);
        	logger.debug("Exit getConfigData");
            // Non-configuration failures are logged and turned into a null result rather than
            // thrown.
            return null;
        }
	}

	
	/**
	 * 
	 * @param dynaBean
	 * @param deviceId
	 * @param tabId	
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
	   		telveTorDeviceConfig.editTelveTorDeviceConfig(
	   				dynaBean, deviceId, tabId);
	   				
			// The tab is read back after the edit only for logging; because this read sits in the
			// same try, its failure is reported as a WebException even though the edit has already
			// returned.
			DynaBean tabDynaBean = telveTorDeviceConfig.getTabDynabean(deviceId, tabId);
			logger.info("WLAN>>Roaming data from Database, Test set result");
			if(tabDynaBean == null){
				logger.info("Noting in database!");
			}
			else{ 
				// Called only with a non-null bean, since test dereferences it without a check.
				test(tabDynaBean);
	        }
	    } catch(TelveTorDeviceConfigException e) {
		     // Device config errors propagate with their error vector, other failures below as a
		     // WebException.
		     throw new WebException(e.getErrVector());
	    } catch(Exception e) {
		    logger.error("setConfigData: " + e.getMessage(), e);
		    // The cause is handed to WebException after logging; the exit log below runs only on
		    // success.
		    throw new WebException(e);
	    }
	   
		logger.debug("Exit setConfigData");
	}
    
    /**
     *  resetBool()			reset the boolean data to initial value(false)
     * @param dynaBean
     * @param request
     */
    protected void resetBool(DynaActionForm dynaBean, HttpServletRequest request) {
    	logger.debug("Enter ConfigWLANRoamingAction.resetBool");
   
    	// Only an absent parameter, not one with an empty value, triggers the reset; any value
    	// present leaves the form's field untouched.
    	if(request.getParameter("roamActFlag") == null){
    		dynaBean.set("roamActFlag", Boolean.FALSE);
		}
    	
    	logger.debug("Exit ConfigWLANRoamingAction.resetBool");
    	return;
    }
    
    /**
     *  test()			print some attribute of dynaBean for test
     * @param dynaBean_Test
     */
    protected void test(DynaBean dynaBean_Test){
    	logger.debug("Enter ConfigWLANRoamingAction.test");
    	
    	// No null check here, unlike the 802.1X version, so a null bean fails at this line.
    	logger.info("roamActFlag: " 
    			    + dynaBean_Test.get("roamActFlag"));
		logger.info("roamPort: " 
				    + dynaBean_Test.get("roamPort"));
    	
    	logger.debug("Enter ConfigWLANRoamingAction.test");
    	return;
    }   
}
