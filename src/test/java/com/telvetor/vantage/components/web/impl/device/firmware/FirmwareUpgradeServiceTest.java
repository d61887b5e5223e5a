/*
 * Drives the firmware upgrade service for one registered device. Firmware records are stored
 * through the management service, the device and model queries are checked to offer them, and an
 * immediate upgrade is run. Schedules are then created, read and deleted for one owner, and
 * finally left to run. The helpers build a device bean holding only an id, wrap a value in a
 * one-element Vector, filter firmware aliases by prefix, look for an id among a result's devices
 * and read the device's firmVersion. The second test checks that firmware for another model and a
 * schedule id that is not a number are both refused.
 */
package com.telvetor.vantage.components.web.impl.device.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareUpgradeService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class FirmwareUpgradeServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	private static DynaBean device(Long id) {
		DynaBean dev = new LazyDynaBean();
		dev.set("id", id);
		return dev;
	}

	private static Vector one(Object o) {
		Vector v = new Vector();
		v.add(o);
		return v;
	}

	/** The aliases starting with prefix, in order. */
	private static String aliases(Object firmwares, String prefix) {
		StringBuffer s = new StringBuffer();
		for (Iterator i = ((Collection) firmwares).iterator(); i.hasNext();) {
			// String.valueOf turns a null alias into the text null, which matches no prefix used
			// here instead of failing.
			Object alias = ((DynaBean) i.next()).get("fwAlias");
			if (String.valueOf(alias).startsWith(prefix)) {
				s.append(alias).append(' ');
			}
		}
		return s.toString().trim();
	}

	private static boolean lists(DynaBean result, Long id) {
		for (Iterator i = ((Collection) result.get("devices")).iterator(); i.hasNext();) {
			if (id.equals(((DynaBean) i.next()).get("id"))) {
				return true;
			}
		}
		return false;
	}

	private static Object version(IFirmwareUpgradeService s, Long id) throws Exception {
		// Reads only the first entry of devices, so the lookup by id is expected to return this
		// device in that position.
		return ((DynaBean) ((Vector) s.getDeviceAndFirmwaresByID(id.longValue()).get("devices")).get(0)).get("firmVersion");
	}

	@Test
	public void findCandidatesUpgradeNowAndManageSchedules() throws Exception {
		Long id = TestDevices.register("00:A7:00:00:01:01", "upgrade", "ADSL", "fwowner");
		new FirmwareMgtServiceImpl().updateFirmwareInfos("up-2", "ADSL", "1.2");
		new FirmwareMgtServiceImpl().updateFirmwareInfos("up-3", "ADSL", "1.3");
		IFirmwareUpgradeService s = new FirmwareUpgradeServiceImpl();
		assertTrue(lists(s.getDeviceAndFirmwaresByType("ADSL", null, null), id));
		assertTrue(lists(s.getDeviceAndFirmwaresInTypeView("ADSL", null, "ADSL"), id));
		// The up prefix limits the comparison to up-2 and up-3, in stored order, even if other
		// firmware exists for the same model.
		assertEquals("up-2 up-3", aliases(s.getDeviceAndFirmwaresByID(id.longValue()).get("firmwares"), "up"));
		Collection model = s.getFirmwaresColl("ADSL", "ADSL");
		assertEquals("up-2 up-3", aliases(model, "up"));

		// Picks the beans for up-2 and up-3 out of the model's collection, because the upgrade
		// calls here are given firmware beans. The second test passes a bare alias instead.
		Iterator fw = model.iterator();
		DynaBean fw2 = null, fw3 = null;
		while (fw.hasNext()) {
			DynaBean f = (DynaBean) fw.next();
			fw2 = "up-2".equals(f.get("fwAlias")) ? f : fw2;
			fw3 = "up-3".equals(f.get("fwAlias")) ? f : fw3;
		}
		assertTrue(s.UpgradeDeviceWithFW(device(id), one(fw2), "cfg", "fwadmin"));
		assertEquals("1.2", version(s, id));
		// After the move to 1.2, only up-3 is still offered for this device, so the installed
		// firmware drops out of its list.
		assertEquals("up-3", aliases(s.getDeviceAndFirmwaresByID(id.longValue()).get("firmwares"), "up"));

		// One hour ahead (3600000 ms), so these two schedules cannot run while the test checks
		// them.
		Long later = new Long(System.currentTimeMillis() + 3600000L);
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw3), "cfg", "sched", later));
		// The identical schedule is accepted twice and gives two entries, as the size check below
		// shows.
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw3), "cfg", "sched", later));
		Vector mine = new Vector(s.getAllScheduler("sched"));
		assertEquals(2, mine.size());
		Long first = (Long) ((DynaBean) mine.get(0)).get("id");
		Long second = (Long) ((DynaBean) mine.get(1)).get("id");
		assertEquals(later, s.getScheduler(first).get("time"));
		assertEquals(1, s.getScheduledTaskById(second, "sched").size());
		// deleteSchedulers takes the scheduler beans themselves and returns one entry here.
		// removeFromScheduler below takes the id as a string.
		assertEquals(1, s.deleteSchedulers(one(mine.get(0)), "sched").size());
		assertTrue(s.removeFromScheduler(second.toString(), "sched"));
		assertTrue(s.getAllScheduler("sched").isEmpty());
		// None of the removed schedules ran, so the version is still the one set by the immediate
		// upgrade.
		assertEquals("1.2", version(s, id));

		// a schedule that is due runs at once
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw3), "cfg", "sched", new Long(System.currentTimeMillis())));
		assertEquals("1.3", version(s, id));
		assertTrue(s.getAllScheduler("sched").isEmpty());

		// a schedule runs when its time comes
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw2), "cfg", "sched", new Long(System.currentTimeMillis() + 1000L)));
		assertEquals(1, s.getAllScheduler("sched").size());
		// The schedule was due 1000 ms after creation, so sleeping 2500 ms leaves 1.5 s for it to
		// run before the checks.
		Thread.sleep(2500L);
		assertTrue(s.getAllScheduler("sched").isEmpty());
		assertEquals("1.2", version(s, id));
	}

	@Test
	public void aFirmwareOfAnotherModelOrABadScheduleIdChangesNothing() throws Exception {
		Long id = TestDevices.register("00:A7:00:00:01:02", "nofit", "ZyWALL", "fwowner");
		new FirmwareMgtServiceImpl().updateFirmwareInfos("adsl-only", "ADSL", "1.5");
		IFirmwareUpgradeService s = new FirmwareUpgradeServiceImpl();
		// The firmware is listed for ADSL only, while this device has another type, so the upgrade
		// returns false.
		assertFalse(s.UpgradeDeviceWithFW(device(id), one("adsl-only"), "cfg", "fwadmin"));
		// firmVersion is still null because no upgrade of this device succeeded.
		assertNull(version(s, id));
		// An id that does not parse as a number gives false, not an exception.
		assertFalse(s.removeFromScheduler("not-a-number", "fwadmin"));
	}
}
