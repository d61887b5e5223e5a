/*
 * Contact records: created and edited from a bean, looked up by name to get an id, and linked to
 * another id through associateContactInfo.
 */
package com.telvetor.vantage.components.web.interfaces.config.general;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that CustomerServiceImpl offers the web layer.
 */
public interface ICustomerService extends IConfigurationService {
	Long getContactNormalByName(String contactName) throws Exception;
	void createContactInfo(DynaBean businessBean)throws Exception;
	void editContactInfo(DynaBean businessBean) throws Exception;
	void associateContactInfo(Long id, Long contactInfoId) throws Exception;
}
