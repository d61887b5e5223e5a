package com.telvetor.vantage.components.web.interfaces.va;

import com.telvetor.vantage.components.web.commons.WebException;
import java.io.InputStream;

/**
 * The service that VaFWUpgradeServiceImpl offers the web layer.
 */
public interface IVaFWUpgradeService {
	void vaFWUpgrade(InputStream inputStream) throws WebException, Exception;
	void vaExecuteUpgrade() throws WebException, Exception;
	void destroy();
}
