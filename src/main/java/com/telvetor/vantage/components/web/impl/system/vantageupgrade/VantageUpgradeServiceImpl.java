/*
 * Gives the web layer access to upgrade, user-account and system-info beans: each method looks up
 * the needed local bean by name through the EJBResourceMgr singleton and makes one call on it.
 * doVantageUpgrade hands the upload stream to the upgrade bean. getLastUpgradeTime and
 * getVantageVersion log failures and wrap them in WebException. getLoginedUser and logoutAdmin let
 * lookup and account errors propagate as thrown. No bean reference is kept between calls; each
 * call repeats its lookup.
 */
package com.telvetor.vantage.components.web.impl.system.vantageupgrade;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.vantageupgrade.IVantageUpgradeService;
import com.telvetor.vantage.system.SystemInfoMgrLocal;
import com.telvetor.vantage.system.UpgradeMgrException;
import com.telvetor.vantage.system.UpgradeMgrLocal;
import com.telvetor.vantage.system.UpgradeMgrLocalHome;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountMgrLocalHome;
import com.telvetor.vantage.uam.UserAccountState;

import java.io.InputStream;
import java.util.Collection;

import org.apache.log4j.Logger;

public class VantageUpgradeServiceImpl implements IVantageUpgradeService{

	Logger logger = Logger.getLogger(this.getClass());
	
	public void destroy() {
	}

	/**
	 * UpgradeMgrException reaches the caller as a WebException with a fixed message and without
	 * the cause. Any other exception, including a lookup failure, is logged and reaches the caller
	 * as a WebException with that cause.
	 */
	public boolean doVantageUpgrade(InputStream input) throws Exception {
	    logger.debug("Enter doVantageUpgrade");
	    try{        
	        EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
	        UpgradeMgrLocal upgradeMgr = (UpgradeMgrLocal) ejbResrcMgr.getTelveTorMgrLocal("UpgradeMgrLocal", UpgradeMgrLocalHome.class);
	        
           // The stream is passed through as given, and this method does not close it.
           upgradeMgr.doUpgrade(input);
            
        }catch(UpgradeMgrException e){
            throw new WebException("Vantage upgrade fail!");
        }
        catch(Exception ex){
            logger.error("doVantageUpgrade: "+ ex.getMessage(),ex);
            throw new WebException(ex);
        }
       
        logger.debug("Exit doVantageUpgrade");
		// Reached only when doUpgrade returned normally, so false is never returned and every
		// failure arrives as an exception.
		return true;
	}
    /**
     * Delegates the LOGIN-state query to the account bean. Lookup and query exceptions propagate
     * unwrapped, unlike in the upgrade methods.
     */
    public Collection getLoginedUser() throws Exception {
        EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uam = (UserAccountMgrLocal) ejbResrcMgr.getTelveTorMgrLocal("UserAccountMgrLocal", UserAccountMgrLocalHome.class);
        
        
        return uam.getAccountAllByStateDBF(UserAccountState.LOGIN);
    }
    /**
     * Logs out the named account through the account bean. Nothing is logged or wrapped here, so
     * any exception reaches the caller as thrown.
     */
    public void logoutAdmin(String accountName) throws Exception {
        EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uam = (UserAccountMgrLocal) ejbResrcMgr.getTelveTorMgrLocal("UserAccountMgrLocal", UserAccountMgrLocalHome.class);
        uam.logout(accountName);
    }
	public long getLastUpgradeTime()
	    throws Exception
	    {
	        logger.debug("Enter getLastUpgradeTime");
	        UpgradeMgrLocal upgradeMgr = null;
	        // A lookup or query failure is logged and reaches the caller as a WebException.
	        long result = 0;
	        
	        try
	        {
	            EJBResourceMgr ejbResourceMgr = EJBResourceMgr.getInstance();
	            upgradeMgr = (UpgradeMgrLocal)ejbResourceMgr.getTelveTorMgrLocal("UpgradeMgrLocal", com.telvetor.vantage.system.UpgradeMgrLocalHome.class);
	            
	            // The value is returned exactly as the upgrade bean reports it, with no conversion
	            // in this method.
	            result = upgradeMgr.getLastUpgradeTime();
	        }
	        catch (Exception e)
	        {
	            logger.error("getLastUpgradeTime: Excption: " + e.getMessage(), e);
	            throw new WebException(e);
	        }
	        logger.debug("Exit getLastUpgradeTime");
	        return result;
	    }
	public String getVantageVersion() throws Exception
	{
	    logger.debug("Enter getVantageVersion");
	    String version = null;
	    
	    try
	    {
	        EJBResourceMgr ejbResourceMgr = EJBResourceMgr.getInstance();
	        SystemInfoMgrLocal systemInfoMgr = (SystemInfoMgrLocal)ejbResourceMgr.getTelveTorMgrLocal
																			("SystemInfoMgrLocal", com.telvetor.vantage.system.SystemInfoMgrLocalHome.class);
	        
	        // Only element 0 of the version array is used. A null or empty array throws, is
	        // logged, and reaches the caller as a WebException.
	        version = systemInfoMgr.getVantageVersion()[0];
	        
	    }
	    catch(Exception e)
	    {
	        logger.error("getVantageVersion: Exception " + e.getMessage(), e);
	        throw new WebException(e);
	    }

	    logger.debug("Exit getVantageVersion");

	    // This can still be null if element 0 of the bean's array is null, since it is not checked
	    // here.
	    return version;
	}
}
