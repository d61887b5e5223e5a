/*
 * Exercises the VPN 11d service on one registered ZyWALL device in a single ordered test, so each
 * step relies on the state the earlier steps left behind. It covers IKE policies first, then a
 * forward rule and IPsec policies tied to IKE policy 1, then moves and deletes, manual policies,
 * certificates and DDNS names. The server is started once for the class before the test runs.
 * Indexes passed to the service are 1-based positions, as the asserts use them.
 */
package com.telvetor.vantage.components.web.impl.config.vpn11d;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.impl.config.dns.DNSSystemServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.vpn11d.IIPSec11dService;
import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.server.StandInServer;

import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class IPSec11dServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void vpn11dSettingsPoliciesCertificatesAndDdnsNames() throws Exception {
		Long id = TestDevices.register("00:A5:00:00:11:01", "vpn11", "ZyWALL", "vpn11");
		IIPSec11dService service = new IPSec11dServiceImpl();

		service.setGlobalSetting(id, bean(new Object[] { "natTraversal", Boolean.TRUE }));
		assertEquals(Boolean.TRUE, service.getGlobalSetting(id).get("natTraversal"));

		// Neither bean carries an idx, so each save adds a policy: ike1 lands at index 1 and ike2
		// at index 2.
		service.setIkePolicy(id, bean(new Object[] { "name", "ike1", "myIp", "10.11.0.1" }));
		service.setIkePolicy(id, bean(new Object[] { "name", "ike2", "myIp", "10.11.0.1" }));
		assertEquals(2, service.getIkePolicyList(id).size());
		assertEquals("ike2", service.getIkePolicy(id, 2).get("name"));
		assertEquals("ike1", ((DynaBean) service.getSimpleIkePolicyList(id).iterator().next()).get("name"));
		// With idx 2 given, the save replaces the second policy instead of adding a third.
		service.setIkePolicy(id, bean(new Object[] { "idx", new Integer(2), "name", "ike2b" }));
		assertEquals("ike2b", service.getIkePolicy(id, 2).get("name"));

		service.setForwardRule(id, bean(new Object[] { "ikeOffset", new Integer(1), "protocol", "TCP" }));
		assertEquals("TCP", service.getForwardRule(id, 1).get("protocol"));

		service.setIpsecPolicy(id, bean(new Object[] { "ikeOffset", new Integer(1), "name", "sa1" }));
		service.setIpsecPolicy(id, bean(new Object[] { "ikeOffset", new Integer(1), "name", "sa2" }));
		assertEquals(2, service.getIpsecPolicyList(id, 1).size());
		assertEquals("sa2", service.getIpsecPolicy(id, 2).get("name"));
		// Moving policy 2 to IKE offset 2 is expected to succeed, leaving one policy under IKE 1
		// and sa2 under IKE 2. Offset 9 is expected to fail because only two IKE policies exist.
		assertTrue(service.moveIpsecPolicy(id, 2, 2));
		assertEquals(1, service.getIpsecPolicyList(id, 1).size());
		assertEquals("sa2", ((DynaBean) service.getIpsecPolicyList(id, 2).iterator().next()).get("name"));
		assertTrue(!service.moveIpsecPolicy(id, 2, 9));
		service.deleteIpsecPolicy(id, 1, true);
		assertNull(service.getIpsecPolicy(id, 1));
		// Once IKE policy 2 is deleted, the test expects no IPsec policy at index 2, where sa2
		// was.
		service.deleteIkePolicy(id, 2);
		assertEquals(1, service.getIkePolicyList(id).size());
		assertNull(service.getIpsecPolicy(id, 2));

		service.setManualPolicy(id, bean(new Object[] { "name", "manual", "spi", new Integer(300) }));
		assertEquals(new Integer(300), service.getManualPolicy(id, 1).get("spi"));
		assertEquals(1, service.getManualPolicyList(id).size());
		service.deleteManualPolicy(id, 1);
		assertTrue(service.getManualPolicyList(id).isEmpty());

		assertTrue(service.getCertificateList(id).isEmpty());
		Vector certificates = new Vector();
		certificates.add(bean(new Object[] { "name", "cert", "subject", "CN=vpn11" }));
		// Certificates are written straight into the device's table entry, so the read checks only
		// that the service reports what the entry holds.
		DeviceTable.get(id).set("certificates", certificates);
		assertEquals("cert", ((DynaBean) service.getCertificateList(id).iterator().next()).get("name"));

		Vector records = new Vector();
		records.add(bean(new Object[] { "idx", new Integer(1), "domainName", "vpn.example.net" }));
		records.add(bean(new Object[] { "idx", new Integer(2), "domainName", "" }));
		// The DDNS records are saved through the DNS service, and the record with a blank domain
		// name is expected to be left out, giving one name.
		new DNSSystemServiceImpl().setDDNS(id, bean(new Object[] { "active", Boolean.TRUE, "ddnsRecord", records }));
		assertEquals(1, service.getAllDDNSName(id).size());
		assertTrue(service.getAllDDNSName(id).contains("vpn.example.net"));
	}
}
