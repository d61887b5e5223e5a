/* Stand-in for the server's API: devices found by id, read from the shared device table. */
package com.telvetor.vantage.config;

import com.telvetor.vantage.server.DeviceTable;

import javax.ejb.FinderException;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in: the bound object is the home; each found device is a view of its bean in DeviceTable.
 */
public class TelveTorDeviceStandIn implements TelveTorDeviceLocalHome, TelveTorDeviceLocal {

	private final Long id;

	public TelveTorDeviceStandIn() {
		this(null);
	}

	TelveTorDeviceStandIn(Long id) {
		this.id = id;
	}

	public TelveTorDeviceLocal findByPrimaryKey(Long id) throws FinderException {
		if (DeviceTable.get(id) == null) {
			throw new FinderException("no device " + id);
		}
		return new TelveTorDeviceStandIn(id);
	}

	private Object get(String name) {
		DynaBean device = DeviceTable.get(id);
		return device == null ? null : device.get(name);
	}

	public String getName() {
		return (String) get("name");
	}

	public byte getSgType() {
		Number n = (Number) get("sgType");
		return n == null ? 0 : n.byteValue();
	}

	public boolean isAlarm() {
		return Boolean.TRUE.equals(get("alarm"));
	}
}
