package com.telvetor.vantage.components.web.interfaces.va;

import com.telvetor.vantage.components.web.commons.WebException;

/**
 * The service that VaShutdownServiceImpl offers the web layer.
 */
public interface IVaShutdownService {
	void vaShutdown() throws WebException, Exception;
	void destroy();
}
