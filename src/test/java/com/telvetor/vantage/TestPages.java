package com.telvetor.vantage;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.config.BBInfoLocal;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.BBMgrLocalHome;

import java.util.Hashtable;

import org.apache.commons.digester.Digester;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.ConfigRuleSet;
import org.apache.struts.config.ModuleConfig;
import org.apache.struts.config.ModuleConfigFactory;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;

/**
 * For the tests of execute(...) services: the mappings and forms of struts-config.xml, read with
 * Struts' own rules, and spring-test's mock session and request as the device pages fill them.
 */
public final class TestPages {

	private static ModuleConfig config;

	private TestPages() {
	}

	public static synchronized ModuleConfig config() throws Exception {
		if (config == null) {
			Digester digester = new Digester();
			digester.setNamespaceAware(true);
			digester.setValidating(true);
			digester.register("-//Apache Software Foundation//DTD Struts Configuration 1.2//EN",
					Action.class.getResource("/org/apache/struts/resources/struts-config_1_2.dtd").toString());
			ModuleConfig c = ModuleConfigFactory.createFactory().createModuleConfig("");
			digester.push(c);
			digester.addRuleSet(new ConfigRuleSet());
			digester.parse(TestPages.class.getResource("/struts-config.xml").toString());
			config = c;
		}
		return config;
	}

	public static ActionMapping mapping(String path) throws Exception {
		return (ActionMapping) config().findActionConfig(path);
	}

	/** A new form of the bean the mapping names, holding its initial values. */
	public static DynaActionForm form(ActionMapping mapping) throws Exception {
		return (DynaActionForm) DynaActionFormClass.createDynaActionFormClass(
				config().findFormBeanConfig(mapping.getName())).newInstance();
	}

	/**
	 * A session of user on a device's page: "param" holds nodeType, deviceId, deviceType and bbFlag
	 * false; "BBList" is the building-block list's form, filtered by category.
	 */
	public static MockHttpSession session(String nodeType, Long deviceId, String deviceType, String user,
			String category) throws Exception {
		Hashtable param = new Hashtable();
		param.put("nodeType", nodeType);
		param.put("deviceId", deviceId.toString());
		param.put("deviceType", deviceType);
		param.put("bbFlag", Boolean.FALSE);
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("param", param);
		session.setAttribute("user", user);
		DynaActionForm list = form(mapping("/BB/All/listConfs"));
		list.set("category", category);
		session.setAttribute("BBList", list);
		return session;
	}

	/** A request in the session with the parameters given as name, value, name, value... */
	public static MockHttpServletRequest request(MockHttpSession session, String[] params) {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setSession(session);
		for (int i = 0; i < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	/** The id of the building block of that name, device type label and kind label. */
	public static String bbId(String name, String deviceType, String type) throws Exception {
		BBMgrLocal bb = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
		return ((BBInfoLocal) bb.getBBInfoByNameAndType(name, deviceType, type).iterator().next()).getId().toString();
	}
}
