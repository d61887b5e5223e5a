/*
 * Declares the calls a Struts action can make for this LAN IP screen: an execute entry point,
 * paired convert and revert overloads for DynaActionForm and DynaBean, and a get/set pair keyed by
 * a Long id and an int category.
 */
package com.telvetor.vantage.components.web.interfaces.config.lan;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/**
 * The service that ConfigLANIPServiceImpl offers the web layer.
 */
public interface IConfigLANIPService {
	void destroy();
	/**
	 * Matches the Struts Action.execute parameters, so an action can pass its whole request
	 * through and return the ActionForward it gets back.
	 */
	ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response ) throws Exception;
	DynaActionForm convert(DynaActionForm form);
	DynaBean convert(DynaBean bean);
	/**
	 * Only execute, setConfigData and getConfigData declare a checked Exception.
	 */
	DynaActionForm revert(DynaActionForm form);
	DynaBean revert(DynaBean bean);
	void setConfigData(DynaActionForm form, Long dId, int category) throws Exception;
	DynaActionForm getConfigData(DynaActionForm form, Long dId, int category) throws Exception;
}
