/*
 * Tests device registration. It covers manual registration and its refusals of a taken name or
 * MAC, and import of an uploaded XML or CSV list followed by registration of a chosen subset. It
 * also covers the role and empty-file checks on import and the owner list. Import takes two calls:
 * importDevice parses the upload, then xmlImportRegister registers the chosen indexes of that
 * parsed collection. device reads a stored device through the configuration service and maps its
 * WebException to null, so a missing device can be asserted. upload, xml and outcomes build the
 * upload form and its list, and flatten the per-device results into one string.
 */
package com.telvetor.vantage.components.web.impl.device.registry;

import static com.telvetor.vantage.components.web.impl.config.ConfigurationServiceTest.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.telvetor.vantage.TestDevices;
import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.impl.system.customer.CustomerServiceImpl;
import com.telvetor.vantage.components.web.interfaces.device.registry.IRegistryService;
import com.telvetor.vantage.server.StandInServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.apache.struts.upload.FormFile;
import org.junit.BeforeClass;
import org.junit.Test;

public class RegistryServiceTest {

	@BeforeClass
	public static void startServer() throws Exception {
		StandInServer.start();
	}

	/** The device as a configuration page reads it, or null when none is stored. */
	static DynaBean device(long id) throws Exception {
		// Only id is set, so getDevice is given nothing but the key.
		DynaBean key = new LazyDynaBean();
		key.set("id", new Long(id));
		try {
			return new ConfigurationServiceImpl().getDevice(key);
		} catch (WebException e) {
			return null;
		}
	}

	/** The upload form: its "file" is a FormFile holding the text. */
	static DynaBean upload(final String fileName, String text) {
		// getBytes uses the platform default charset; every name and MAC used here is ASCII, so
		// the bytes do not change between charsets.
		final byte[] data = text.getBytes();
		DynaBean form = new LazyDynaBean();
		// The file is a dynamic proxy over FormFile, so no real upload is needed.
		form.set("file", Proxy.newProxyInstance(FormFile.class.getClassLoader(), new Class[] { FormFile.class }, new InvocationHandler() {
			public Object invoke(Object p, Method m, Object[] a) {
				String n = m.getName();
				// getFileName and getFileData answer from the captured values, and getInputStream
				// returns a new stream on each call, so the data can be read more than once. Every
				// other method gets null.
				return n.equals("getFileName") ? fileName : n.equals("getFileData") ? data
					: n.equals("getInputStream") ? new ByteArrayInputStream(data) : null;
			}
		}));
		return form;
	}

	static String xml(String[] names, String[] macs, String owner) {
		StringBuffer s = new StringBuffer("<devices>");
		for (int i = 0; i < names.length; i++) {
			// Each device gets the same type and owner. Names and macs are paired by index, so
			// macs must be at least as long as names.
			s.append("<device><name>" + names[i] + "</name><mac>" + macs[i] + "</mac><type>ZyWALL</type><owner>" + owner + "</owner></device>");
		}
		return s.append("</devices>").toString();
	}

	static String outcomes(Collection result) {
		StringBuffer s = new StringBuffer();
		for (Iterator i = result.iterator(); i.hasNext();) {
			DynaBean d = (DynaBean) i.next();
			// comServer carries each device's outcome text, such as Success! or Duplicate Name!.
			s.append(d.get("name") + "=" + d.get("comServer") + ";");
		}
		return s.toString();
	}

	@Test
	public void manualRegisterStoresTheDeviceAndRefusesATakenNameOrMac() throws Exception {
		TestDevices.register("00:A0:C5:71:00:01", "gw", "ZyWALL", "reg");
		// The lookup id is the MAC's hex digits read as one number, and the device registered just
		// above is found under it.
		DynaBean d = device(0x00A0C5710001L);
		assertEquals(TelveTorStatus.OFF, d.get("status"));
		assertEquals(TelveTorType.ZYWALL, d.get("type"));
		assertEquals("gw", d.get("name"));

		IRegistryService service = new RegistryServiceImpl();
		try {
			// Same name as the stored device with a new MAC and another type is refused with
			// payload 1.
			service.manualRegister(TestDevices.form("00:A0:C5:71:00:02", "gw", "ADSL", "reg"), "reg");
			fail();
		} catch (WebException e) {
			assertEquals(new Integer(1), e.getPayload());
		}
		// The refused registration stored nothing under the new MAC.
		assertNull(device(0x00A0C5710002L));
		try {
			service.manualRegister(TestDevices.form("00:A0:C5:71:00:01", "gw again", "ADSL", "reg"), "reg");
			fail("the MAC is registered");
		} catch (WebException e) {
			assertEquals(1, code(e));
		}
		// The attempt with the taken MAC left the stored device's name unchanged.
		assertEquals("gw", device(0x00A0C5710001L).get("name"));
	}

