/*
 * Declares a certificate info read, CSR creation from a DynaBean, and certificate import from a
 * String.
 */
package com.telvetor.vantage.components.web.interfaces.system.ssl;

import com.telvetor.vantage.components.web.commons.WebException;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that CertificateMgrServiceImpl offers the web layer.
 */
public interface ICertificateMgrService {
	void destroy();
	DynaBean getCertInfo() throws WebException;
	String createCSR(DynaBean certInfo) throws WebException;
	/**
	 * All three data methods declare WebException rather than Exception.
	 */
	boolean importCert(String cert) throws WebException;
}
