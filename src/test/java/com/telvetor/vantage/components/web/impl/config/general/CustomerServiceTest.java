/*
 * Creates a contact, finds its id by name, edits its phone and checks the change in the registry's
 * owner list. It then links the contact to a registered device and reads the link back from the
 * device bean.
 */
package com.telvetor.vantage.components.web.impl.config.general;

import static org.junit.Assert.assertEquals;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.components.web.impl.device.registry.RegistryServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.general.ICustomerService;
import com.telvetor.vantage.server.StandInServer;

import java.util.Iterator;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.junit.BeforeClass;
import org.junit.Test;

public class CustomerServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	@Test
	public void createFindEditAndAssociateADevicesContact() throws Exception {
		ICustomerService service = new CustomerServiceImpl();
		DynaBean contact = new LazyDynaBean();
		contact.set("name", "contact");
		contact.set("phone", "111");
		service.createContactInfo(contact);
		// createContactInfo answers nothing, so the id is looked up by the contact's name.
		Long contactId = service.getContactNormalByName("contact");

		contact.set("id", contactId);
		contact.set("phone", "222");
		// The bean now carries the id, which tells editContactInfo which contact to change.
		service.editContactInfo(contact);
		String phone = null;
		// Scans every owner the registry lists and keeps the phone of the one whose id matches. If
		// none matches, phone stays null and the assert fails.
		for (Iterator i = new RegistryServiceImpl().getOwner().iterator(); i.hasNext();) {
			DynaBean c = (DynaBean) i.next();
			phone = contactId.equals(c.get("id")) ? (String) c.get("phone") : phone;
		}
		assertEquals("222", phone);

		Long id = TestDevices.register("00:A0:C5:77:00:01", "contact gw", "ZyWALL", "contact");
		service.associateContactInfo(id, contactId);
		DynaBean key = new LazyDynaBean();
		key.set("id", id);
		// The device bean's "contact" property holds the linked contact's id.
		assertEquals(contactId, service.getDevice(key).get("contact"));
	}
}
