/*
 * Building-block operations on top of the configuration service. createBBInfo returns the new
 * block's id, and later calls pass it back either as the bean's "id" property or to deleteBBInfo.
 */
package com.telvetor.vantage.components.web.interfaces.bb;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that BBServiceImpl offers the web layer.
 */
public interface IBBService extends IConfigurationService {
	void deleteBBInfo(Long bbInfoId) throws Exception;
	Long createBBInfo(DynaBean dynaBean) throws Exception;
	DynaBean getBBInfo(DynaBean dynaBean) throws Exception;
	void editBBInfo(DynaBean dynaBean) throws Exception;
	Collection getBBInfoByNameAndTypeAndOwner(String name, String deviceType, String type, String owner ) throws Exception;
	Collection convertLocalToDynaBean(Collection collection) throws Exception;
}
