/*
 * Declares a get/set pair that exchanges a DynaActionForm for a Long id and an int category, plus
 * initForm and destroy.
 */
package com.telvetor.vantage.components.web.interfaces.config.lan;

import org.apache.struts.action.DynaActionForm;

/**
 * The service that ConfigLANStaticDHCPServiceImpl offers the web layer.
 */
public interface IConfigLANStaticDHCPService {
	void destroy();
	/**
	 * Only the get and set methods declare a checked Exception.
	 */
	DynaActionForm getConfigData(DynaActionForm form,Long dId, int category) throws Exception;
	void setConfigData(DynaActionForm form,Long dId, int category)throws Exception;
	void initForm(DynaActionForm actionForm);
}
