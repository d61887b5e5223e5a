/*
 * Serves log data to the web layer through the log manager bean, which each method looks up again
 * through EJBResourceMgr. Form fields are turned into manager arguments, and the "period" field is
 * read as a day count both when paging log rows and when counting them. In the three methods with
 * a try block, LogMgrException is rethrown as a WebException carrying only its message. The class
 * keeps no state between calls apart from its logger.
 */
package com.telvetor.vantage.components.web.impl.system.logs;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.logs.ILogsService;
import com.telvetor.vantage.service.log.LogMgrException;
import com.telvetor.vantage.service.log.LogMgrLocal;
import com.telvetor.vantage.service.log.LogMgrLocalHome;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class LogsServiceImpl implements ILogsService {
	
	Logger log = Logger.getLogger(getClass());
	
	public void destroy() {
		
	}
	

	public Collection getVantageLogInfoByCondition(DynaBean form,
			final long first, final long max, long offset) throws Exception {
		try {
			log.debug("Entry Systemlogs:retrieve");
			LogMgrLocal lo = (LogMgrLocal) EJBResourceMgr.getInstance().getTelveTorMgrLocal("LogMgrLocal", LogMgrLocalHome.class);
			// "period" must hold a decimal integer string; a missing or non-numeric value throws
			// NumberFormatException, which is not a LogMgrException and so reaches the caller
			// unwrapped.
			int days = Integer.parseInt((String)form.get("period"));
			return lo.getVantageLogInfoByDate(days, first, max, offset); 
		} catch (LogMgrException e) {
			throw new WebException(e.getMessage());
		}
	}

	public void reportLog(Collection adds) throws Exception {
		try {
			log.debug("Entry SystemlogsImpl:reportLog");
			LogMgrLocal lo = (LogMgrLocal) EJBResourceMgr.getInstance().getTelveTorMgrLocal("LogMgrLocal", LogMgrLocalHome.class);
			// The byte 1 and the empty string are fixed, the same values purgeLog passes.
			lo.reportLog(adds, (byte) 1, "");
			log.debug("Leave SystemlogsImpl:reportLog");
		} catch (LogMgrException e) {
			throw new WebException(e.getMessage());
		}		
	}
	
	public void purgeLog(long days, DynaBean forms, int total) throws Exception{
		try {
			log.debug("Entry SystemlogsImpl:purgeLog");
			LogMgrLocal lo = (LogMgrLocal) EJBResourceMgr.getInstance().getTelveTorMgrLocal("LogMgrLocal", LogMgrLocalHome.class);
			// The casts require "email" to hold a String and "exportreport" a Boolean; any other
			// type throws ClassCastException, which passes the catch unwrapped.
			lo.purgeLog(days,(byte) 1,(String)forms.get("email"),(Boolean)forms.get("exportreport"),"", total);
			log.debug("Leave SystemlogsImpl:purgeLog");
		} catch (LogMgrException e) {
			throw new WebException(e.getMessage());
		}		
	}
	
	
	/**
	 * The result is the manager's highest log ID, not a row count, and with no try block here
	 * manager exceptions reach the caller as thrown.
	 */
	public long getCurrentLogSize() throws Exception {
		LogMgrLocal lo = (LogMgrLocal) EJBResourceMgr.getInstance().getTelveTorMgrLocal("LogMgrLocal", LogMgrLocalHome.class);
		return lo.getMaxVantageLogID();
	}
	
	public long getCurrentLogSizeByCondition(DynaBean form, long timeMillis) throws Exception {
	    LogMgrLocal lo = (LogMgrLocal) EJBResourceMgr.getInstance().getTelveTorMgrLocal("LogMgrLocal", LogMgrLocalHome.class);
	    // Same day count as getVantageLogInfoByCondition, so a count and a page taken with the
	    // same form cover the same period.
	    int days = Integer.parseInt((String)form.get("period")) ;
	    return lo.getVantageLogInfoCountByDate(days, timeMillis) ;
	}
}
