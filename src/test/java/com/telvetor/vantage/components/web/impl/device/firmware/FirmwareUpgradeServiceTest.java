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
		return ((DynaBean) ((Vector) s.getDeviceAndFirmwaresByID(id.longValue()).get("devices")).get(0)).get("firmVersion");
	}

	@Test
	public void findCandidatesUpgradeNowAndManageSchedules() throws Exception {
		Long id = TestDevices.register("00:A7:00:00:01:01", "t7-upgrade", "ADSL", "t7owner");
		new FirmwareMgtServiceImpl().updateFirmwareInfos("t7up-2", "ADSL", "t7.2");
		new FirmwareMgtServiceImpl().updateFirmwareInfos("t7up-3", "ADSL", "t7.3");
		IFirmwareUpgradeService s = new FirmwareUpgradeServiceImpl();
		assertTrue(lists(s.getDeviceAndFirmwaresByType("ADSL", null, null), id));
		assertTrue(lists(s.getDeviceAndFirmwaresInTypeView("ADSL", null, "ADSL"), id));
		assertEquals("t7up-2 t7up-3", aliases(s.getDeviceAndFirmwaresByID(id.longValue()).get("firmwares"), "t7up"));
		Collection model = s.getFirmwaresColl("ADSL", "ADSL");
		assertEquals("t7up-2 t7up-3", aliases(model, "t7up"));

		Iterator fw = model.iterator();
		DynaBean fw2 = null, fw3 = null;
		while (fw.hasNext()) {
			DynaBean f = (DynaBean) fw.next();
			fw2 = "t7up-2".equals(f.get("fwAlias")) ? f : fw2;
			fw3 = "t7up-3".equals(f.get("fwAlias")) ? f : fw3;
		}
		assertTrue(s.UpgradeDeviceWithFW(device(id), one(fw2), "cfg", "t7admin"));
		assertEquals("t7.2", version(s, id));
		assertEquals("t7up-3", aliases(s.getDeviceAndFirmwaresByID(id.longValue()).get("firmwares"), "t7up"));

		Long later = new Long(System.currentTimeMillis() + 3600000L);
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw3), "cfg", "t7sched", later));
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw3), "cfg", "t7sched", later));
		Vector mine = new Vector(s.getAllScheduler("t7sched"));
		assertEquals(2, mine.size());
		Long first = (Long) ((DynaBean) mine.get(0)).get("id");
		Long second = (Long) ((DynaBean) mine.get(1)).get("id");
		assertEquals(later, s.getScheduler(first).get("time"));
		assertEquals(1, s.getScheduledTaskById(second, "t7sched").size());
		assertEquals(1, s.deleteSchedulers(one(mine.get(0)), "t7sched").size());
		assertTrue(s.removeFromScheduler(second.toString(), "t7sched"));
		assertTrue(s.getAllScheduler("t7sched").isEmpty());
		assertEquals("t7.2", version(s, id));

		// a schedule that is due runs at once
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw3), "cfg", "t7sched", new Long(System.currentTimeMillis())));
		assertEquals("t7.3", version(s, id));
		assertTrue(s.getAllScheduler("t7sched").isEmpty());

		// a schedule runs when its time comes
		assertTrue(s.UpgradeFWScheduler(device(id), one(fw2), "cfg", "t7sched", new Long(System.currentTimeMillis() + 1000L)));
		assertEquals(1, s.getAllScheduler("t7sched").size());
		Thread.sleep(2500L);
		assertTrue(s.getAllScheduler("t7sched").isEmpty());
		assertEquals("t7.2", version(s, id));
	}

	@Test
	public void aFirmwareOfAnotherModelOrABadScheduleIdChangesNothing() throws Exception {
		Long id = TestDevices.register("00:A7:00:00:01:02", "t7-nofit", "ZyWALL", "t7owner");
		new FirmwareMgtServiceImpl().updateFirmwareInfos("t7adsl-only", "ADSL", "t7.5");
		IFirmwareUpgradeService s = new FirmwareUpgradeServiceImpl();
		assertFalse(s.UpgradeDeviceWithFW(device(id), one("t7adsl-only"), "cfg", "t7admin"));
		assertNull(version(s, id));
		assertFalse(s.removeFromScheduler("not-a-number", "t7admin"));
	}
}
