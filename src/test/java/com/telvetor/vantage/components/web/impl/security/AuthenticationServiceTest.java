/*
 * Checks the sign-in service against the account state that the admin service keeps. One test
 * creates an account, signs it in and out, then tries wrong credentials and a disabled account.
 * After each step it reads the account back through AdminServiceImpl.getUserAccount, so the state
 * the authentication service writes is what gets asserted. StandInServer.start() runs once before
 * the test, and the "auth" account persists throughout, so every step depends on the ones before
 * it.
 */
package com.telvetor.vantage.components.web.impl.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.telvetor.vantage.components.web.impl.system.admin.AdminServiceImpl;
import com.telvetor.vantage.components.web.interfaces.security.AuthenticationException;
import com.telvetor.vantage.components.web.interfaces.security.IAuthenticationService;
import com.telvetor.vantage.server.StandInServer;
import com.telvetor.vantage.uam.UserAccountState;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class AuthenticationServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Builds a credential bean. Passing a null password gives a lookup key that getUserAccount can
	 * use with only the uid.
	 */
	static DynaBean login(String uid, String password) {
		DynaBean b = new LazyDynaBean();
		b.set("uid", uid);
		b.set("password", password);
		return b;
	}

	@Test
	public void signInAndOutAndRefuseBadCredentialsOrADisabledAccount() throws Exception {
		AdminServiceImpl admin = new AdminServiceImpl();
		DynaBean account = login("auth", "s3cret");
		// The gid has to be set before createUser so the account lands in the root group.
		account.set("gid", "root");
		admin.createUser(account);
		IAuthenticationService auth = new AuthenticationServiceImpl();

		auth.authenticate(login("auth", "s3cret"));
		assertEquals(UserAccountState.LOGIN, admin.getUserAccount(login("auth", null)).get("state"));
		auth.logoff("auth");
		assertEquals(UserAccountState.LOGOUT, admin.getUserAccount(login("auth", null)).get("state"));

		// Each row is a uid/password pair that must be refused: a wrong password for an existing
		// account, and a uid that does not exist.
		String[][] bad = { { "auth", "wrong" }, { "nosuchuser", "s3cret" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				auth.authenticate(login(bad[i][0], bad[i][1]));
				fail(bad[i][0] + " signed in");
			} catch (AuthenticationException e) {
			}
		}
		// A refused sign-in must leave the account in the LOGOUT state it had after logoff.
		assertEquals(UserAccountState.LOGOUT, admin.getUserAccount(login("auth", null)).get("state"));

		DynaBean disable = login("auth", "s3cret");
		// getDefaultValue("disable") supplies the state constant that editUser stores; the bean
		// keeps uid "auth", the same as the target uid, so nothing is renamed.
		disable.set("state", admin.getDefaultValue("disable"));
		admin.editUser(disable, "auth");
		try {
			auth.authenticate(login("auth", "s3cret"));
			fail("a disabled account signed in");
		} catch (AuthenticationException e) {
		}
		// Even with correct credentials, the refused attempt must not move a disabled account to
		// LOGIN.
		assertEquals(UserAccountState.DISABLE, admin.getUserAccount(login("auth", null)).get("state"));
	}
}
