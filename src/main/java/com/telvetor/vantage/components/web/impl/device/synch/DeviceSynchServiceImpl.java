package com.telvetor.vantage.components.web.impl.device.synch;

import com.telvetor.vantage.com.VantageComMgrException;
import com.telvetor.vantage.com.VantageComMgrLocal;
import com.telvetor.vantage.com.VantageComMgrLocalHome;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.device.synch.IDeviceSynchService;

import org.apache.log4j.Logger;

public class DeviceSynchServiceImpl implements IDeviceSynchService{
	
	
    Logger logger = Logger.getLogger(this.getClass());	
    
	public DeviceSynchServiceImpl() {
		
	}
	
	

	public void destroy() {

	}

	/**
	 * Asks the communication manager to force a sync of the given device. A VantageComMgrException
	 * reaches the caller as a WebException with a fixed message and no cause; any other failure,
	 * including the bean lookup, is logged and reaches the caller as a WebException with its cause.
	 */
	public void syncDevice(long deviceId) throws Exception {
        logger.debug("Enter syncDevice");

        try {
            EJBResourceMgr manager = EJBResourceMgr.getInstance();

            VantageComMgrLocal comMgr = (VantageComMgrLocal)manager.getTelveTorMgrLocal("VantageComMgrLocal",VantageComMgrLocalHome.class);
            comMgr.forceSyncDevice(deviceId);
        }catch(VantageComMgrException e) {
            throw new WebException("syncDevice Fail");
        }catch(Exception e) {
            logger.error("syncDevice: "+ e.getMessage(), e);
            throw new WebException(e);
        }

        logger.debug("Exit syncDevice");

		
	}



	/**
	 * Same error handling as syncDevice, but it calls the manager's syncFromDevice instead.
	 */
	public void syncFromDevice(long deviceId) throws Exception {
        logger.debug("Enter syncFromDevice");

        try {
            EJBResourceMgr manager = EJBResourceMgr.getInstance();

            VantageComMgrLocal comMgr = (VantageComMgrLocal)manager.getTelveTorMgrLocal("VantageComMgrLocal",VantageComMgrLocalHome.class);
            comMgr.syncFromDevice(deviceId);
        }catch(VantageComMgrException e) {
            throw new WebException("Synch From Device Fail");
        }catch(Exception e) {
            logger.error("syncFromDevice: "+ e.getMessage(), e);
            throw new WebException(e);
        }

        logger.debug("Exit syncFromDevice");
	}

}
