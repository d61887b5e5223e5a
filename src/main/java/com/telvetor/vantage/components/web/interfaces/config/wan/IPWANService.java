/*
 * Exposes only a Struts-style execute entry point and destroy, so an action can hand a whole
 * request to the implementation.
 */
package com.telvetor.vantage.components.web.interfaces.config.wan;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The service that PWANServiceImpl offers the web layer.
 */
public interface IPWANService {
	void destroy();
	/**
	 * Uses the same parameters and checked Exception as Struts Action.execute and returns the
	 * ActionForward the caller should follow.
	 */
	ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception;
}
