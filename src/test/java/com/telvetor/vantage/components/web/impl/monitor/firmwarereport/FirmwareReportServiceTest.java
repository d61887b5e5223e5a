/*
 * Follows a firmware upgrade into the upgrade reports. A device with an associated owner contact
 * is upgraded by admin rep. The report service then lists that action and its per-device detail,
 * mails the detail and purges it. action scans the listed actions for the one taken by a given
 * admin and returns null when none matches. email builds report email entries from
 * ReportEmailInfo, whose activeEN flag marks an admin as chosen. The last two assertions check the
 * sizes of the initial lists.
 */
package com.telvetor.vantage.components.web.impl.monitor.firmwarereport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.impl.config.general.CustomerServiceImpl;
import com.telvetor.vantage.components.web.impl.device.firmware.FirmwareMgtServiceImpl;
import com.telvetor.vantage.components.web.impl.device.firmware.FirmwareUpgradeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.monitor.firmwarereport.IFirmwareReportService;
import com.telvetor.vantage.maint.bean.ReportEmailInfo;
import com.telvetor.vantage.server.Outbox;
import com.telvetor.vantage.server.StandInServer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;


import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class FirmwareReportServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	private static DynaBean email(String name, boolean chosen) {
		DynaBean e = new ReportEmailInfo().getInstance();
		e.set("name", name);
		e.set("email", name + "@example.test");
		e.set("activeEN", Boolean.valueOf(chosen));
		return e;
	}

	/** The upgrade action admin took, or null. */
	private static DynaBean action(IFirmwareReportService s, String admin) throws Exception {
		// Returns the first action by admin in listing order.
		for (Iterator i = ((Vector) s.getUpgradeInfos().get("fwActionInfos")).iterator(); i.hasNext();) {
			DynaBean a = (DynaBean) i.next();
			if (admin.equals(a.get("admin"))) {
				return a;
			}
		}
		return null;
	}

	@Test
	public void listDetailMailAndPurgeUpgradeReports() throws Exception {
		Long id = TestDevices.register("00:A7:00:00:02:01", "fw-report", "ZyWALL", "fwowner");
		CustomerServiceImpl customers = new CustomerServiceImpl();
		DynaBean contact = new LazyDynaBean();
		contact.set("name", "report owner");
		contact.set("email", "owner@example.test");
		customers.createContactInfo(contact);
		// The contact is associated with the device so the owner can receive the report mail.
		customers.associateContactInfo(id, customers.getContactNormalByName("report owner"));
		new FirmwareMgtServiceImpl().updateFirmwareInfos("rep-fw", "ZyWALL", "1.9");
		DynaBean dev = new LazyDynaBean();
		dev.set("id", id);
		Vector files = new Vector();
		files.add("rep-fw");
		new FirmwareUpgradeServiceImpl().UpgradeDeviceWithFW(dev, files, "cfg", "rep");

		IFirmwareReportService s = new FirmwareReportServiceImpl();
		DynaBean action = action(s, "rep");
		DynaBean key = new LazyDynaBean();
		// The detail key is the action's admin, action time string and note, copied from the
		// listing.
		key.set("admin", action.get("admin"));
		key.set("actTmStr", action.get("actTmStr"));
		key.set("note", action.get("note"));
		Vector rows = (Vector) s.getUpgradeDetail(key).get("fwDetailInfos");
		DynaBean row = (DynaBean) rows.get(0);
		assertEquals(id, row.get("deviceId"));
		// The upgrade succeeded, so the device's detail row has status Success.
		assertEquals("Success", row.get("status"));

		Vector admins = new Vector();
		admins.add(email("ann", true));
		admins.add(email("bob", false));
		DynaBean notifyObj = new LazyDynaBean();
		notifyObj.set("admins", admins);
		notifyObj.set("index", new Integer(0));
		notifyObj.set("fwDetailInfos", rows);
		// The expected recipients are the device owner, then the chosen admin ann, then
		// anotherEmail. bob has activeEN false and is left out.
		notifyObj.set("mailToDevOwnerEn", Boolean.TRUE);
		notifyObj.set("anotherEmail", "extra@example.test");
		s.notify(notifyObj);
		List outbox = Outbox.mails();
		DynaBean mail = (DynaBean) outbox.get(outbox.size() - 1);
		assertEquals("[owner@example.test, ann@example.test, extra@example.test]", mail.get("to").toString());
		assertEquals(id, ((DynaBean) mail.get("report")).get("deviceId"));
		// admins keeps both entries with ann first after notify.
		assertEquals(2, admins.size());
		assertEquals("ann", ((DynaBean) admins.get(0)).get("name"));

		Vector purge = new Vector();
		purge.add(action);
		s.purgeReport(purge);
		// After the purge, both the listing lookup and the detail lookup return null for this
		// action.
		assertNull(action(s, "rep"));
		assertNull(s.getUpgradeDetail(key));

		// Each initial list has ten entries.
		assertEquals(10, ((Vector) s.getInitUpgradeInfos().get("fwActionInfos")).size());
		assertEquals(10, ((Vector) s.getInitDetailInfos().get("allAdminEmail")).size());
	}
}
