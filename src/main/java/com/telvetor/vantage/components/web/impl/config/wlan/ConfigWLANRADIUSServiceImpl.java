package com.telvetor.vantage.components.web.impl.config.wlan;

import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANRADIUSService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.DynaActionForm;

/**
 * Web service for the WLAN RADIUS tab. Each method looks up the TelveTorDeviceConfigLocal bean again
 * on every call.
 */
public class ConfigWLANRADIUSServiceImpl extends ConfigurationServiceImpl implements IConfigWLANRADIUSService {
    
	Logger logger = Logger.getLogger(this.getClass());
	
	public ConfigWLANRADIUSServiceImpl() {
		super();
	}

	public void destroy() {
	}
	
    /**
     *  test()			print some attribute of dynaBean for test
     * @param dynaBean_Test			dynaBean which is prepared to be printed
     */
    protected void test(DynaBean dynaBean_Test){
    	logger.debug("Enter test");
    	
    	// There is no null check here. setConfigData only calls this after testing the bean for
    	// null.
    	logger.info("authActFlag: " 
    			          + dynaBean_Test.get("authActFlag"));    
		logger.info("authServerIP: " 
				          + dynaBean_Test.get("authServerIP"));
		logger.info("authPort: " 
				          + dynaBean_Test.get("authPort"));
		// shared secrets are not written to the log
		logger.info("authKey: ******");
		logger.info("accActFlag: " 
				          + dynaBean_Test.get("accActFlag"));
		logger.info("accServerIP: " 
				          + dynaBean_Test.get("accServerIP"));
		logger.info("accPort: " 
				          + dynaBean_Test.get("accPort"));
		logger.info("accKey: ******");
    	
    	logger.debug("Exit test");
    	return;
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
			return telveTorDeviceConfig.getTabDynabean(deviceId, tabId);
			
        } catch(TelveTorDeviceConfigException e) {
			// Device config errors are rethrown with their error vector. Any other failure is
			// logged and returns null.
			throw new WebException(e.getErrVector());
        } catch(Exception e) {
            logger.error("ConfigWLANRADIUSAction.getConfigLocal:" 
            		                                 + e.getMessage(), e);
        	logger.debug("Exit getConfigData");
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
	public void setConfigData(DynaActionForm dynaBean, Long deviceId, int tabId) throws Exception {
    	logger.debug("Enter .setConfigData");
    	
    	try {
			EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal telveTorDeviceConfig = 
                                                    (TelveTorDeviceConfigLocal)
	            EJBResourceMgr.getTelveTorMgrLocal(
	            "TelveTorDeviceConfigLocal",
	            TelveTorDeviceConfigLocalHome.class);
	   		telveTorDeviceConfig.editTelveTorDeviceConfig(
	   				             dynaBean, deviceId, tabId);
	   		
			// The tab is read back after the edit only to log what was stored. The result is never
			// returned.
			DynaBean tabDynaBean = telveTorDeviceConfig.getTabDynabean(deviceId, tabId);
			logger.info("WLAN>>RADIUS data from Database, Test set result!");
			if(tabDynaBean == null)
				logger.info("Noting in database!");
			else{
				test(tabDynaBean);
			}
		} catch(TelveTorDeviceConfigException e) {
			// Entries with code 5 are only logged. The first entry with any other code rethrows
			// the whole vector, so later entries are never examined. For example, codes [5, 7] log
			// once and then throw, while [5] alone or an empty vector returns normally.
			Vector errVector = e.getErrVector();
			// error code 5 means the database holds no data yet
			for(Iterator i=errVector.iterator();i.hasNext();){
				ErrorInfo errInfo = (ErrorInfo)i.next();
				if(errInfo.getErrCode() == 5){
					logger.info("YY_Message: Nothing in database! ");
				}
				else{ 
					throw new WebException(errVector);
		        }	
			}
		} catch(Exception e) {
			logger.error("setConfigData:" + e.getMessage(),e);
			throw new WebException(e);
		}
	   
    	logger.debug("Exit setConfigData");	   	
	}
	
	public boolean isRadiusUsed(Long deviceId) throws Exception {
		
		boolean radiusUsed = false;
		
		try{
			EJBResourceMgr.getInstance();
		    TelveTorDeviceConfigLocal telveTorDeviceConfig = 
                     (TelveTorDeviceConfigLocal)
	                EJBResourceMgr.getTelveTorMgrLocal(
	                "TelveTorDeviceConfigLocal",
	                TelveTorDeviceConfigLocalHome.class);
		    // A device config error is rethrown with its vector, any other failure as a
		    // WebException.
		    radiusUsed = telveTorDeviceConfig.getRadiusUsedFlag(deviceId);
		    	     
	    } catch(TelveTorDeviceConfigException e){
		    Vector errVector = e.getErrVector();
		    throw new WebException(errVector);
	    } catch(Exception e) {
		    logger.error("setConfigData:"+e.getMessage(),e);
		    throw new WebException(e);
	    }
	    return radiusUsed;
	}
}
