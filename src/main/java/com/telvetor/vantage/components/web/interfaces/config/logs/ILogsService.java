/*
 * Declares log retrieval, reporting, purging and size queries for device logs; every method except
 * destroy declares a checked Exception.
 */
package com.telvetor.vantage.components.web.interfaces.config.logs;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that LogsServiceImpl offers the web layer.
 */
public interface ILogsService {
	/**
	 * Returns a raw Collection, so callers cast each element. rangeSDT, rangeEDT and logMaxSize
	 * are primitive longs, so none of them can be null.
	 */
	java.util.Collection retrieve(Long deviceId, DynaBean queryParam, long rangeSDT, long rangeEDT, long logMaxSize) throws Exception;
	void report(String email, java.util.Collection rpSet) throws Exception;
	void purgeApply(String category, long scope, DynaBean logParam, int logRetentionDays) throws Exception;
	void destroy();
	long getCurrentLogSize() throws Exception;
	long getCurrentLogSizeByCondition(DynaBean queryParam, long rangeSDT) throws Exception;
}
