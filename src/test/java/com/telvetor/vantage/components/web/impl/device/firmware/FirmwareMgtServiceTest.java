/*
 * Exercises the firmware management service: it sets the ZYCNM_DEPLOY_HOME system property, checks
 * the repository path built from it, stores two firmware records for one model, reads them back
 * into a Struts dynamic form, and deletes one by flagging it in that same form. firmwareForm
 * builds the empty form that getAllFirmwares fills. listed turns the filled form into one string
 * of alias=version pairs, so each step is checked with a single comparison.
 */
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
		// Only firmwareInfos is declared, and listed casts it to Vector, so its declared type has
		// to stay java.util.Vector.
		config.addFormPropertyConfig(new FormPropertyConfig("firmwareInfos", "java.util.Vector", null));
		return (DynaActionForm) DynaActionFormClass.createDynaActionFormClass(config).newInstance();
	}

	/** Aliases and versions of the listed firmware of model FWMODEL. */
	private static String listed(DynaActionForm form) {
		StringBuffer s = new StringBuffer();
		for (Iterator i = ((Vector) form.get("firmwareInfos")).iterator(); i.hasNext();) {
			DynaBean fw = (DynaBean) i.next();
			// model holds a Vector of model names, so one record can list several models; records
			// without FWMODEL are skipped.
			if (((Vector) fw.get("model")).contains("FWMODEL")) {
				s.append(fw.get("fwAlias")).append('=').append(fw.get("version")).append(' ');
			}
		}
		// trim drops the trailing space, so two records give "fw-a=1.0 fw-b=2.0".
		return s.toString().trim();
	}

	@Test
	public void addListAndDeleteFirmwareUnderTheDeployHome() throws Exception {
		System.setProperty("ZYCNM_DEPLOY_HOME", "/opt/home");
		IFirmwareMgtService service = new FirmwareMgtServiceImpl();
		String sep = File.separator;
		// With the property set to /opt/home, the expected path joins home, data and firmware with
		// the platform separator and ends with one, e.g. /opt/home/data/firmware/ on Unix.
		assertEquals("/opt/home" + sep + "data" + sep + "firmware" + sep, service.getFirmwareRepositoryPath());

		service.updateFirmwareInfos("fw-a", "FWMODEL", "1.0");
		service.updateFirmwareInfos("fw-b", "FWMODEL", "2.0");
		DynaActionForm form = service.getAllFirmwares(firmwareForm());
		assertEquals("fw-a=1.0 fw-b=2.0", listed(form));

		for (Iterator i = ((Vector) form.get("firmwareInfos")).iterator(); i.hasNext();) {
			DynaBean fw = (DynaBean) i.next();
			// Only fw-a gets delActive true, and every other listed record, of any model, gets
			// false, so deleteFirmwares has one record to remove.
			fw.set("delActive", Boolean.valueOf("fw-a".equals(fw.get("fwAlias"))));
		}
		service.deleteFirmwares(form);
		// The form passed in already holds the old list, and the result shows only fw-b, so
		// getAllFirmwares replaces firmwareInfos rather than appending to it.
		assertEquals("fw-b=2.0", listed(service.getAllFirmwares(form)));
	}
}
