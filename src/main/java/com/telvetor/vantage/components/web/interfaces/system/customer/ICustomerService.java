/*
 * Declares listing, saving, creating and deleting customers through DynaBean forms and raw
 * Collections, plus convertCategoryLocal.
 */
package com.telvetor.vantage.components.web.interfaces.system.customer;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that CustomerServiceImpl offers the web layer.
 */
public interface ICustomerService {
	void destroy();
	Collection getCustomer() throws Exception;
	void saveCustomer(DynaBean customerForm) throws Exception;
	void createCustomer(DynaBean customerForm) throws Exception;
	void deleteCustomer(Collection collection) throws Exception;
	/**
	 * Returns a boxed Byte, which may be null at the type level, and declares a checked Exception.
	 */
	Byte convertCategoryLocal() throws Exception;
}
