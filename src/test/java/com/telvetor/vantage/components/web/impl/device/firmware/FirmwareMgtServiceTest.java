package com.telvetor.vantage.components.web.impl.device.firmware;

import static org.junit.Assert.assertEquals;

import com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareMgtService;
import com.telvetor.vantage.server.StandInServer;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.junit.BeforeClass;
import org.junit.Test;

public class FirmwareMgtServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** The firmware page's form: a Vector "firmwareInfos". */
	static DynaActionForm firmwareForm() throws Exception {
		FormBeanConfig config = new FormBeanConfig();
		config.setName("firmwareForm");
		config.setType(DynaActionForm.class.getName());
		config.addFormPropertyConfig(new FormPropertyConfig("firmwareInfos", "java.util.Vector", null));
		return (DynaActionForm) DynaActionFormClass.createDynaActionFormClass(config).newInstance();
	}

	/** Aliases and versions of the listed firmware of model T7MGT. */
	private static String listed(DynaActionForm form) {
		StringBuffer s = new StringBuffer();
		for (Iterator i = ((Vector) form.get("firmwareInfos")).iterator(); i.hasNext();) {
			DynaBean fw = (DynaBean) i.next();
			if (((Vector) fw.get("model")).contains("T7MGT")) {
				s.append(fw.get("fwAlias")).append('=').append(fw.get("version")).append(' ');
			}
		}
		return s.toString().trim();
	}

	@Test
	public void addListAndDeleteFirmwareUnderTheDeployHome() throws Exception {
		System.setProperty("ZYCNM_DEPLOY_HOME", "/opt/t7home");
		IFirmwareMgtService service = new FirmwareMgtServiceImpl();
		String sep = File.separator;
		assertEquals("/opt/t7home" + sep + "data" + sep + "firmware" + sep, service.getFirmwareRepositoryPath());

		service.updateFirmwareInfos("t7-a", "T7MGT", "1.0");
		service.updateFirmwareInfos("t7-b", "T7MGT", "2.0");
		DynaActionForm form = service.getAllFirmwares(firmwareForm());
		assertEquals("t7-a=1.0 t7-b=2.0", listed(form));

		for (Iterator i = ((Vector) form.get("firmwareInfos")).iterator(); i.hasNext();) {
			DynaBean fw = (DynaBean) i.next();
			fw.set("delActive", Boolean.valueOf("t7-a".equals(fw.get("fwAlias"))));
		}
		service.deleteFirmwares(form);
		assertEquals("t7-b=2.0", listed(service.getAllFirmwares(form)));
	}
}
