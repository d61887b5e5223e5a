/* Stand-in for the server's API: the log manager (the server's own log and the devices' logs). */
package com.telvetor.vantage.service.log;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface LogMgrLocal {

	Collection getVantageLogInfoByDate(int days, long first, long max, long offset) throws LogMgrException;

	long getVantageLogInfoCountByDate(int days, long timeMillis);

	long getMaxVantageLogID();

	Collection getDeviceLogInfoByMac(DynaBean queryParam, long rangeStart, long rangeEnd, long maxSize) throws LogMgrException;

	long getDeviceLogInfoCountByConditions(DynaBean queryParam, long rangeStart);

	long getMaxDeviceLogID();

	void reportLog(Collection entries, byte mode, String email) throws LogMgrException;

	void purgeLog(long scope, byte mode, String email, Boolean exportReport, String category, int days) throws LogMgrException;
}
