/*
 * Declares device status queries that take a DynaBean form: one scoped by owner, one that returns
 * a single DynaBean, and one by scope and view type.
 */
package com.telvetor.vantage.components.web.interfaces.device.status;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that DeviceStatusServiceImpl offers the web layer.
 */
public interface IDeviceStatusService {
	Collection getTelveTorDeviceByScope(String owner, DynaBean dForm) throws Exception;
	DynaBean getTelveTorDevice(DynaBean dForm) throws Exception;
	void destroy();
	/**
	 * Returns a raw Collection, like the owner-scoped query, so callers cast each element.
	 */
	Collection getTypeViewDevice(String scope, String viewType, DynaBean dForm) throws Exception;
}
