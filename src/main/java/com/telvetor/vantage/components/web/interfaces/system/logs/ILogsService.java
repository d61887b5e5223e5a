/*
 * Declares paged log queries filtered by a DynaBean form, reporting of a collection, purging and
 * size queries. It shares its simple name with the config logs ILogsService, so callers must
 * import it by package.
 */
package com.telvetor.vantage.components.web.interfaces.system.logs;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that LogsServiceImpl offers the web layer.
 */
public interface ILogsService {
	void destroy();
	/**
	 * Takes first, max and offset as primitive longs alongside the filter form.
	 */
	Collection getVantageLogInfoByCondition(DynaBean form, long first, long max, long offset) throws Exception;
	void reportLog(Collection adds) throws Exception;
	void purgeLog(long days, DynaBean forms, int total) throws Exception;
	long getCurrentLogSize() throws Exception;
	long getCurrentLogSizeByCondition(DynaBean form, long timeMillis) throws Exception;
}
