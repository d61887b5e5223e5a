/*
 * Checks ROM backup and restore on ADSL devices, using a NAT rule in tab 7 as a marker. The marker
 * is set to "kept", backed up, changed, and must read "kept" again after each restore. A ROM is
 * restored once from the stored file info and once from a stream opened on the URL that
 * backup(sgid) returns, and then the stored files are deleted. A three-byte upload must fail with
 * error 64 and leave the marker unchanged.
 */
package com.telvetor.vantage.components.web.impl.device.Rom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.nat.ConfigNATServiceImpl;
import com.telvetor.vantage.components.web.interfaces.device.Rom.IRomService;
import com.telvetor.vantage.server.StandInServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each ROM call waits about 5 s in RomFileDetect (its fixed poll cycle) before the device's answer is read. */
public class RomServiceTest {

	private static final int TAB = 7;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	private static void setRule(Long id, String rule) throws Exception {
		// Writes the marker through the NAT service, so each restore can be judged by reading the
		// marker back.
		DynaBean tab = new LazyDynaBean();
		tab.set("rule", rule);
		new ConfigNATServiceImpl().editNAT(tab, id, TAB);
	}

	private static Object rule(Long id) throws Exception {
		return new ConfigNATServiceImpl().getNATConfig(id, TAB).get("rule");
	}

	@Test
	public void backUpRestoreListAndDeleteRomFiles() throws Exception {
		Long id = TestDevices.register("00:A7:00:00:03:01", "rom", "ADSL", "rom");
		long sgid = id.longValue();
		IRomService rom = new RomServiceImpl();
		setRule(id, "kept");

		DynaBean info = new LazyDynaBean();
		info.set("sgid", id);
		info.set("userid", "rom");
		// The named backup is stored for the user "rom", so the list for this device and user is
		// expected to hold exactly one file.
		rom.backup(sgid, info, "rom.rom");
		Vector files = (Vector) rom.getRomFiles(sgid, "rom").get("romFileInfos");
		assertEquals(1, files.size());
		// Called with only the id, backup returns a URL string, which is opened below to restore
		// from a stream.
		String url = (String) rom.backup(sgid);

		setRule(id, "changed");
		rom.uploadRomFile((DynaBean) files.get(0), sgid);
		assertEquals("kept", rule(id));

		setRule(id, "changed again");
		InputStream in = new URL(url).openStream();
		try {
			rom.uploadRomFile(in, sgid);
		} finally {
			in.close();
		}
		assertEquals("kept", rule(id));

		// Deletes the files listed before the restores, which is expected to leave none for this
		// device and user.
		rom.deleteRomFile(files);
		assertTrue(((Vector) rom.getRomFiles(sgid, "rom").get("romFileInfos")).isEmpty());
	}

	@Test
	public void aDamagedUploadFailsTheRestoreWithError64() throws Exception {
		Long id = TestDevices.register("00:A7:00:00:03:02", "rom-bad", "ADSL", "rom");
		setRule(id, "kept");
		try {
			// Three arbitrary bytes are not a valid ROM, so the restore must throw and the marker
			// must still read "kept".
			new RomServiceImpl().uploadRomFile(new ByteArrayInputStream(new byte[] { 1, 2, 3 }), id.longValue());
			fail("restore of a damaged ROM file succeeded");
		} catch (WebException e) {
			assertEquals(64, ((ErrorInfo) e.getExceptionVector().get(0)).getErrCode());
		}
		assertEquals("kept", rule(id));
	}
}
