/*
 * Stands alone rather than extending IConfigurationService, offering only destroy and a Struts
 * execute that returns the forward for one request.
 */
package com.telvetor.vantage.components.web.interfaces.config.lan;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The service that ConfigLANIPAliasServiceImpl offers the web layer.
 */
public interface IConfigLANIPAliasService {
	void destroy();
	ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;
}