	@Test
	public void importXmlMarksTakenNamesAndRegistersTheRestOfTheSelection() throws Exception {
		TestDevices.register("00:A0:C5:72:00:01", "taken", "ADSL", "imp");
		IRegistryService service = new RegistryServiceImpl();
		Collection parsed = service.importDevice(upload("list.XML", xml(new String[] { "taken", "new", "skipped" },
			new String[] { "00:A0:C5:72:00:02", "00:A0:C5:72:00:03", "00:A0:C5:72:00:04" }, "imp")), "admin");
		// Parsing keeps all three entries, the one with the taken name included.
		assertEquals(3, parsed.size());

		// Indexes 0 and 1 select taken and new, so skipped at index 2 is never registered.
		Collection result = service.xmlImportRegister(new Long(1), new Vector(Arrays.asList(new Integer[] { new Integer(0), new Integer(1) })), "xml", "imp", parsed);
		// The expected string lists new before taken, the reverse of the upload order.
		assertEquals("new=Success!;taken=Duplicate Name!;", outcomes(result));
		assertEquals("new", device(0x00A0C5720003L).get("name"));
		// The entry with the taken name was not stored under its own MAC, and the unselected entry
		// was not stored either.
		assertNull(device(0x00A0C5720002L));
		assertNull(device(0x00A0C5720004L));
	}

	/** The name check covers the selected devices, not the first ones of the upload. */
	@Test
	public void importXmlChecksTheNamesOfASelectionThatIsNoPrefix() throws Exception {
		TestDevices.register("00:A0:C5:73:00:01", "used", "ADSL", "sel");
		IRegistryService service = new RegistryServiceImpl();
		Collection parsed = service.importDevice(upload("sel.xml", xml(new String[] { "free", "used" },
			new String[] { "00:A0:C5:73:00:02", "00:A0:C5:73:00:03" }, "sel")), "admin");

		// Only index 1 is selected, so the duplicate check must look at used and not at the first
		// parsed entry.
		Collection result = service.xmlImportRegister(new Long(1), new Vector(Arrays.asList(new Integer[] { new Integer(1) })), "xml", "sel", parsed);
		assertEquals("used=Duplicate Name!;", outcomes(result));
		assertNull(device(0x00A0C5730003L));
	}

	@Test
	public void csvImportIsForRootOnlyAndAnEmptyUploadIsRefused() throws Exception {
		IRegistryService service = new RegistryServiceImpl();
		String csv = "name,mac,type,owner\ncsv,00:A0:C5:74:00:01,ADSL,csvuser\n";
		// A non-root role gets no-right even with a valid file. An empty file from root gets
		// xml-failed, though its name ends in .csv.
		assertRefused(service, upload("a.csv", csv), "admin", "no-right");
		assertRefused(service, upload("a.csv", ""), "root", "xml-failed");

		Collection parsed = service.importDevice(upload("a.csv", csv), "root");
		// The CSV yields one device at index 0, and its ADSL type is kept through registration.
		Collection result = service.xmlImportRegister(new Long(1), new Vector(Arrays.asList(new Integer[] { new Integer(0) })), "csv", "csvuser", parsed);
		assertEquals("csv=Success!;", outcomes(result));
		assertEquals(TelveTorType.ADSL, device(0x00A0C5740001L).get("type"));
	}

	private static void assertRefused(IRegistryService service, DynaBean form, String role, String key) throws Exception {
		try {
			service.importDevice(form, role);
			fail();
		} catch (WebException e) {
			// The refusal reason is told apart by the exception message.
			assertEquals(key, e.getMessage());
		}
	}

	@Test
	public void getOwnerListsTheContactRecords() throws Exception {
		DynaBean contact = new LazyDynaBean();
		contact.set("name", "owner");
		new CustomerServiceImpl().createCustomer(contact);
		boolean found = false;
		for (Iterator i = new RegistryServiceImpl().getOwner().iterator(); i.hasNext();) {
			// |= keeps found true once any record named owner is seen, so other contact records do
			// not affect the result.
			found |= "owner".equals(((DynaBean) i.next()).get("name"));
		}
		assertTrue(found);
	}
}
