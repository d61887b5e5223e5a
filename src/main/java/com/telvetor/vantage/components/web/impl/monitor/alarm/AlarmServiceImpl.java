/*
 * Gives the web layer access to alarm data by looking up AlarmMgrLocal through EJBResourceMgr
 * inside each method and delegating to it, except getMonitorAccountAll, which asks
 * UserAccountMgrLocal. No fields are kept, so calls share no state. The count, max-id and respond
 * methods convert AlarmMgrException into WebException. The list, clear and report methods and
 * getMonitorAccountAll let every exception through. Several methods take a long maxAlarmID limit
 * alongside the form, the same type getMaxAlarmID returns.
 */
package com.telvetor.vantage.components.web.impl.monitor.alarm;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.monitor.alarm.IAlarmService;
import com.telvetor.vantage.service.alarm.AlarmMgrException;
import com.telvetor.vantage.service.alarm.AlarmMgrLocal;
import com.telvetor.vantage.service.alarm.AlarmMgrLocalHome;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountMgrLocalHome;
import com.telvetor.vantage.uam.UserPassport;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public class AlarmServiceImpl implements IAlarmService {
	
	public AlarmServiceImpl() {
		super();	
	}

	public void destroy() {
		
	}
	
	public long getAlarmCountByConditions(DynaBean dyForm, long currenttime) throws Exception {
		// The -1 start value never reaches the caller, because the method returns only after the
		// bean call has assigned the count, and a bean failure is thrown instead.
		long alarmCount = -1;
		EJBResourceMgr manager = EJBResourceMgr.getInstance();
		// The lookup runs before the try, so a failure to obtain the bean is not turned into a
		// WebException.
		AlarmMgrLocal obj = (AlarmMgrLocal) manager.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
		try {
			alarmCount = obj.getAlarmCountByConditions(dyForm,currenttime);				
		} catch (AlarmMgrException e) {
			throw new WebException(e);
		}	
		return alarmCount;
	}
	
 
	public long getHisAlarmCountByConditions(DynaBean dyForm, long currenttime) throws Exception {
		// Same flow as getAlarmCountByConditions, with the bean's getHisAlarmCountByConditions as
		// the source, so -1 again never reaches the caller.
		long alarmCount = -1;
		EJBResourceMgr manager = EJBResourceMgr.getInstance();
		AlarmMgrLocal obj = (AlarmMgrLocal) manager.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
		try {
			alarmCount = obj.getHisAlarmCountByConditions(dyForm,currenttime);				
		} catch (AlarmMgrException e) {
			throw new WebException(e);
		}
			
		return alarmCount;
	}	
	
	/**
	 * Returns the bean's maximum alarm id for this form and page.
	 */
	public long getMaxAlarmID(DynaBean dyForm, int PageNo) throws Exception {
	
			// As in the count methods, -1 is only a start value, since the return follows a
			// successful bean call.
			long maxAlarmID = -1;
			
			EJBResourceMgr manager = EJBResourceMgr.getInstance();
	
			AlarmMgrLocal obj = (AlarmMgrLocal) manager.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
	
			try {
				maxAlarmID = obj.getMaxAlarmID(dyForm,PageNo);				
	
			} catch (AlarmMgrException e) {
				throw new WebException(e);
			}
			return maxAlarmID;
		}
	
	
	public Collection getAlarmByConditions(DynaBean dyForm, long PageNo, long PageQuota, long maxalarmid) throws Exception {

		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);

		// Paging values and the maxalarmid limit go to the bean unchanged; no checks are made
		// here, and any bean exception passes through unwrapped.
		return AlarmMgr.getAlarmByConditions(dyForm, PageNo, PageQuota,maxalarmid);

	}
	public Collection getHisAlarmByConditions(DynaBean dyForm, long PageNo, long PageQuota, long maxalarmid) throws Exception {

		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);

		return AlarmMgr.getHisAlarmByConditions(dyForm, PageNo, PageQuota,maxalarmid);

	}	
	
	public Collection getCurrentAlarmByConditions(DynaBean dyForm) throws Exception {

		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);

		// Uses the bean's one-argument getAlarmByConditions, so no page number, page size or id
		// limit applies here.
		return AlarmMgr.getAlarmByConditions(dyForm);

	}
	
	
	public Collection getHisAlarmByConditions(DynaBean dyForm) throws Exception {

		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);

		return AlarmMgr.getHisAlarmByConditions(dyForm);

	}
	public Collection getAlarmAll(boolean isCurrent) throws Exception {
		Collection alarms = null;

		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
		
		// true selects the bean's getAlarmAll and false its getHistoryAlarmAll, so the result is
		// null only if the chosen bean call returns null.
		if(isCurrent)
			alarms = AlarmMgr.getAlarmAll();
		else
			alarms = AlarmMgr.getHistoryAlarmAll();

		return alarms;
	}
	
	public void clearAlarm(Collection alarms) throws Exception {
		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
		// The collection is handed to the bean as is; an empty or null collection is not checked
		// here.
		AlarmMgr.clearAlarm(alarms);
	}
	
	public void clearAlarmByCondition(DynaBean dyForm,long maxAlarmID) throws Exception {
		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
		AlarmMgr.clearAlarmByCondition(dyForm,maxAlarmID);
		
	}


	public void reportAlarm(DynaBean dyForm,long maxAlarmID) throws Exception {
		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
		
		// A limit of zero or less ends the call with nothing reported: with maxAlarmID 0 the bean
		// is still looked up, but reportAlarm is never called and no error is raised.
		if(maxAlarmID <= 0)
			return;
		
		AlarmMgr.reportAlarm(dyForm,maxAlarmID);
		
	}
	
	public void reportAlarmDevice(DynaBean dyForm,long maxAlarmID, String keyEValues) throws Exception {
		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
		
		// Same guard as reportAlarm, so for example maxAlarmID -1 returns at once and keyEValues
		// is never used.
		if(maxAlarmID <= 0)
			return;
		
		AlarmMgr.reportAlarmDevice(dyForm, maxAlarmID, keyEValues);		
		
	}
	
	public void respondAlarm(Collection alarms,String userDetails) throws Exception {
		try {
			// Here the lookup is inside the try, but only AlarmMgrException is converted, so other
			// lookup failures still pass through.
			EJBResourceMgr mgr = EJBResourceMgr.getInstance();
			AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
			AlarmMgr.respondAlarm(alarms,userDetails);
		} catch (AlarmMgrException e) {
			throw new WebException(e);
		}
		
		
	}
	
	
	public void respondAllByCondition(DynaBean dyForm,long maxAlarmID, String userDetails) throws Exception {
		try {
			EJBResourceMgr mgr = EJBResourceMgr.getInstance();
			AlarmMgrLocal AlarmMgr = (AlarmMgrLocal) mgr.getTelveTorMgrLocal("AlarmMgrLocal", AlarmMgrLocalHome.class);
			// Unlike reportAlarm, no check is made on maxAlarmID before it reaches the bean.
			AlarmMgr.respondAllByCondition(dyForm, maxAlarmID, userDetails);
		} catch (AlarmMgrException e) {
			throw new WebException(e);
		}
		
		
		
	}
	
	public Collection getMonitorAccountAll() throws Exception {		 

	     EJBResourceMgr manager = EJBResourceMgr.getInstance();
	     
	     UserAccountMgrLocal obj = (UserAccountMgrLocal) manager.getTelveTorMgrLocal("UserAccountMgrLocal", UserAccountMgrLocalHome.class);
	     // Returns the accounts the user-account bean lists for the UserPassport.MONITORING
	     // permission.
	     return obj.getAccountAllByPermission(UserPassport.MONITORING);		
	}
	
}
