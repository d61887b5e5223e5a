/* Stand-in for the server's SSL keystore manager, kept in memory. */
package com.telvetor.vantage.system.ssl;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Stand-in: the keystore holds no certificate until one is imported. A certificate request is a
 * plain text naming the subject fields given (not a signed PKCS#10 request). An import takes an
 * X.509 certificate (PEM or DER text) and keeps it; text that is no certificate is refused.
 */
public class KeystoreMgrStandIn implements KeystoreMgrLocalHome, KeystoreMgrLocal {

	private X509Certificate cert;

	public KeystoreMgrLocal create() {
		return this;
	}

	/** The imported certificate, or null when there is none. */
	public synchronized DynaBean getKeyStoreInfo() {
		if (cert == null) {
			return null;
		}
		DynaBean info = new StoreBean().getInstance();
		info.set("subject", cert.getSubjectX500Principal().getName());
		info.set("issuer", cert.getIssuerX500Principal().getName());
		info.set("serialNumber", cert.getSerialNumber().toString(16));
		info.set("notBefore", cert.getNotBefore());
		info.set("notAfter", cert.getNotAfter());
		return info;
	}

	public String createCSR(DynaBean subject) {
		StringBuffer sb = new StringBuffer();
		DynaProperty[] props = subject.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			Object v = subject.get(props[i].getName());
			if (!"csrKey".equals(props[i].getName()) && v != null && v.toString().trim().length() > 0) {
				sb.append(sb.length() == 0 ? "" : ", ").append(props[i].getName()).append('=').append(v);
			}
		}
		return "Certificate request\nsubject: " + sb + "\n";
	}

	public synchronized boolean importCert(String text) {
		try {
			cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(text.getBytes()));
			return true;
		} catch (CertificateException e) {
			return false;
		}
	}
}
