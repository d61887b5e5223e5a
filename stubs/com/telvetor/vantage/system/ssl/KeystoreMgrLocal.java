/* Stand-in for the server's API: the SSL keystore manager. */
package com.telvetor.vantage.system.ssl;

import org.apache.commons.beanutils.DynaBean;

public interface KeystoreMgrLocal {

	DynaBean getKeyStoreInfo() throws KeystoreMgrException;

	String createCSR(DynaBean subject) throws KeystoreMgrException;

	boolean importCert(String cert) throws KeystoreMgrException;
}
