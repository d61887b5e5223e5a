/*
 * A Struts action that sends the browser back to the BB list. It reads the category from the
 * "BBList" form kept in the session and forwards to listBB.do with that category as the cate
 * parameter.
 */
package com.telvetor.vantage.components.web.impl.bb;

import com.telvetor.vantage.components.web.interfaces.bb.IListConfsService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

public class ListConfsServiceImpl extends BBServiceImpl implements IListConfsService {
	
	public void destroy() {
    }
	public ActionForward execute(final ActionMapping actionMapping, final ActionForm actionForm,
			final HttpServletRequest httpServletRequest, final HttpServletResponse httpServletResponse) throws Exception {
		HttpSession session = httpServletRequest.getSession();
		// If no "BBList" form is in the session, this yields null and the get below throws
		// NullPointerException.
		DynaActionForm dynaActionForm = (DynaActionForm)session.getAttribute("BBList");
		String category = (String)dynaActionForm.get("category");
		// Category "3" gives "/BB/All/listBB.do?cate=3"; a null category gives "cate=null".
		return new ActionForward("/BB/All/listBB.do?cate="+ category);
	}
}
