/*
 * Tests the server upgrade service. An upgrade package is a text stream of name=value lines, and a
 * valid one sets both the version and the last-upgrade time. Two bad packages must be refused
 * without changing the version. The test then signs an admin in through the admin and
 * authentication services and checks that getLoginedUser lists it until logoutAdmin removes it.
 */
package com.telvetor.vantage.components.web.impl.system.vantageupgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.security.AuthenticationServiceImpl;
import com.telvetor.vantage.components.web.impl.system.admin.AdminServiceImpl;
import com.telvetor.vantage.components.web.interfaces.system.vantageupgrade.IVantageUpgradeService;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.uam.UserAccountLocal;

import java.io.ByteArrayInputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class VantageUpgradeServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Collects uids in order so contains checks can run on the signed-in list.
	 */
	static Vector uids(Collection accounts) {
		Vector v = new Vector();
		for (Iterator it = accounts.iterator(); it.hasNext();) {
			v.add(((UserAccountLocal) it.next()).getUid());
		}
		return v;
	}

	@Test
	public void upgradeTheServerAndSignAnAdminOut() throws Exception {
		IVantageUpgradeService service = new VantageUpgradeServiceImpl();
		// Recording the time before the upgrade lets the test require getLastUpgradeTime to be at
		// or after it.
		long before = System.currentTimeMillis();
		assertTrue(service.doVantageUpgrade(new ByteArrayInputStream("version=3.1.0\n".getBytes())));
		assertEquals("3.1.0", service.getVantageVersion());
		assertTrue(service.getLastUpgradeTime() >= before);
		// The first package has no version line. The second has a version line but also a note
		// value containing backslashes, and must still be refused.
		String[] bad = { "no version here", "note=C:\\upgrades\nversion=3.2\n" };
		for (int i = 0; i < bad.length; i++) {
			try {
				service.doVantageUpgrade(new ByteArrayInputStream(bad[i].getBytes()));
				fail("package taken: " + bad[i]);
			} catch (WebException e) {
				// After each refused package, the version must stay at 3.1.0 from the good
				// package.
				assertEquals("3.1.0", service.getVantageVersion());
			}
		}

		DynaBean account = new LazyDynaBean();
		account.set("uid", "upadmin");
		account.set("password", "pw");
		account.set("gid", "root");
		new AdminServiceImpl().createUser(account);
		// Authenticating with the same bean that created the account signs upadmin in with its own
		// uid and password.
		new AuthenticationServiceImpl().authenticate(account);
		assertTrue(uids(service.getLoginedUser()).contains("upadmin"));
		service.logoutAdmin("upadmin");
		assertFalse(uids(service.getLoginedUser()).contains("upadmin"));
	}
}
