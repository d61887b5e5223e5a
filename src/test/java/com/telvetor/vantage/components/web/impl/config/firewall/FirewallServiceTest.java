/*
 * Tests FirewallServiceImpl on LAN-to-WAN ACL rules, which are numbered from 1 and renamed, moved
 * and removed by number, and on named services. It also covers name checks, the ACL set and its
 * default rule, and applying a building block's rules and services to a device. A second test
 * fills rules and services up to the limits the service reports, and checks that removing one
 * frees room again.
 */
package com.telvetor.vantage.components.web.impl.config.firewall;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.bean;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.impl.bb.BBServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.firewall.IFirewallService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Arrays;
import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.config.FormBeanConfig;
import org.apache.struts.config.FormPropertyConfig;
import org.junit.BeforeClass;
import org.junit.Test;

public class FirewallServiceTest {

	/**
	 * The ACL set every rule here belongs to. It is boxed as a Byte in beans and passed as a byte
	 * to the lookups.
	 */
	private static final byte LAN_TO_WAN = 1;

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	static DynaBean rule(String name) {
		return bean("type", new Byte(LAN_TO_WAN), "name", name);
	}

	/**
	 * Arrays.asList gives a fixed-size list, which the service only reads here.
	 */
	static Collection list(Object... items) {
		return Arrays.asList(items);
	}

	/** The service page's form. */
	static DynaActionForm service(String name, String port) throws Exception {
		// Builds the service page's form in code, with String name and port, as the add and edit
		// service calls take.
		FormBeanConfig config = new FormBeanConfig();
		config.setName("FirewallService");
		config.setType(DynaActionForm.class.getName());
		config.addFormPropertyConfig(new FormPropertyConfig("name", "java.lang.String", null));
		config.addFormPropertyConfig(new FormPropertyConfig("port", "java.lang.String", null));
		DynaActionForm form = (DynaActionForm) DynaActionFormClass.createDynaActionFormClass(config).newInstance();
		form.set("name", name);
		form.set("port", port);
		return form;
	}

	/**
	 * Reads rules 1, 2 and so on until getACLRule answers null, so the result is all names in
	 * stored order. Each rule is fetched twice.
	 */
	private static String names(IFirewallService fw, Long id) throws Exception {
		StringBuffer s = new StringBuffer();
		for (int i = 1; fw.getACLRule(id, LAN_TO_WAN, i) != null; i++) {
			s.append(fw.getACLRule(id, LAN_TO_WAN, i).get("name")).append(' ');
		}
		return s.toString().trim();
	}

	@Test
	public void aDevicesAclRulesServicesAndBuildingBlock() throws Exception {
		IFirewallService fw = new FirewallServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:01:01", "fw", "ZyWALL", "fw");

		fw.editACLRecord(id, bean("enabled", Boolean.TRUE), null);
		assertEquals(Boolean.TRUE, fw.getACLRecord(id).get("enabled"));

		// addACLRule answers true when the rule was added. Rules r1, r2 and r3 become numbers 1 to
		// 3.
		assertTrue(fw.addACLRule(id, rule("r1")));
		fw.addACLRule(id, rule("r2"));
		fw.addACLRule(id, rule("r3"));
		assertTrue(fw.editACLRule(id, rule("r2b"), list(new Integer(2))));
		// Trace: from [r1, r2b, r3], rules 2 and 3 are moved to position 1, keeping their own
		// order, which gives [r2b, r3, r1].
		fw.moveACLRules(id, LAN_TO_WAN, list(new Integer(2), new Integer(3)), 1, false);
		assertEquals("r2b r3 r1", names(fw, id));
		// Moving rule 3 to position 1 gives [r1, r2b, r3], and removing 2 leaves [r1, r3].
		fw.moveSingleRule(id, LAN_TO_WAN, 3, 1);
		fw.removeACLRule(id, LAN_TO_WAN, list(new Integer(2)));
		assertEquals("r1 r3", names(fw, id));
		// checkACLInfo answers false when the rule name is already used in the set and true when
		// it is free.
		assertFalse(fw.checkACLInfo(id, new Byte(LAN_TO_WAN), "r3"));
		assertTrue(fw.checkACLInfo(id, new Byte(LAN_TO_WAN), "r4"));

		// The ACL set is saved with the rule list [1] and a default rule whose action is "block".
		fw.editACLSet(id, bean("type", new Byte(LAN_TO_WAN), "defaultRule", bean("action", "block")), list(new Integer(1)));
		assertEquals(1, ((Collection) fw.getACLSet(id, LAN_TO_WAN).get("rules")).size());
		assertEquals("block", fw.retrieveACLRuleDefault(id, LAN_TO_WAN).get("action"));

		fw.addService(id, service("svc", "8080"));
		// With no current name the taken name "svc" answers false. When the current name is "svc"
		// itself, it answers true.
		assertFalse(fw.checkACLInfo(id, "svc", null));
		assertTrue(fw.checkACLInfo(id, "svc", "svc"));
		// Editing under the old name "svc" renames the service to "web" with port 8081, so "svc"
		// is no longer found.
		fw.editService(id, "svc", service("web", "8081"), list("m1"));
		assertNull(fw.getService(id, "svc"));
		assertEquals("8081", fw.getService(id, "web").get("port"));
		// Unknown names such as "none" are skipped, so two names give one service.
		assertEquals(1, fw.serviceNamesToServiceInfo(id, list("web", "none")).size());
		fw.removeService(id, "web");
		assertNull(fw.getService(id, "web"));

		DynaBean info = bean("name", "fw BB", "uid", "fw", "category", new Byte((byte) 3), "type", BBType.ZYWALLLAN,
			"deviceType", TelveTorType.ZYWALL, "level", BBLevel.INDIVIDUAL);
		// A ZyWALL LAN block. Its id is then passed where the firewall calls take a device id, so
		// the block holds rules and services of its own.
		Long bbId = new BBServiceImpl().createBBInfo(info);
		fw.addACLRule(bbId, rule("bb rule"));
		fw.addService(bbId, service("bb svc", "25"));
		fw.applyFirewallBB(id, bbId);
		// After applyFirewallBB, the device's rules are exactly the block's, and the block's
		// service is on the device.
		assertEquals("bb rule", names(fw, id));
		assertEquals("25", fw.getService(id, "bb svc").get("port"));
	}

	@Test
	public void ruleAndServiceLimits() throws Exception {
		IFirewallService fw = new FirewallServiceImpl();
		Long id = TestDevices.register("00:A0:C5:E3:01:02", "fw full", "ZyWALL", "fw");
		// Adds rules until checkRuleNum reports no room. The 1000 bound ends the loop should it
		// never do so.
		for (int n = 0; fw.checkRuleNum(id) && n < 1000; n++) {
			assertTrue(fw.addACLRule(id, rule("fill" + n)));
		}
		// With the rule list full, addACLRule answers false instead of throwing.
		assertFalse(fw.addACLRule(id, rule("over")));
		fw.removeACLRule(id, LAN_TO_WAN, list(new Integer(1)));
		assertTrue(fw.checkRuleNum(id));

		// The same fill for services, bounded at 1000. Removing "fill0" must make room again.
		for (int n = 0; fw.checkServiceNum(id) && n < 1000; n++) {
			fw.addService(id, service("fill" + n, "1"));
		}
		assertFalse(fw.checkServiceNum(id));
		fw.removeService(id, "fill0");
		assertTrue(fw.checkServiceNum(id));
	}
}
