/* Stand-in for the server's API: the device record bean that registration fills. */
package com.telvetor.vantage.comserver.commons.com.info;

import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 * Stand-in: makes a device bean holding the device facts the services read and set.
 */
public class DeviceStatusForm {

	private static final BasicDynaClass DEVICE = new BasicDynaClass("DeviceStatusForm", null, new DynaProperty[] {
		new DynaProperty("id", Long.class),
		new DynaProperty("name", String.class),
		new DynaProperty("mac", String.class),
		new DynaProperty("type", TelveTorType.class),
		new DynaProperty("status", TelveTorStatus.class),
		new DynaProperty("comServer", String.class),
		new DynaProperty("owner", Object.class),
		new DynaProperty("contact", Object.class),
		new DynaProperty("location", String.class),
		new DynaProperty("wanIP", String.class),
		new DynaProperty("mode", Object.class),
		new DynaProperty("firmVersion", String.class),
		new DynaProperty("sgType", Object.class),
		new DynaProperty("alarm", Boolean.class),
		new DynaProperty("fullFeature", Object.class),
	});

	public DynaBean getInstance() {
		try {
			return DEVICE.newInstance();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
