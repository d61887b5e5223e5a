/*
 * Reports system status to the web layer through beans looked up via the EJBResourceMgr singleton
 * on each call. getVantageStatus asks the status bean for a DynaBean. The three Check methods
 * return the system-info bean's FTP, SMTP and syslog flags unchanged.
 */
package com.telvetor.vantage.components.web.impl.system.vstatus;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.interfaces.system.vstatus.IVStatusService;
import com.telvetor.vantage.system.SystemInfoMgrLocal;
import com.telvetor.vantage.system.status.VantageStatusException;
import com.telvetor.vantage.system.status.VantageStatusLocal;

import org.apache.commons.beanutils.DynaBean;

public class VStatusServiceImpl implements IVStatusService {
    public DynaBean getVantageStatus() throws Exception 
    {
		try{
		    EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
		    VantageStatusLocal vStatus = (VantageStatusLocal)ejbResrcMgr.getTelveTorMgrLocal("VantageStatusLocal", com.telvetor.vantage.system.status.VantageStatusLocalHome.class);
			
		    return vStatus.getVantageStatus();
		}
		catch (VantageStatusException e){
			// Only the message survives: the cause and stack trace of VantageStatusException are
			// dropped. Other exceptions, including lookup failures, pass through unchanged.
			throw new Exception(e.getMessage());
		}
	}	
	public void destroy() {
	}

    /**
     * Each Check method looks the system-info bean up again and returns its flag as is. With no
     * catch, any lookup or query exception reaches the caller unwrapped.
     */
    public boolean CheckFtp() throws Exception
    {
        EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
        SystemInfoMgrLocal sm = (SystemInfoMgrLocal)ejbResrcMgr.getTelveTorMgrLocal("SystemInfoMgrLocal", com.telvetor.vantage.system.SystemInfoMgrLocalHome.class);
        return sm.isFTPServer();
    }
    
    public boolean CheckMailSer() throws Exception
    {
        EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
        SystemInfoMgrLocal sm = (SystemInfoMgrLocal)ejbResrcMgr.getTelveTorMgrLocal("SystemInfoMgrLocal", com.telvetor.vantage.system.SystemInfoMgrLocalHome.class);
        return sm.isSMTPServer();
    }

    public boolean CheckSyslogSer() throws Exception
    {
        EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
        SystemInfoMgrLocal sm = (SystemInfoMgrLocal)ejbResrcMgr.getTelveTorMgrLocal("SystemInfoMgrLocal", com.telvetor.vantage.system.SystemInfoMgrLocalHome.class);
        return sm.isSyslogServer();
    }
}
