package com.telvetor.vantage.components.web.interfaces.system.vstatus;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that VStatusServiceImpl offers the web layer.
 */
public interface IVStatusService {
	DynaBean getVantageStatus() throws Exception;
	void destroy();
	boolean CheckFtp() throws Exception;
	boolean CheckMailSer() throws Exception;
	boolean CheckSyslogSer() throws Exception;
}
