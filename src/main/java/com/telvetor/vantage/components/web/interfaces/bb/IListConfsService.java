/*
 * Adds a Struts entry point to the building-block service: execute takes the mapping, form,
 * request and response and returns the forward that the request goes to next.
 */
package com.telvetor.vantage.components.web.interfaces.bb;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The service that ListConfsServiceImpl offers the web layer.
 */
public interface IListConfsService extends IBBService {
	ActionForward execute(ActionMapping actionMapping, ActionForm actionForm, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse) throws Exception;
}
