/*
 * Exposes keystore operations to the web layer: each method fetches the KeystoreMgrLocal bean
 * through the EJBResourceMgr singleton on every call and delegates one request to it. A
 * KeystoreMgrException is turned into a WebException carrying its error vector. Any other
 * exception is logged and replaced by a default result: a new StoreBean instance, an empty string,
 * or false. Calls share only the logger.
 */
package com.telvetor.vantage.components.web.impl.system.ssl;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.ssl.ICertificateMgrService;
import com.telvetor.vantage.system.ssl.KeystoreMgrException;
import com.telvetor.vantage.system.ssl.KeystoreMgrLocal;
import com.telvetor.vantage.system.ssl.KeystoreMgrLocalHome;
import com.telvetor.vantage.system.ssl.StoreBean;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class CertificateMgrServiceImpl implements ICertificateMgrService {
	Logger logger = Logger.getLogger(this.getClass());

	public void destroy() {}

	/**
	 * Get certificate information
	 */
	public DynaBean getCertInfo() throws WebException {
		logger.debug("Enter getCertInfo");
		KeystoreMgrLocal keystoreMgr = null;
		DynaBean certInfo = null;
		
		try {
			EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
			keystoreMgr = (KeystoreMgrLocal) ejbResrcMgr.getTelveTorMgrLocal("KeystoreMgrLocal", KeystoreMgrLocalHome.class);
			certInfo = keystoreMgr.getKeyStoreInfo();
			// A null answer from the keystore bean is replaced by a StoreBean-built bean, so a
			// lookup that finds no info does not hand null to the caller.
			if (certInfo == null)
				certInfo = new StoreBean().getInstance();
				
		} catch (KeystoreMgrException e) {
			logger.error("getCertInfo: " + e.getMessage(), e);
			certInfo = new StoreBean().getInstance();
			throw new WebException(e.getErrVector());
		} catch (Exception ex) {
			// Any other failure, including the bean lookup, is logged and swallowed, and the
			// caller gets a fresh StoreBean instance that it cannot tell apart from an empty
			// keystore.
			certInfo = new StoreBean().getInstance();
			logger.error("getCertInfo: " + ex.getMessage(), ex);
		}
		return certInfo;
	}
	
	/**
	 * Create certificate request for Vantage
	 */
	public String createCSR(DynaBean certInfo) throws WebException {
		logger.info("Enter createCSR");
		KeystoreMgrLocal keystoreMgr = null;
		// Stays empty when the lookup or the CSR call fails with a non-keystore exception, which
		// is then only logged.
		String csr = "";
		try {
			EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
			keystoreMgr = (KeystoreMgrLocal) ejbResrcMgr.getTelveTorMgrLocal("KeystoreMgrLocal", KeystoreMgrLocalHome.class);
			csr = keystoreMgr.createCSR(certInfo);
			// The CSR is also written into the caller's bean under csrKey, so the same object
			// carries it back. If this set throws, the CSR already obtained is still returned.
			certInfo.set("csrKey", csr);
		} catch (KeystoreMgrException e) {
			logger.error("createCSR KeystoreMgrException" + e.getMessage(), e);
			throw new WebException(e.getErrVector());
		} catch (Exception ex) {
			logger.error("createCSR Exception");
		}			
		return csr;
	}
	
	/**
	 * Import certificate to Vantage
	 */
	public boolean importCert(String cert) throws WebException {
		logger.info("Enter importCert");
		KeystoreMgrLocal keystoreMgr = null;
		boolean result = false;
		try {
			EJBResourceMgr ejbResrcMgr = EJBResourceMgr.getInstance();
			keystoreMgr = (KeystoreMgrLocal) ejbResrcMgr.getTelveTorMgrLocal("KeystoreMgrLocal", KeystoreMgrLocalHome.class);
			result = keystoreMgr.importCert(cert);
			logger.info("YYNOTE:import Cert result: " + result);
		} catch (KeystoreMgrException e) {
			logger.error("importCert KeystoreMgrException: " + e.getMessage(), e);
			throw new WebException(e.getErrVector());
		} catch (Exception ex) {
			logger.error("importCert Exception");
			result = false;
		}			
		return result;
	}
}
