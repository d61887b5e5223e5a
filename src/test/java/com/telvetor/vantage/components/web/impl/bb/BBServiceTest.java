/*
 * Tests the building-block services against a running server. One test takes a single block
 * through create, read by id, edit, lookup by name, device type, kind and owner, and delete. The
 * other stores four blocks for two owners and two categories, then checks that two list services
 * each answer only one owner's blocks of one category. Every block is built by bb(...), which
 * fixes the device type to ADSL and the level to GLOBAL.
 */
package com.telvetor.vantage.components.web.impl.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.interfaces.bb.IBBService;
import com.telvetor.vantage.components.web.interfaces.bb.ICompBBService;
import com.telvetor.vantage.components.web.interfaces.bb.IListBBService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class BBServiceTest {

	/**
	 * JUnit runs this once, before any test of the class, so every test finds the server started.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Builds the bean that createBBInfo and editBBInfo read. The category is boxed as a Byte, and
	 * note may be null, as in the listing test.
	 */
	static DynaBean bb(String name, String uid, int category, BBType type, String note) {
		DynaBean b = new LazyDynaBean();
		b.set("name", name);
		b.set("uid", uid);
		b.set("category", new Byte((byte) category));
		b.set("type", type);
		b.set("deviceType", TelveTorType.ADSL);
		b.set("level", BBLevel.GLOBAL);
		b.set("note", note);
		return b;
	}

	@Test
	public void createGetEditFindAndDeleteABuildingBlock() throws Exception {
		IBBService service = new ProcessCompBBServiceImpl();
		// createBBInfo answers the new block's id, which the later reads use as their only key.
		Long id = service.createBBInfo(bb("crud LAN", "bob", 3, BBType.ADSLLAN, "v1"));
		DynaBean key = new LazyDynaBean();
		key.set("id", id);
		assertEquals("v1", service.getBBInfo(key).get("note"));

		DynaBean edit = bb("crud LAN", "bob", 3, BBType.ADSLLAN, "v2");
		edit.set("id", id);
		service.editBBInfo(edit);
		assertEquals("v2", service.getBBInfo(key).get("note"));

		// The lookup takes labels, not enum values: "ADSL" for the device type and "ADSL LAN" for
		// the kind. The same name under owner "carol" answers an empty collection.
		Collection found = service.getBBInfoByNameAndTypeAndOwner("crud LAN", "ADSL", "ADSL LAN", "bob");
		DynaBean bean = (DynaBean) service.convertLocalToDynaBean(found).iterator().next();
		assertEquals(id, bean.get("id"));
		assertEquals(BBLevel.GLOBAL, bean.get("level"));
		assertTrue(service.getBBInfoByNameAndTypeAndOwner("crud LAN", "ADSL", "ADSL LAN", "carol").isEmpty());

		service.deleteBBInfo(id);
		// Once deleted, getBBInfo answers null for the id rather than throwing.
		assertNull(service.getBBInfo(key));
	}

	@Test
	public void listOneOwnersBuildingBlocksOfACategory() throws Exception {
		// The blocks are written through BBServiceImpl but read through two other implementations,
		// so all of them must see the same stored data.
		IBBService service = new BBServiceImpl();
		service.createBBInfo(bb("dave LAN", "dave", 7, BBType.ADSLLAN, null));
		service.createBBInfo(bb("dave WAN", "dave", 7, BBType.ADSLWAN, null));
		service.createBBInfo(bb("dave other", "dave", 8, BBType.ADSLWAN, null));
		service.createBBInfo(bb("erin LAN", "erin", 7, BBType.ADSLLAN, null));

		ICompBBService comp = new CompBBServiceImpl();
		IListBBService list = new ListBBServiceImpl();
		// "dave other" is left out because it is in category 8, and "erin LAN" because it has
		// another owner. Both lists must also keep this order.
		assertEquals("[dave LAN, dave WAN]", names(comp.getBBInfoByOwnerAndCategory("dave", (byte) 7)));
		assertEquals("[dave LAN, dave WAN]", names(list.getBBInfoByOwnerAndCategory("dave", (byte) 7)));
	}

	/**
	 * Joins the names as "[a, b]". The closing bracket is added only after the last element, so an
	 * empty collection gives just "[".
	 */
	private static String names(Collection beans) {
		StringBuffer s = new StringBuffer("[");
		for (Iterator i = beans.iterator(); i.hasNext();) {
			s.append(((DynaBean) i.next()).get("name")).append(i.hasNext() ? ", " : "]");
		}
		return s.toString();
	}
}
