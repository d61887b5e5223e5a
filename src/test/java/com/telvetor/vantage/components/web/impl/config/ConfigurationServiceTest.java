/*
 * Tests the generic configuration calls through DMZServiceImpl on tab 21. Reading a tab that was
 * never saved fails with error code 5. A tab can be saved from a DynaBean or from a Struts form. A
 * tab saved as a building block is reused when it is saved again under the same name, kind and
 * owner. The static helpers form, bean and code are also imported by other configuration tests.
 */
package com.telvetor.vantage.components.web.impl.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.bb.BBServiceImpl;
import com.telvetor.vantage.components.web.impl.config.dmz.DMZServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigurationServiceTest {

	/**
	 * Runs once, before any test of the class.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** A page's form with the given (name, type) properties. */
	public static DynaActionForm form(String[] nameTypes) throws Exception {
		// Builds the form bean in code rather than from struts-config.xml. nameTypes alternates a
		// property name and a Java class name, so {"dmzIP", "java.lang.String"} gives one String
		// property. An odd-length array throws ArrayIndexOutOfBoundsException on the last name.
		FormBeanConfig c = new FormBeanConfig();
		c.setName("pageForm");
		c.setType(DynaActionForm.class.getName());
		for (int i = 0; i < nameTypes.length; i += 2) {
			c.addFormPropertyConfig(new FormPropertyConfig(nameTypes[i], nameTypes[i + 1], null));
		}
		return (DynaActionForm) new DynaActionFormClass(c).newInstance();
	}

	/** A bean of the given name, value pairs. */
	public static DynaBean bean(Object... pairs) {
		DynaBean b = new LazyDynaBean();
		for (int i = 0; i < pairs.length; i += 2) {
			b.set((String) pairs[i], pairs[i + 1]);
		}
		return b;
	}

	/** The first error code a WebException carries. */
	public static int code(WebException e) {
		// Reads only the first ErrorInfo in the exception's vector. An empty vector throws instead
		// of answering a code.
		return ((ErrorInfo) e.getExceptionVector().get(0)).getErrCode();
	}

	/**
	 * Every block made here is a ZyWALL LAN block in category 4 owned by "config". Only the name,
	 * note and level vary, so the two saves below can differ in note and level alone.
	 */
	static DynaBean bbInstance(String name, String note, BBLevel level) {
		DynaBean b = bean("name", name);
		b.set("deviceType", TelveTorType.ZYWALL);
		b.set("type", BBType.ZYWALLLAN);
		b.set("category", new Byte((byte) 4));
		b.set("uid", "config");
		b.set("level", level);
		b.set("note", note);
		return b;
	}

	@Test
	public void readAndSaveADeviceTab() throws Exception {
		IConfigurationService service = new DMZServiceImpl();
		// A MAC of its own gives this test a device id that the other test in this class does not
		// use.
		Long id = TestDevices.register("00:A0:C5:2B:04:01", "dmz", "ZyWALL", "config");
		try {
			// Tab 21 of a newly registered device has never been saved, so the read must fail with
			// code 5.
			service.getTabDynaBean(id, 21);
			fail("a tab never saved");
		} catch (WebException e) {
			assertEquals(5, code(e));
		}

		service.editConfiguration(id, 21, bean("dmzIP", "192.168.5.9"));
		assertEquals("192.168.5.9", service.getTabDynaBean(id, 21).get("dmzIP"));

		DynaActionForm page = form(new String[] { "dmzIP", "java.lang.String" });
		page.set("dmzIP", "192.168.5.10");
		// DynaActionForm is both an ActionForm and a DynaBean. Without the cast, neither
		// editConfiguration overload would be more specific, and the call would not compile.
		service.editConfiguration(id, 21, (ActionForm) page);
		assertEquals("192.168.5.10", service.getTabDynaBean(id, 21).get("dmzIP"));
	}

	@Test
	public void saveADeviceTabAsABuildingBlockThenReadAndSaveItsTab() throws Exception {
		IConfigurationService service = new DMZServiceImpl();
		Long id = TestDevices.register("00:A0:C5:2B:04:02", "bb source", "ZyWALL", "config");
		// saveAsBB takes the source device id as a String, the block's info, the tab values, the
		// tab number and the owner.
		service.saveAsBB(id.toString(), bbInstance("lan bb", "first", BBLevel.GLOBAL), bean("dmzIP", "10.1.1.1"), 21, "config");
		// The lookup takes labels: "ZyWALL" for the device type and "ZyWALL LAN" for the kind.
		Collection found = new BBServiceImpl().getBBInfoByNameAndTypeAndOwner("lan bb", "ZyWALL", "ZyWALL LAN", "config");
		assertEquals(1, found.size());
		Long bbId = (Long) ((DynaBean) new BBServiceImpl().convertLocalToDynaBean(found).iterator().next()).get("id");
		assertEquals("10.1.1.1", service.getBBDynaBean(bbId, 21).get("dmzIP"));

		// saved again under the same name, type and owner: the same BB, keeping its level and note
		service.saveAsBB(id.toString(), bbInstance("lan bb", "second", BBLevel.INDIVIDUAL), bean("dmzIP", "10.1.1.2"), 21, "config");
		found = new BBServiceImpl().convertLocalToDynaBean(new BBServiceImpl().getBBInfoByNameAndTypeAndOwner("lan bb", "ZyWALL", "ZyWALL LAN", "config"));
		DynaBean kept = (DynaBean) found.iterator().next();
		assertEquals(1, found.size());
		assertEquals(bbId, kept.get("id"));
		assertEquals("first", kept.get("note"));
		assertEquals(BBLevel.GLOBAL, kept.get("level"));
		// The tab content, unlike the note and level, is the value written by the second save.
		assertEquals("10.1.1.2", service.getBBDynaBean(bbId, 21).get("dmzIP"));

		// editBBConfiguration writes the block's tab directly by block id, without going through a
		// device.
		service.editBBConfiguration(bbId, 21, bean("dmzIP", "10.1.1.3"));
		assertEquals("10.1.1.3", service.getBBDynaBean(bbId, 21).get("dmzIP"));
	}
}
