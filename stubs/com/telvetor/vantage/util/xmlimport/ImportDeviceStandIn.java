/* Stand-in for the server's API: the XML device-import manager. */
package com.telvetor.vantage.util.xmlimport;

import com.goaliest.util.GoalieBeanUtils;
import com.telvetor.vantage.commons.Converter;
import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.comserver.commons.com.info.DeviceStatusForm;
import com.telvetor.vantage.config.TelveTorDeviceConfigStandIn;
import com.telvetor.vantage.server.DeviceTable;

import java.io.Reader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Stand-in: parses an upload of the form
 * {@code <devices><device><name>n</name><mac>00:A0:C5:01:02:03</mac><type>ADSL</type></device>...</devices>}
 * (each child of a device is one property of the device bean) and keeps the devices of the last
 * upload; deviceImport registers those at the given indices.
 */
public class ImportDeviceStandIn implements ImportDeviceLocalHome, ImportDeviceLocal {

	private List parsed = new Vector();

	public ImportDeviceLocal create() {
		return this;
	}

	/** A device bean from field name -> text, filled as manual registration fills one. */
	public static DynaBean device(Map fields) {
		LazyDynaBean from = new LazyDynaBean();
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			from.set((String) e.getKey(), e.getValue());
		}
		DynaBean device = new DeviceStatusForm().getInstance();
		Vector excluded = new Vector();
		excluded.add("type");
		GoalieBeanUtils.copyProperties(device, from, excluded);
		device.set("id", new Long(Converter.MAC2SGID((String) fields.get("mac"))));
		device.set("status", TelveTorStatus.OFF);
		device.set("type", TelveTorType.getTelveTorType((String) fields.get("type")));
		return device;
	}

	public synchronized Collection unmarshallFile(Reader in) throws ImportDeviceException, DeviceValidateException {
		NodeList list;
		try {
			list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(in))
				.getDocumentElement().getElementsByTagName("device");
		} catch (Exception e) {
			throw new ImportDeviceException("cannot read the XML upload: " + e.getMessage());
		}
		Vector devices = new Vector();
		for (int i = 0; i < list.getLength(); i++) {
			Map fields = new HashMap();
			for (Node n = list.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					fields.put(n.getNodeName(), n.getTextContent().trim());
				}
			}
			try {
				devices.add(device(fields));
			} catch (RuntimeException e) {
				throw new DeviceValidateException();
			}
		}
		parsed = devices;
		return copies(devices);
	}

	/** Detached copies of the device beans. */
	public static Vector copies(Collection devices) {
		Vector v = new Vector();
		for (Iterator i = devices.iterator(); i.hasNext();) {
			v.add(DeviceTable.copy((DynaBean) i.next()));
		}
		return v;
	}

	/** Registers the devices at the given Integer indices of the last upload. */
	public static Vector register(List parsed, Collection indices) {
		Vector done = new Vector();
		for (Iterator i = indices.iterator(); i.hasNext();) {
			DynaBean device = DeviceTable.copy((DynaBean) parsed.get(((Integer) i.next()).intValue()));
			TelveTorDeviceConfigStandIn.store(device);
			device.set("comServer", "Success!");
			done.add(device);
		}
		return done;
	}

	public synchronized Vector deviceImport(Collection devices, Long userId) {
		return register(parsed, devices);
	}
}
