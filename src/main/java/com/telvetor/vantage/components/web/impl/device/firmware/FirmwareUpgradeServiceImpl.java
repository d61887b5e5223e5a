/*
 * Web-tier service that passes firmware queries, device upgrades and scheduled-task operations on
 * to a local firmware manager bean. Every method except destroy looks up that manager through
 * EJBResourceMgr by the name "TelveTorFirmwareMgrLocal" and its home class, makes one or two
 * manager calls, and logs the outcome. Most methods turn a manager exception into a null or false
 * return. UpgradeFWScheduler rethrows it, and removeFromScheduler wraps it in a WebException.
 * UpgradeFWScheduler and deleteSchedulers call notifyMonitor after they change the stored
 * schedules. The only instance state is the logger.
 */
package com.telvetor.vantage.components.web.impl.device.firmware;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.EJBResourceMgrException;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService;
import com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrException;
import com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrLocal;
import com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrLocalHome;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * Firmware management service
 */
public class FirmwareUpgradeServiceImpl
              implements IFirmwareUpgradeService {
	/**
	 * Keyed by the runtime class, so a subclass instance logs under the subclass's name.
	 */
	Logger logger = Logger.getLogger(this.getClass());

	    /* (non-Javadoc)
	    * @see com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService#destroy()
	    */
    public void destroy() {
    }
	    /* (non-Javadoc)
	    * @see com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService#getDeviceAndFirmwaresByType(String,String,String)
	    */
	public DynaBean getDeviceAndFirmwaresByType(String deviceType, String deviceVersion, String model) throws Exception{

	
		// Only TelveTorFirmwareMgrException is caught here, so any other exception from the lookup
		// or the call propagates through the throws clause.
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	
	      return telveTorFirmwareMgrLocal.getFirmwareDeviceByType(deviceType, deviceVersion, model);
	    }
	    catch (TelveTorFirmwareMgrException ee)
	    {
	    	logger.error("FirmwareUpgradeServiceImpl.getDevicesAndFirmwares: "+ee.getMessage());
	    }
		// Reached only after a caught manager exception, so callers cannot tell a failure from a
		// manager that itself returned null.
		return null;
	}
	
		
	public DynaBean getDeviceAndFirmwaresByID(long deviceId) throws Exception{
		logger.info("Enter getDeviceAndFirmwares(long deviceID)");
	
		// The second catch takes every Exception, so despite its throws clause no Exception leaves
		// this method and any failure ends as null.
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	      
	      return telveTorFirmwareMgrLocal.getFirmwareDeviceByID(deviceId);
	       
	    }
	    catch (TelveTorFirmwareMgrException ee)
	    {
	    	logger.error("getDeviceAndFirmwares(long deviceID): "+ee.getMessage());
	    }
	    catch (Exception ee)
	    {
	    	logger.error("getDeviceAndFirmwares(long deviceID): "+ee.getMessage());
	    }
		return null;
	}
	public DynaBean getDeviceAndFirmwaresInTypeView(String deviceType, String deviceVersion, String model) throws Exception{
		logger.debug("Enter getDeviceAndFirmwares(in TypeView)");
		
		// Same handling as the by-ID lookup: any Exception is logged and turned into a null
		// return.
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	      return  telveTorFirmwareMgrLocal.getFirmwareDeviceByTypeView(deviceType, deviceVersion, model);
	    }
	    catch (TelveTorFirmwareMgrException ee)
	    {
	    	logger.error("getDeviceAndFirmwares(in TypeView): "+ee.getMessage());
	    }
	    catch (Exception ee)
	    {
	    	logger.error("getDeviceAndFirmwares(in TypeView): "+ee.getMessage());
	    }
		return null;
	}
	public boolean UpgradeDeviceWithFW(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID) throws Exception{
		boolean bSuccess = false;
		logger.debug("Enter FirmwareUpgradeServiceImpl.UpgradeDeviceWithFW");
		// Only TelveTorFirmwareMgrException is caught, so a failed lookup still propagates to the
		// caller rather than giving false.
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);

	      // Success means only that the manager call returned; any TelveTorFirmwareMgrException
	      // yields false, other exceptions propagate.
	      telveTorFirmwareMgrLocal.UpgradeDeviceMsg(devInfo, firmWareFiles, cfgLocation, adminID);
	      bSuccess = true;
	      logger.debug("Exit FirmwareUpgradeServiceImpl.UpgradeDeviceWithFW");
	      return bSuccess;
	    }
		catch (TelveTorFirmwareMgrException ee)
	    {
			logger.error("FirmwareUpgradeServiceImpl.UpgradeDeviceWithFW: "+ee.getMessage());
	    }
		// Reached only when the manager threw, so bSuccess is still false here.
		logger.debug("Exit FirmwareUpgradeServiceImpl.UpgradeDeviceWithFW");
		return bSuccess;
	}
	/* (non-Javadoc)
	 * @see com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService#UpgradeFWScheduler(DynaBean, Collection, String, String, Long)
	 * 
	 * stores the scheduled task through telveTorFirmwareMgrLocal.setScheduledTask and then notifies the firmware monitor
	 * 
	 */
	public boolean UpgradeFWScheduler(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID, Long lSchedule) throws Exception
	{
		boolean bSuccess = false;
		logger.debug("Enter FirmwareUpgradeServiceImpl.UpgradeFWScheduler");
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	      logger.info("UpgradeFWScheduler: admin-"+adminID+" id-"+lSchedule);
	      // The schedule value lSchedule is passed on unchanged; this method does no validation of
	      // it.
	      telveTorFirmwareMgrLocal.setScheduledTask(devInfo, firmWareFiles, cfgLocation, adminID, lSchedule);
	      
	      // Runs only after setScheduledTask returned, so the monitor is told about the stored
	      // task; if storing throws, no notification is sent.
	      telveTorFirmwareMgrLocal.notifyMonitor();
	      bSuccess = true;
	      logger.debug("Exit FirmwareUpgradeServiceImpl.UpgradeFWScheduler");
	      return bSuccess;
	    }
		catch (TelveTorFirmwareMgrException ee)
	    {
			logger.error("FirmwareUpgradeServiceImpl.UpgradeFWScheduler: "+ee.getMessage());
			// Unlike the other methods, the manager exception is rethrown, so this method either
			// returns true or throws and never returns false.
			throw ee;
	    }
		
	}
	/**
	 * return the schedule DynaBean whose "id" property equals the given id,
	 * or null if there is none
	 * 
	 * @throws Exception if there are no schedules at all
	 */
	public DynaBean getScheduler(Long id) throws Exception{
		logger.debug("Enter FirmwareUpgradeServiceImpl.getScheduler");
		DynaBean dnaActiveSchedule = null;
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	      // get all scheduler 
	      Collection colSchedulers = telveTorFirmwareMgrLocal.getSchedules();
	      // A null collection and an empty one are treated alike. The plain Exception thrown here
	      // is not caught by the catch below and reaches the caller.
	      if (colSchedulers ==null || colSchedulers.size() ==0)
	         throw new Exception("Error: There is no any scheduler");
	      // take out one specified id
	      Iterator iter = colSchedulers.iterator();
	      // The loop scans the whole collection, but the null check keeps only the first match;
	      // for stored ids 3, 7, 7 and id 7, the bean at the second position is returned.
	      while (iter.hasNext()) {
	        DynaBean dna = (DynaBean) iter.next();
	        if ( dnaActiveSchedule == null && dna.get("id").equals(id) == true)
	        {
	        	   dnaActiveSchedule = dna;
	        }
	        	
	      }
	      return dnaActiveSchedule;
	       
	    }
	    catch (TelveTorFirmwareMgrException ee)
	    {
	    	logger.error("FirmwareUpgradeServiceImpl.getScheduler: "+ee.getMessage());
	    }
	    // Reached only after a caught manager exception; a missing id returns null from inside the
	    // try instead.
	    logger.debug("Exit FirmwareUpgradeServiceImpl.getScheduler");
	    return null;
	}
    /**
     * Declares no checked exceptions, so every Exception from the lookup or the manager is caught
     * below and becomes null.
     */
    public Collection getScheduledTaskById(Long id, String user)
	{	
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	      logger.info("FirmwareUpgradeServiceImpl.getScheduledTaskById,id="+id+", user="+user);
	      // The manager's collection is returned as is, filtered by both id and user on the
	      // manager side.
	      return telveTorFirmwareMgrLocal.getScheduledTask(id, user);
	      
	    }
	    catch (Exception ee)
	    {
	    	logger.error("FirmwareUpgradeServiceImpl.getScheduledTaskById: "+ee.getMessage());
	    }
		return null;
	}
	/* (non-Javadoc)
	 * @see com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService#getFirmwaresColl(String,String)
	 */
	public Collection getFirmwaresColl(String deviceType, String model)
    {
		// Same lookup as the other methods, written on one line; any Exception is logged and gives
		// null.
		try{
			EJBResourceMgr  res   = EJBResourceMgr.getInstance();
			TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  = (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal("TelveTorFirmwareMgrLocal",TelveTorFirmwareMgrLocalHome.class);
    
		    return telveTorFirmwareMgrLocal.getFirmwaresColl(deviceType, model);
		
		}catch (Exception e) {
			logger.error("FirmwareUpgradeServiceImpl.getFirmwaresColl: "+e.getMessage());
		}
		// Null here means the lookup or the manager call failed.
		return null;
    }
	
	/* (non-Javadoc)
	 * @see com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService#getAllScheduler(String)
	 * 
	 * call TelveTorFirmwareMgrLocal.getSchedulesByUID to return Collection of DynaBean
	 */
	public Collection getAllScheduler(String admName)
	            	{
		logger.info("Enter FirmwareUpgradeServiceImpl.getSchedulers, uid="+admName);
		Collection cols = null;
		// Catches both manager and lookup exceptions; anything else must be unchecked, since no
		// throws clause is declared.
		try
	    {
	      EJBResourceMgr            res   = EJBResourceMgr.getInstance();
	
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)res.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	      cols = telveTorFirmwareMgrLocal.getSchedulesByUID(admName);
	      logger.debug("Exit FirmwareUpgradeServiceImpl.getSchedulers");
	      return cols;
	      
	    }
	    catch (TelveTorFirmwareMgrException ee)
	    {
	    	logger.error("FirmwareUpgradeServiceImpl.getSchedulers: "+ee.getMessage());
	    }
	    catch (EJBResourceMgrException e) {
	    	logger.error("FirmwareUpgradeServiceImpl.getSchedulers: "+e.getMessage());
		}
	    logger.debug("Exit FirmwareUpgradeServiceImpl.getSchedulers");
	    // Reached only after one of the two caught exceptions; a successful call returns from
	    // inside the try.
	    return null;
	}
	/* (non-Javadoc)
	 * @see com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService#deleteSchedulers(Collection, String)
	 */
	public Collection deleteSchedulers(Collection cols, String admName) throws Exception
	{
		logger.debug("Enter FirmwareUpgradeServiceImpl.deleteSchedulers");
		Collection colsSelected = null;
		try
	    {
	      // Uses the static form of getTelveTorMgrLocal instead of going through getInstance as
	      // the other methods do.
	      TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
	             (TelveTorFirmwareMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
	                "TelveTorFirmwareMgrLocal",
	                TelveTorFirmwareMgrLocalHome.class);
	      colsSelected = telveTorFirmwareMgrLocal.deleteSchedules(cols,admName);
	      // Notifies the monitor only after deleteSchedules returned, so the monitor sees the
	      // reduced schedule set; a failed delete skips it.
	      telveTorFirmwareMgrLocal.notifyMonitor();
	     	logger.debug("Exit FirmwareUpgradeServiceImpl.deleteSchedulers");
	      	return colsSelected;
	    }
	    catch (TelveTorFirmwareMgrException ee)
	    {
	    	logger.error("FirmwareUpgradeServiceImpl.deleteSchedulers: "+ee.getMessage());
		   
	    }
		// Null after a manager exception, and in that case the monitor is not notified.
		return null; 
		
	}
	/* (non-Javadoc)
	 * @see com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService#removeFromScheduler(String,String)
	 */
	public boolean removeFromScheduler(String strId, String uid) throws Exception{
		// The initial true is always overwritten by deleteTask's result or replaced by an
		// exception path, so it is never returned as is.
		boolean bSuccess = true;
		try
		{
			TelveTorFirmwareMgrLocal telveTorFirmwareMgrLocal  =
			         (TelveTorFirmwareMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
			           "TelveTorFirmwareMgrLocal",
			           TelveTorFirmwareMgrLocalHome.class);
			// Long.valueOf throws NumberFormatException for a null or non-numeric strId such as
			// "abc"; the generic catch below turns that into false.
			bSuccess =  telveTorFirmwareMgrLocal.deleteTask(Long.valueOf(strId), uid);
		}
		catch (TelveTorFirmwareMgrException zfme)
		{
			logger.error( "removeFromScheduler - TelveTorFirmwareMgrException: "+zfme.getMessage());
			// The manager's error vector is copied onto the WebException. Because it is thrown
			// from a catch block, the later catch (Exception) does not intercept it and it reaches
			// the caller.
			WebException exp = new WebException("can not delete this device from scheduler");
			exp.setExceptionVector(zfme.getErrVector());
		    throw exp;
		}
		catch (Exception e) {
			logger.error( "removeFromScheduler - Exception: "+e.getMessage());
			// Any non-manager failure, including a bad id string, is reported only as false, with
			// its message logged.
			return false;
		}
		return bSuccess;

	}
}
