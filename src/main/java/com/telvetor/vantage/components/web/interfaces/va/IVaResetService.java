package com.telvetor.vantage.components.web.interfaces.va;

import com.telvetor.vantage.components.web.commons.WebException;

/**
 * The service that VaResetServiceImpl offers the web layer.
 */
public interface IVaResetService {
	void vaReset() throws WebException, Exception;
	void destroy();
}
