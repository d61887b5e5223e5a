/* Stand-in for the server's SSL keystore manager, kept in memory. */
package com.telvetor.vantage.system.ssl;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;

/**
 * Stand-in: the keystore keeps an RSA key pair, made on first use, and no certificate until one is
 * imported. A certificate request is a PEM PKCS#10 request for that key, signed with it; its subject
 * is made of the bean's properties named as X.500 attributes ("CN", "OU", "O", "L", "ST", "C", ...),
 * other properties are ignored. An import takes an X.509 certificate (PEM or DER) and keeps it;
 * text that is no certificate is refused.
 */
public class KeystoreMgrStandIn implements KeystoreMgrLocalHome, KeystoreMgrLocal {

	private KeyPair keys;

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

	public synchronized String createCSR(DynaBean subject) throws KeystoreMgrException {
		X500NameBuilder name = new X500NameBuilder(BCStyle.INSTANCE);
		DynaProperty[] props = subject.getDynaClass().getDynaProperties();
		for (int i = 0; i < props.length; i++) {
			Object v = subject.get(props[i].getName());
			if (v != null && v.toString().trim().length() > 0) {
				try {
					name.addRDN(BCStyle.INSTANCE.attrNameToOID(props[i].getName()), v.toString().trim());
				} catch (IllegalArgumentException notAnAttribute) {
				}
			}
		}
		try {
			if (keys == null) {
				KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
				gen.initialize(2048);
				keys = gen.generateKeyPair();
			}
			StringWriter pem = new StringWriter();
			JcaPEMWriter out = new JcaPEMWriter(pem);
			out.writeObject(new JcaPKCS10CertificationRequestBuilder(name.build(), keys.getPublic())
					.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
			out.close();
			return pem.toString();
		} catch (Exception e) {
			KeystoreMgrException ex = new KeystoreMgrException();
			ex.initCause(e);
			throw ex;
		}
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
