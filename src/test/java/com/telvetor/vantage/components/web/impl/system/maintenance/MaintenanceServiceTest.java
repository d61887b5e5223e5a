/*
 * Tests backup and restore of the server's device data. The first test signs everyone out,
 * registers a device, backs up, and registers more devices. It then restores by id and from the
 * raw backup bytes, checking each time that only the device present at backup time remains, and
 * finally deletes the backup. The second test signs an account in and expects backup, restore by
 * id and restore from a stream each to be refused with a WebException carrying the signed-in
 * accounts. The first test calls signEveryoneOut first because a signed-in account blocks these
 * operations.
 */
package com.telvetor.vantage.components.web.impl.system.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.impl.config.adslmonitor.ConfigADSLMonitorServiceImpl;
import com.telvetor.vantage.components.web.impl.security.AuthenticationServiceImpl;
import com.telvetor.vantage.components.web.impl.system.admin.AdminServiceImpl;
import com.telvetor.vantage.components.web.impl.system.vantageupgrade.VantageUpgradeServiceImpl;
import com.telvetor.vantage.components.web.interfaces.system.maintenance.IMaintenanceService;
import com.telvetor.vantage.config.TelveTorDeviceConfigStandIn;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.uam.UserAccountLocal;

import java.io.ByteArrayInputStream;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class MaintenanceServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Looks a device up by id through the configuration service and maps the WebException for a
	 * missing device to null, so assertNull can show the device is gone.
	 */
	static DynaBean device(Long id) throws Exception {
		DynaBean key = new LazyDynaBean();
		key.set("id", id);
		try {
			return new ConfigurationServiceImpl().getDevice(key);
		} catch (WebException e) {
			return null;
		}
	}

	/**
	 * Finds a backup's id by matching its description in getBackupAll, returning the first match
	 * or null.
	 */
	static String backupId(IMaintenanceService service, String dsc) throws Exception {
		for (Iterator it = service.getBackupAll().iterator(); it.hasNext();) {
			DynaBean rec = (DynaBean) it.next();
			if (dsc.equals(rec.get("dsc"))) {
				return (String) rec.get("id");
			}
		}
		return null;
	}

	/**
	 * Logs out each account that getLoginedUser reports, leaving nobody signed in to block a
	 * backup.
	 */
	static void signEveryoneOut() throws Exception {
		VantageUpgradeServiceImpl upgrade = new VantageUpgradeServiceImpl();
		for (Iterator it = upgrade.getLoginedUser().iterator(); it.hasNext();) {
			upgrade.logoutAdmin(((UserAccountLocal) it.next()).getUid());
		}
	}

	@Test
	public void backUpListFetchRestoreAndDelete() throws Exception {
		IMaintenanceService service = new MaintenanceServiceImpl();
		signEveryoneOut();
		Long kept = TestDevices.register("00:a0:c5:08:b0:01", "kept-dev", "ADSL", "backup");
		// reportIn is called on the kept device before the backup; after the restore, the device's
		// ADSL link status is expected to end with "Down".
		TelveTorDeviceConfigStandIn.reportIn(kept);
		assertTrue(service.backup("ftp://example.test/backups", "nightly", "backup"));
		String id = backupId(service, "nightly");
		// The backup's bytes are kept for the stream restore later, which must give the same
		// outcome as restoring by id.
		byte[] file = (byte[]) service.getBackupFile(id);

		Long later = TestDevices.register("00:a0:c5:08:b0:02", "later", "ADSL", "backup");
		// Restoring by id must drop the device registered after the backup while keeping kept-dev
		// and its name.
		service.restore(id);
		assertNull(device(later));
		assertEquals("kept-dev", device(kept).get("name"));
		DynaBean adsl = new LazyDynaBean();
		new ConfigADSLMonitorServiceImpl().adslMonitor(adsl, kept.longValue(), "linkStatus");
		// The message argument prints the actual adslInfo if it does not end with "Down".
		assertTrue((String) adsl.get("adslInfo"), ((String) adsl.get("adslInfo")).endsWith("Down"));

		Long uploaded = TestDevices.register("00:a0:c5:08:b0:03", "upload", "ZyWALL", "backup");
		// resotre, spelled as the interface declares it, restores from an uploaded stream instead
		// of a stored id.
		service.resotre(new ByteArrayInputStream(file));
		assertNull(device(uploaded));
		assertNotNull(device(kept));

		Vector ids = new Vector();
		ids.add(id);
		// delete takes a vector of backup ids; afterwards no backup is found under "nightly".
		service.delete(ids);
		assertNull(backupId(service, "nightly"));
	}

	@Test
	public void backupAndRestoreAreRefusedWhileAnAccountIsSignedIn() throws Exception {
		DynaBean account = new LazyDynaBean();
		account.set("uid", "bkadmin");
		account.set("password", "pw");
		account.set("gid", "root");
		new AdminServiceImpl().createUser(account);
		new AuthenticationServiceImpl().authenticate(account);
		IMaintenanceService service = new MaintenanceServiceImpl();
		try {
			// Tries the three guarded operations in turn; each must throw before fail is reached.
			for (int i = 0; i < 3; i++) {
				try {
					if (i == 0) {
						service.backup("ftp://example.test/backups", "refused", "backup");
					} else if (i == 1) {
						service.restore("1");
					} else {
						service.resotre(new ByteArrayInputStream(new byte[0]));
					}
					fail("step " + i + " ran while signed in");
				} catch (WebException e) {
					// The exception payload is the Vector of signed-in accounts, and the
					// just-authenticated bkadmin is expected as its last element.
					Vector signedIn = (Vector) e.getPayload();
					assertEquals("bkadmin", ((UserAccountLocal) signedIn.get(signedIn.size() - 1)).getUid());
				}
			}
			// The refused backup must leave no record under its description.
			assertNull(backupId(service, "refused"));
		} finally {
			// Signing bkadmin out in finally keeps it from blocking backups in later tests on the
			// shared server, even when an assertion fails.
			new AuthenticationServiceImpl().logoff("bkadmin");
		}
	}
}
