/* Stand-in for the server's API: in-memory ROM file backups and restores. */
package com.telvetor.vantage.maint.romfile;

import com.telvetor.vantage.server.DeviceTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in for the ROM file manager. A device's ROM file is its stored configuration tabs
 * (tab id -> bean), serialized. The device answers at once, so the job's final text ("BackUp:
 * Success", "Restore: Fail", ...) is what detectResult and RomStatus report when polled. ROM
 * files kept on the server are records: the caller's bean plus "id", "sgid", "url", "date" and
 * "romFile" (the bytes); a backup to the computer is written to a file whose URL UrlRetr gives.
 */
public class TelveTorRomFileMgrStandIn implements TelveTorRomFileMgrLocalHome, TelveTorRomFileMgrLocal {

	private final Vector romFiles = new Vector();

	private final Map status = new HashMap();

	private final Map downloads = new HashMap();

	private long lastId;

	public TelveTorRomFileMgrLocal create() {
		return this;
	}

	public synchronized String detectResult(long sgid) {
		String s = (String) status.get(new Long(sgid));
		return s == null ? "" : s;
	}

	public String RomStatus(long sgid) {
		return detectResult(sgid);
	}

	public void remove() {
	}

	/** romFileInfo: the record to keep; its "sgid" names the device. */
	public synchronized void backupToVantage(DynaBean romFileInfo, String url) {
		Long sgid = Long.valueOf(String.valueOf(romFileInfo.get("sgid")));
		byte[] data = romFile(sgid);
		if (data != null) {
			DynaBean rec = DeviceTable.copy(romFileInfo);
			rec.set("id", new Long(++lastId));
			rec.set("sgid", sgid);
			rec.set("url", url);
			rec.set("date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			rec.set("romFile", data);
			romFiles.add(rec);
		}
		status.put(sgid, data != null ? "BackUp: Success" : "BackUp: Fail");
	}

	public synchronized void backupToComputer(long sgid) {
		Long id = new Long(sgid);
		byte[] data = romFile(id);
		String result = "BackUp: Fail";
		if (data != null) {
			try {
				File dir = new File(System.getProperty("java.io.tmpdir"), "romfile");
				dir.mkdirs();
				File f = new File(dir, sgid + ".rom");
				OutputStream out = new FileOutputStream(f);
				try {
					out.write(data);
				} finally {
					out.close();
				}
				downloads.put(id, f.toURI().toString());
				result = "BackUp: Success";
			} catch (Exception e) {
				// result stays "BackUp: Fail"
			}
		}
		status.put(id, result);
	}

	/** The URL of the device's last ROM file backed up to the computer, or null. */
	public synchronized String UrlRetr(long sgid) {
		return (String) downloads.get(new Long(sgid));
	}

	/** romFileInfos: records (their "id") or ids. */
	public synchronized void deleteTelveTorRomFile(Collection romFileInfos) {
		for (Iterator i = romFileInfos.iterator(); i.hasNext();) {
			Object o = i.next();
			String id = String.valueOf(o instanceof DynaBean ? ((DynaBean) o).get("id") : o);
			for (Iterator j = romFiles.iterator(); j.hasNext();) {
				if (id.equals(String.valueOf(((DynaBean) j.next()).get("id")))) {
					j.remove();
				}
			}
		}
	}

	/** "romFileInfos": the device's records kept for userid (the record's "userid"). */
	public synchronized DynaBean getRomFileByDevice(long sgid, String userid) {
		Vector v = new Vector();
		for (Iterator i = romFiles.iterator(); i.hasNext();) {
			DynaBean rec = (DynaBean) i.next();
			Object owner = rec.get("userid");
			if (rec.get("sgid").equals(new Long(sgid)) && (userid == null ? owner == null : userid.equals(owner))) {
				v.add(rec);
			}
		}
		DynaBean r = new LazyDynaBean();
		r.set("romFileInfos", v);
		return r;
	}

	/** fileForm: a kept record (its "id"). */
	public synchronized void uploadFromVantage(DynaBean fileForm, long sgid) {
		byte[] data = null;
		String id = String.valueOf(fileForm.get("id"));
		for (Iterator i = romFiles.iterator(); i.hasNext();) {
			DynaBean rec = (DynaBean) i.next();
			if (id.equals(String.valueOf(rec.get("id")))) {
				data = (byte[]) rec.get("romFile");
			}
		}
		restore(sgid, data);
	}

	public synchronized void uploadFromUser(InputStream in, long sgid) {
		byte[] data = null;
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			data = buf.toByteArray();
		} catch (Exception e) {
			// restore fails below
		}
		restore(sgid, data);
	}

	private void restore(long sgid, byte[] data) {
		Long id = new Long(sgid);
		String result = "Restore: Fail";
		if (data != null && DeviceTable.get(id) != null) {
			try {
				Map tabs = (Map) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
				for (Iterator i = tabs.entrySet().iterator(); i.hasNext();) {
					Map.Entry e = (Map.Entry) i.next();
					DeviceTable.putTab(id, ((Integer) e.getKey()).intValue(), (DynaBean) e.getValue());
				}
				result = "Restore: Success";
			} catch (Exception e) {
				// result stays "Restore: Fail"
			}
		}
		status.put(id, result);
	}

	/** The device's tabs, serialized; null for an unknown device or tabs that cannot be written. */
	private static byte[] romFile(Long sgid) {
		if (DeviceTable.get(sgid) == null) {
			return null;
		}
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(buf);
			out.writeObject(DeviceTable.getTabs(sgid));
			out.close();
			return buf.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
}
