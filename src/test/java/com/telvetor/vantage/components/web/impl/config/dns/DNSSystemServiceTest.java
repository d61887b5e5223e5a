/*
 * Exercises DNSSystemServiceImpl on one device: the system bean, the cache, address records,
 * ordered server records with insert, move and remove, and DDNS with its five default records.
 * Records are numbered from 1. An idx of 0 adds a record, while any other idx overwrites the
 * record at that position.
 */
package com.telvetor.vantage.components.web.impl.config.dns;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.interfaces.config.dns.IDNSSystemService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class DNSSystemServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Builds a server record with idx 0, a new record, inserted before position insertBefore.
	 */
	static DynaBean server(int idx, int insertBefore, String domain) {
		return bean("idx", new Integer(idx), "insertBefore", new Integer(insertBefore), "domain", domain);
	}

	/**
	 * Joins the domains of the stored server records with spaces. trim drops the trailing space,
	 * and no records give "".
	 */
	private static String domains(IDNSSystemService dns, Long id) throws Exception {
		Collection c = (Collection) dns.getSystem(id).get("serverRecords");
		StringBuffer s = new StringBuffer();
		for (Iterator i = c.iterator(); i.hasNext();) {
			s.append(((DynaBean) i.next()).get("domain")).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void aDevicesDnsSystemCacheRecordsAndDdns() throws Exception {
		IDNSSystemService dns = new DNSSystemServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:00:01", "dns", "ZyWALL", "dns");

		// The system is stored with one address record, a.example.test, which is then record 1.
		dns.setSystem(id, bean("addressRecords", new Vector(Arrays.asList(new Object[] { bean("fqdn", "a.example.test", "ip", "10.3.0.1") }))));
		dns.setDnsCache(id, bean("maxTtl", new Integer(600)));
		assertEquals(new Integer(600), dns.getDnsCache(id).get("maxTtl"));

		// idx 0 adds b.example.test after the existing record, so it is read back as record 2.
		dns.setAddressRecord(id, bean("idx", new Integer(0), "fqdn", "b.example.test", "ip", "10.3.0.2"));
		assertEquals("b.example.test", dns.getAddressRecord(id, 2).get("fqdn"));
		// idx 2 overwrites b.example.test with c.example.test. Removing record 1 then shifts c to
		// position 1, which leaves the single address record counted below.
		dns.setAddressRecord(id, bean("idx", new Integer(2), "fqdn", "c.example.test", "ip", "10.3.0.3"));
		dns.removeAddressRecord(id, 1);
		assertEquals("c.example.test", dns.getAddressRecord(id, 1).get("fqdn"));

		// Trace: s1 into an empty list gives [s1]. s2 before 1 gives [s2, s1]. s3 before 2 gives
		// [s2, s3, s1].
		dns.setServerRecord(id, server(0, 1, "s1"));
		dns.setServerRecord(id, server(0, 1, "s2"));
		dns.setServerRecord(id, server(0, 2, "s3"));
		assertEquals("s2 s3 s1", domains(dns, id));
		// idx 3 overwrites s1 with s4, giving [s2, s3, s4]. Moving 3 up (true) gives [s2, s4, s3].
		// Moving 1 down (false) gives [s4, s2, s3].
		dns.setServerRecord(id, bean("idx", new Integer(3), "domain", "s4"));
		dns.moveServerRecord(id, 3, true);
		dns.moveServerRecord(id, 1, false);
		assertEquals("s4 s2 s3", domains(dns, id));
		// Removing 2 from [s4, s2, s3] leaves [s4, s3], so record 2 is now s3.
		dns.removeServerRecord(id, 2);
		assertEquals("s3", dns.getServerRecord(id, 2).get("domain"));

		DynaBean system = dns.getSystem(id);
		// The system bean nests the cache saved by setDnsCache, so the two setters write to one
		// stored system.
		assertEquals(new Integer(600), ((DynaBean) system.get("cache")).get("maxTtl"));
		assertEquals(1, ((Collection) system.get("addressRecords")).size());

		// no DDNS records stored yet: the service's own default setting of five records
		DynaBean ddns = dns.getDdns(id);
		assertEquals("sampleuser", ddns.get("userName"));
		assertEquals(5, ((Collection) ddns.get("ddnsRecord")).size());
		// The default records are separate beans numbered 1 to 5. Setting a name on the second
		// record leaves the first with a null domainName, and the fifth has idx 5.
		Vector five = (Vector) ddns.get("ddnsRecord");
		((DynaBean) five.get(1)).set("domainName", "two.example.test");
		assertNull(((DynaBean) five.get(0)).get("domainName"));
		assertEquals(new Integer(5), ((DynaBean) five.get(4)).get("idx"));
		// Only the record with idx 1 is sent. Afterwards it is read back first, carrying the new
		// domain name.
		Vector records = new Vector();
		records.add(bean("idx", new Integer(1), "domainName", "dyn.example.test"));
		dns.setDDNS(id, bean("active", Boolean.FALSE, "userName", "user", "ddnsRecord", records));
		ddns = dns.getDdns(id);
		assertEquals(Boolean.FALSE, ddns.get("active"));
		assertEquals("dyn.example.test", ((DynaBean) ((Vector) ddns.get("ddnsRecord")).get(0)).get("domainName"));
	}
}
