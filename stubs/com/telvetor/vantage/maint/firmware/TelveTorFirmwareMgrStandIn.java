/* Stand-in for the server's API: in-memory firmware repository, upgrades and schedules. */
package com.telvetor.vantage.maint.firmware;

import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.maint.bean.FirmwareInfo;
import com.telvetor.vantage.maint.bean.FwDetailInfo;
import com.telvetor.vantage.maint.report.FwUpgradeReportStandIn;
import com.telvetor.vantage.server.DeviceTable;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.naming.InitialContext;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in for the firmware manager. A firmware (FirmwareInfo bean) fits the devices whose type
 * label is in its "model" list; upgrading sets the device's "firmVersion" in the device table and
 * records the action in the report stand-in, with the "email" of the device's contact as the
 * owner's address. A schedule (bean: id, admin, time, cfgLocation, device, firmwares) runs at its
 * time: a daemon timer armed for that time runs notifyMonitor.
 */
public class TelveTorFirmwareMgrStandIn implements TelveTorFirmwareMgrLocalHome, TelveTorFirmwareMgrLocal {

	private final Vector firmwares = new Vector();

	private final Vector schedules = new Vector();

	private long lastScheduleId;

	private final Timer timer = new Timer(true);

	public TelveTorFirmwareMgrLocal create() {
		return this;
	}

	public synchronized DynaBean getAllTelveTorFirmware() {
		DynaBean data = new LazyDynaBean();
		data.set("firmwareInfos", new Vector(firmwares));
		return data;
	}

	/** Deletes the entries of the form's "firmwareInfos" whose "delActive" is true. */
	public synchronized void deleteTelveTorFirmware(DynaBean form) {
		for (Iterator i = ((Collection) form.get("firmwareInfos")).iterator(); i.hasNext();) {
			DynaBean sel = (DynaBean) i.next();
			if (Boolean.TRUE.equals(sel.get("delActive"))) {
				for (Iterator j = firmwares.iterator(); j.hasNext();) {
					DynaBean fw = (DynaBean) j.next();
					if (same(sel.get("fwAlias"), fw.get("fwAlias")) && same(sel.get("version"), fw.get("version"))) {
						j.remove();
					}
				}
			}
		}
	}

	public synchronized void addTelveTorFirmware(String alias, String model, String version) {
		DynaBean fw = new FirmwareInfo().getInstance();
		Vector models = new Vector();
		models.add(model);
		fw.set("fwAlias", alias);
		fw.set("model", models);
		fw.set("version", version);
		fw.set("date", new SimpleDateFormat("MM/dd/yyyy").format(new Date()));
		fw.set("delActive", Boolean.FALSE);
		firmwares.add(fw);
	}

	public DynaBean getFirmwareDeviceByType(String deviceType, String deviceVersion, String model) {
		return devicesAndFirmwares(deviceType, deviceVersion, model);
	}

	public DynaBean getFirmwareDeviceByTypeView(String deviceType, String deviceVersion, String model) {
		return devicesAndFirmwares(deviceType, deviceVersion, model);
	}

	/** The device and the firmware that fits it with another version; null for an unknown device. */
	public synchronized DynaBean getFirmwareDeviceByID(long deviceId) {
		DynaBean dev = DeviceTable.copy(DeviceTable.get(new Long(deviceId)));
		if (dev == null) {
			return null;
		}
		Vector devices = new Vector();
		devices.add(dev);
		return result(devices, candidates(dev, firmwares));
	}

	/**
	 * Devices of the type (and, when given, of the current version deviceVersion) that some
	 * firmware of the model (or of the type when no model is given) would change, with that firmware.
	 */
	private synchronized DynaBean devicesAndFirmwares(String deviceType, String deviceVersion, String model) {
		Collection fws = getFirmwaresColl(deviceType, model);
		Vector devices = new Vector();
		for (Iterator i = DeviceTable.all().iterator(); i.hasNext();) {
			DynaBean dev = DeviceTable.copy((DynaBean) i.next());
			if ((empty(deviceType) || deviceType.equals(String.valueOf(dev.get("type"))))
					&& (empty(deviceVersion) || deviceVersion.equals(dev.get("firmVersion")))
					&& !candidates(dev, fws).isEmpty()) {
				devices.add(dev);
			}
		}
		return result(devices, fws);
	}

	private static DynaBean result(Vector devices, Collection fws) {
		DynaBean r = new LazyDynaBean();
		r.set("devices", devices);
		r.set("firmwares", new Vector(fws));
		return r;
	}

	private static Vector candidates(DynaBean dev, Collection fws) {
		Vector v = new Vector();
		for (Iterator i = fws.iterator(); i.hasNext();) {
			DynaBean fw = (DynaBean) i.next();
			if (((Vector) fw.get("model")).contains(String.valueOf(dev.get("type")))
					&& !same(fw.get("version"), dev.get("firmVersion"))) {
				v.add(fw);
			}
		}
		return v;
	}

	public synchronized Collection getFirmwaresColl(String deviceType, String model) {
		String key = empty(model) ? deviceType : model;
		Vector v = new Vector();
		for (Iterator i = firmwares.iterator(); i.hasNext();) {
			DynaBean fw = (DynaBean) i.next();
			if (((Vector) fw.get("model")).contains(key)) {
				v.add(fw);
			}
		}
		return v;
	}

	/** devInfo: the device ("id"); firmWareFiles: FirmwareInfo beans or firmware aliases. */
	public void UpgradeDeviceMsg(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID)
			throws TelveTorFirmwareMgrException {
		upgrade(devInfo, firmWareFiles, adminID);
	}

