/* Stand-in for the server's API: the factory-reset manager, over the shared device table. */
package com.telvetor.vantage.maint.resetfactory;

import com.telvetor.vantage.server.DeviceTable;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in: a reset removes every configuration tab of the device (a read then finds none, as on a
 * device never configured); the device record stays.
 */
public class ResetFactoryStandIn implements ResetFactoryLocalHome, ResetFactoryLocal {

	public ResetFactoryLocal create() {
		return this;
	}

	public void resetToFactory(Long cpeId) throws ResetFactoryException {
		synchronized (DeviceTable.class) {
			DynaBean device = DeviceTable.get(cpeId);
			if (device == null) {
				throw new ResetFactoryException(5, "device " + cpeId);
			}
			DeviceTable.remove(cpeId);
			DeviceTable.put(device);
		}
	}
}
