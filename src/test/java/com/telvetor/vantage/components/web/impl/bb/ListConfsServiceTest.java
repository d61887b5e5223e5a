/*
 * Checks that the list-configurations action, run with a session whose "BBList" form holds
 * category "5", forwards back to the building-block list of that category.
 */
package com.telvetor.vantage.components.web.impl.bb;

import static org.junit.Assert.assertEquals;

import com.telvetor.vantage.TestPages;
import com.telvetor.vantage.components.web.interfaces.bb.IListConfsService;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

public class ListConfsServiceTest {

	@Test
	public void backToTheListOfTheSessionsCategory() throws Exception {
		// The request has no parameters, so the category in the expected path can only come from
		// the session's "BBList" form.
		MockHttpSession session = TestPages.session("ZYWALL", new Long(0), "ZyWALL", "list", "5");
		MockHttpServletRequest request = TestPages.request(session, new String[0]);
		ActionMapping mapping = TestPages.mapping("/BB/All/listConfs");
		IListConfsService service = new ListConfsServiceImpl();
		assertEquals("/BB/All/listBB.do?cate=5",
				service.execute(mapping, TestPages.form(mapping), request, new MockHttpServletResponse()).getPath());
	}
}
