package com.telvetor.vantage.components.web.interfaces.va;

import com.telvetor.vantage.components.web.commons.WebException;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that VaTimeSettingServiceImpl offers the web layer.
 */
public interface IVaTimeSettingService {
	void vaTimeSetting(DynaBean form) throws WebException, Exception;
	void getVATime(DynaBean form) throws WebException, Exception;
	void destroy();
}