	/** The device takes the first given firmware that fits it; the outcome goes to the reports. */
	private synchronized void upgrade(DynaBean devInfo, Collection files, String adminID) throws TelveTorFirmwareMgrException {
		Long id = (Long) devInfo.get("id");
		DynaBean dev = id == null ? null : DeviceTable.get(id);
		if (dev == null) {
			throw new TelveTorFirmwareMgrException(5, "UpgradeDeviceMsg");
		}
		DynaBean devCopy = DeviceTable.copy(dev);
		DynaBean fw = null;
		for (Iterator i = files.iterator(); fw == null && i.hasNext();) {
			Object f = i.next();
			Object alias = f instanceof DynaBean ? ((DynaBean) f).get("fwAlias") : f;
			for (Iterator j = firmwares.iterator(); fw == null && j.hasNext();) {
				DynaBean one = (DynaBean) j.next();
				if (same(alias, one.get("fwAlias"))
						&& ((Vector) one.get("model")).contains(String.valueOf(devCopy.get("type")))) {
					fw = one;
				}
			}
		}
		if (fw != null) {
			dev.set("firmVersion", fw.get("version"));
		}
		long now = System.currentTimeMillis();
		DynaBean row = new FwDetailInfo().getInstance();
		row.set("deviceId", id);
		row.set("deviceName", (String) devCopy.get("name"));
		row.set("responseTime", new Long(now));
		row.set("resTmStr", FwUpgradeReportStandIn.timeText(now));
		row.set("status", fw != null ? "Success" : "Fail");
		row.set("deviceOwnerEmail", contactEmail(devCopy.get("contact")));
		Vector rows = new Vector();
		rows.add(row);
		FwUpgradeReportStandIn.record(adminID, fw != null ? "Upgrade to " + fw.get("version")
				: "No firmware fits " + devCopy.get("type"), rows);
		if (fw == null) {
			throw new TelveTorFirmwareMgrException(5, "UpgradeDeviceMsg");
		}
	}

	/** The "email" of the contact record with that id, or null. */
	private static String contactEmail(Object contactId) {
		try {
			Collection contacts = ((TelveTorDeviceConfigLocal) new InitialContext().lookup("TelveTorDeviceConfigLocal")).getContactInfoAll();
			for (Iterator i = contacts.iterator(); i.hasNext();) {
				DynaBean c = (DynaBean) i.next();
				if (c.get("id").equals(contactId)) {
					return (String) c.get("email");
				}
			}
			return null;
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	/** lSchedule: the time (ms) at which the upgrade is due. */
	public synchronized void setScheduledTask(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID,
			Long lSchedule) {
		DynaBean s = new LazyDynaBean();
		s.set("id", new Long(++lastScheduleId));
		s.set("admin", adminID);
		s.set("time", lSchedule);
		s.set("cfgLocation", cfgLocation);
		s.set("device", DeviceTable.copy(devInfo));
		s.set("firmwares", new Vector(firmWareFiles));
		schedules.add(s);
		if (lSchedule != null) {
			timer.schedule(new TimerTask() {
				public void run() {
					notifyMonitor();
				}
			}, new Date(lSchedule.longValue()));
		}
	}

	/** Runs and drops the schedules whose time has come. */
	public synchronized void notifyMonitor() {
		long now = System.currentTimeMillis();
		for (Iterator i = new Vector(schedules).iterator(); i.hasNext();) {
			DynaBean s = (DynaBean) i.next();
			Long time = (Long) s.get("time");
			if (time != null && time.longValue() <= now) {
				schedules.remove(s);
				try {
					upgrade((DynaBean) s.get("device"), (Collection) s.get("firmwares"), (String) s.get("admin"));
				} catch (TelveTorFirmwareMgrException e) {
					// the failure is in the reports
				}
			}
		}
	}

	public synchronized Collection getSchedules() {
		return new Vector(schedules);
	}

	public synchronized Collection getScheduledTask(Long id, String user) {
		Vector v = new Vector();
		for (Iterator i = schedules.iterator(); i.hasNext();) {
			DynaBean s = (DynaBean) i.next();
			if (same(id, s.get("id")) && same(user, s.get("admin"))) {
				v.add(s);
			}
		}
		return v;
	}

	public synchronized Collection getSchedulesByUID(String uid) {
		Vector v = new Vector();
		for (Iterator i = schedules.iterator(); i.hasNext();) {
			DynaBean s = (DynaBean) i.next();
			if (same(uid, s.get("admin"))) {
				v.add(s);
			}
		}
		return v;
	}

	/** cols: schedule beans or ids; deletes admName's ones and returns them. */
	public synchronized Collection deleteSchedules(Collection cols, String admName) {
		Vector deleted = new Vector();
		for (Iterator i = cols.iterator(); i.hasNext();) {
			Object o = i.next();
			String id = String.valueOf(o instanceof DynaBean ? ((DynaBean) o).get("id") : o);
			for (Iterator j = schedules.iterator(); j.hasNext();) {
				DynaBean s = (DynaBean) j.next();
				if (id.equals(String.valueOf(s.get("id"))) && same(admName, s.get("admin"))) {
					j.remove();
					deleted.add(s);
				}
			}
		}
		return deleted;
	}

	public synchronized boolean deleteTask(Long id, String uid) {
		Collection c = getScheduledTask(id, uid);
		schedules.removeAll(c);
		return !c.isEmpty();
	}

	private static boolean empty(String s) {
		return s == null || s.length() == 0;
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
