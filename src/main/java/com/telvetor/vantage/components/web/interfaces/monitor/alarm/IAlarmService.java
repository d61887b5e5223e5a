/*
 * Declares paged and unpaged queries over current and historical alarms filtered by a DynaBean
 * form, with matching count methods, plus clear, report and respond calls. getMaxAlarmID returns a
 * long of the same type that the paged queries and the by-condition operations accept as their max
 * alarm id.
 */
package com.telvetor.vantage.components.web.interfaces.monitor.alarm;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that AlarmServiceImpl offers the web layer.
 */
public interface IAlarmService {
	void destroy();
	long getAlarmCountByConditions(DynaBean dyForm, long currenttime) throws Exception;
	long getHisAlarmCountByConditions(DynaBean dyForm, long currenttime) throws Exception;
	/**
	 * Takes the page number as an int, while the paged queries take PageNo and PageQuota as longs.
	 */
	long getMaxAlarmID(DynaBean dyForm, int PageNo) throws Exception;
	Collection getAlarmByConditions(DynaBean dyForm, long PageNo, long PageQuota, long maxalarmid) throws Exception;
	/**
	 * getHisAlarmByConditions is overloaded. This four-argument form adds paging and a max id, and
	 * the one-argument form takes only the filter form.
	 */
	Collection getHisAlarmByConditions(DynaBean dyForm, long PageNo, long PageQuota, long maxalarmid) throws Exception;
	Collection getCurrentAlarmByConditions(DynaBean dyForm) throws Exception;
	Collection getHisAlarmByConditions(DynaBean dyForm) throws Exception;
	Collection getAlarmAll(boolean isCurrent) throws Exception;
	void clearAlarm(Collection alarms) throws Exception;
	void clearAlarmByCondition(DynaBean dyForm,long maxAlarmID) throws Exception;
	void reportAlarm(DynaBean dyForm,long maxAlarmID) throws Exception;
	void reportAlarmDevice(DynaBean dyForm,long maxAlarmID, String keyEValues) throws Exception;
	/**
	 * respondAlarm and respondAllByCondition also take a userDetails String beside the alarms or
	 * the filter.
	 */
	void respondAlarm(Collection alarms,String userDetails) throws Exception;
	void respondAllByCondition(DynaBean dyForm,long maxAlarmID, String userDetails) throws Exception;
	Collection getMonitorAccountAll() throws Exception;
}
