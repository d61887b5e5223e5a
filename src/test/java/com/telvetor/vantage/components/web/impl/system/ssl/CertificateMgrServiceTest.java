/*
 * Tests the certificate page service end to end with Bouncy Castle. It starts with no certificate
 * stored, then creates a CSR from subject fields, which the test parses and verifies. A fresh RSA
 * key then signs a certificate for that request, and the certificate is imported back. Because the
 * CSR's subject and public key are carried into the certificate, the imported subject must match
 * the request. A malformed PEM must be refused without changing what is stored.
 */
package com.telvetor.vantage.components.web.impl.system.ssl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.components.web.interfaces.system.ssl.ICertificateMgrService;
import com.telvetor.vantage.server.StandInServer;

import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Date;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.openssl.PEMParser;
import org.bouncycastle.openssl.jcajce.JcaPEMWriter;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaContentVerifierProviderBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequest;
import org.junit.BeforeClass;
import org.junit.Test;

public class CertificateMgrServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void showRequestAndImportACertificate() throws Exception {
		ICertificateMgrService service = new CertificateMgrServiceImpl();
		// Before any import, getCertInfo reports no subject.
		assertNull(service.getCertInfo().get("subject"));

		DynaBean subject = new LazyDynaBean();
		subject.set("CN", "nms.example.test");
		subject.set("O", "Test Lab");
		subject.set("C", "TW");
		String csr = service.createCSR(subject);
		// createCSR returns the PEM text and also stores it in the subject bean under "csrKey".
		assertEquals(csr, subject.get("csrKey"));
		assertTrue(csr.startsWith("-----BEGIN CERTIFICATE REQUEST-----"));
		JcaPKCS10CertificationRequest req = new JcaPKCS10CertificationRequest(
				(org.bouncycastle.pkcs.PKCS10CertificationRequest) new PEMParser(new StringReader(csr)).readObject());
		// X500Name equality checks that the CN, O and C values given to createCSR came through in
		// that order.
		assertEquals(new X500Name("CN=nms.example.test,O=Test Lab,C=TW"), req.getSubject());
		// Verifying with the request's own public key shows that the CSR was signed by the
		// matching private key.
		assertTrue(req.isSignatureValid(new JcaContentVerifierProviderBuilder().build(req.getPublicKey())));

		// A fresh 2048-bit RSA pair acts as the issuing CA; its private key never reaches the
		// service.
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		KeyPair ca = gen.generateKeyPair();
		Date now = new Date();
		StringWriter pem = new StringWriter();
		JcaPEMWriter out = new JcaPEMWriter(pem);
		// The certificate runs from now for 86400000 ms, one day, with serial 0x7a8 and the CSR's
		// subject and public key.
		out.writeObject(new JcaX509v3CertificateBuilder(new X500Name("CN=Test CA"), BigInteger.valueOf(0x7a8),
				now, new Date(now.getTime() + 86400000L), req.getSubject(), req.getPublicKey())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(ca.getPrivate())));
		// Closing the writer flushes the PEM into the StringWriter; otherwise pem.toString() could
		// be incomplete.
		out.close();

		// Proper PEM markers around content that is not a certificate must still be rejected: the
		// call returns false and nothing is stored.
		assertFalse(service.importCert("-----BEGIN CERTIFICATE-----\nnot one\n-----END CERTIFICATE-----\n"));
		assertNull(service.getCertInfo().get("subject"));
		assertTrue(service.importCert(pem.toString()));
		DynaBean info = service.getCertInfo();
		assertEquals(req.getSubject(), new X500Name((String) info.get("subject")));
		assertEquals("CN=Test CA", info.get("issuer"));
		// The serial is reported in lower-case hex without a prefix, so 0x7a8 becomes "7a8".
		assertEquals("7a8", info.get("serialNumber"));
	}
}
