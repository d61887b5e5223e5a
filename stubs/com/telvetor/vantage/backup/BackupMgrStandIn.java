/* Stand-in for the server's API: in-memory server backups. */
package com.telvetor.vantage.backup;

import com.telvetor.vantage.server.DeviceTable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in for the backup manager. A backup is the device table (devices and their tabs),
 * serialized; getBackupFile gives those bytes, restoreFromUser takes them back. Records: "id"
 * (String, increasing), "url", "dsc", "fbu", "date".
 */
public class BackupMgrStandIn implements BackupMgrLocalHome, BackupMgrLocal {

	private final Vector records = new Vector();

	private final Map files = new HashMap();

	private long lastId;

	public BackupMgrLocal create() {
		return this;
	}

	public synchronized boolean addBackup(String url, String dsc, String fbu) throws BackupMgrException {
		ArrayList devices = new ArrayList(DeviceTable.all());
		HashMap tabs = new HashMap();
		for (Iterator i = devices.iterator(); i.hasNext();) {
			Long id = (Long) ((DynaBean) i.next()).get("id");
			tabs.put(id, DeviceTable.getTabs(id));
		}
		byte[] data;
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(buf);
			out.writeObject(new Object[] { devices, tabs });
			out.close();
			data = buf.toByteArray();
		} catch (Exception e) {
			throw new BackupMgrException("addBackup: " + e);
		}
		DynaBean rec = new LazyDynaBean();
		String id = String.valueOf(++lastId);
		rec.set("id", id);
		rec.set("url", url);
		rec.set("dsc", dsc);
		rec.set("fbu", fbu);
		rec.set("date", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
		records.add(rec);
		files.put(id, data);
		return true;
	}

	public synchronized Collection getBackupAll() {
		return new Vector(records);
	}

	/** The backup's bytes, or null for an unknown id. */
	public synchronized Object getBackupFile(String fileID) {
		return files.get(fileID);
	}

	public synchronized void deleteBackup(String id) {
		for (Iterator i = records.iterator(); i.hasNext();) {
			if (((DynaBean) i.next()).get("id").equals(id)) {
				i.remove();
			}
		}
		files.remove(id);
	}

	public synchronized void restoreFromVantage(String backupId) throws BackupMgrException {
		byte[] data = (byte[]) files.get(backupId);
		if (data == null) {
			throw new BackupMgrException(5, "restoreFromVantage");
		}
		restore(data);
	}

	public synchronized void restoreFromUser(InputStream is) throws BackupMgrException {
		try {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = is.read(b)) > 0;) {
				buf.write(b, 0, n);
			}
			restore(buf.toByteArray());
		} catch (java.io.IOException e) {
			throw new BackupMgrException("restoreFromUser: " + e);
		}
	}

	/** The device table becomes what the backup holds. */
	private static void restore(byte[] data) throws BackupMgrException {
		Object[] snapshot;
		try {
			snapshot = (Object[]) new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
		} catch (Exception e) {
			throw new BackupMgrException("restore: " + e);
		}
		for (Iterator i = DeviceTable.all().iterator(); i.hasNext();) {
			DeviceTable.remove((Long) ((DynaBean) i.next()).get("id"));
		}
		Map tabs = (Map) snapshot[1];
		for (Iterator i = ((Collection) snapshot[0]).iterator(); i.hasNext();) {
			DynaBean dev = (DynaBean) i.next();
			Long id = (Long) dev.get("id");
			DeviceTable.put(dev);
			for (Iterator j = ((Map) tabs.get(id)).entrySet().iterator(); j.hasNext();) {
				Map.Entry e = (Map.Entry) j.next();
				DeviceTable.putTab(id, ((Integer) e.getKey()).intValue(), (DynaBean) e.getValue());
			}
		}
	}
}
