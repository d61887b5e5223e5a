/* Stand-in for the server's API: the alarm manager (current alarms and their history). */
package com.telvetor.vantage.service.alarm;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface AlarmMgrLocal {

	long getAlarmCountByConditions(DynaBean conditions, long currentTime) throws AlarmMgrException;

	long getHisAlarmCountByConditions(DynaBean conditions, long currentTime) throws AlarmMgrException;

	long getMaxAlarmID(DynaBean conditions, int pageNo) throws AlarmMgrException;

	Collection getAlarmByConditions(DynaBean conditions, long pageNo, long pageQuota, long maxAlarmId);

	Collection getAlarmByConditions(DynaBean conditions);

	Collection getHisAlarmByConditions(DynaBean conditions, long pageNo, long pageQuota, long maxAlarmId);

	Collection getHisAlarmByConditions(DynaBean conditions);

	Collection getAlarmAll();

	Collection getHistoryAlarmAll();

	void clearAlarm(Collection alarmIds);

	void clearAlarmByCondition(DynaBean conditions, long maxAlarmId);

	void reportAlarm(DynaBean conditions, long maxAlarmId);

	void reportAlarmDevice(DynaBean conditions, long maxAlarmId, String deviceId);

	void respondAlarm(Collection alarmIds, String userDetails) throws AlarmMgrException;

	void respondAllByCondition(DynaBean conditions, long maxAlarmId, String userDetails) throws AlarmMgrException;
}
