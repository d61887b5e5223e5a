/*
 * Runs one customer through create, list, save and delete. Each time it locates the customer by
 * name in the full list from getCustomer. find returns the first bean whose "name" matches, or
 * null, so the final null result is what shows the deletion took effect.
 */
package com.telvetor.vantage.components.web.impl.system.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telvetor.vantage.components.web.interfaces.system.customer.ICustomerService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class CustomerServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/**
	 * Calling equals on the argument tolerates stored customers with no name; a null name argument
	 * would throw instead.
	 */
	private static DynaBean find(ICustomerService service, String name) throws Exception {
		for (Iterator i = service.getCustomer().iterator(); i.hasNext();) {
			DynaBean c = (DynaBean) i.next();
			if (name.equals(c.get("name"))) {
				return c;
			}
		}
		return null;
	}

	@Test
	public void createSaveListAndDeleteCustomers() throws Exception {
		ICustomerService service = new CustomerServiceImpl();
		DynaBean form = new LazyDynaBean();
		form.set("name", "customer");
		form.set("category", new Byte((byte) 4));
		service.createCustomer(form);
		DynaBean stored = find(service, "customer");
		// Although the form sent category 4, the test expects the created record to carry category
		// 1.
		assertEquals(new Byte((byte) 1), stored.get("category"));

		stored.set("email", "customer@example.org");
		// The bean read back from the list is edited and saved whole, so saveCustomer receives the
		// stored record's own fields plus the new email.
		service.saveCustomer(stored);
		assertEquals("customer@example.org", find(service, "customer").get("email"));

		Vector delete = new Vector();
		// deleteCustomer takes a collection of customer beans, not ids.
		delete.add(stored);
		service.deleteCustomer(delete);
		assertNull(find(service, "customer"));
	}
}
