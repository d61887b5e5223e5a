/* Stand-in for the server's status manager, reading the stand-in server's own state. */
package com.telvetor.vantage.system.status;

import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrStandIn;
import com.telvetor.vantage.system.UpgradeMgrStandIn;

import java.util.Date;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in: the status bean tells the system name, installed version, last upgrade time, whether
 * the server runs as a virtual appliance and is powered off, the number of devices and when this
 * server started.
 */
public class VantageStatusStandIn implements VantageStatusLocalHome, VantageStatusLocal {

	private final Date startTime = new Date();

	public VantageStatusLocal create() {
		return this;
	}

	public DynaBean getVantageStatus() throws VantageStatusException {
		SystemInfoMgrStandIn sys;
		UpgradeMgrStandIn upgrade;
		try {
			InitialContext ctx = new InitialContext();
			sys = (SystemInfoMgrStandIn) ctx.lookup("SystemInfoMgrLocal");
			upgrade = (UpgradeMgrStandIn) ctx.lookup("UpgradeMgrLocal");
		} catch (NamingException e) {
			throw new VantageStatusException("cannot read the server's state: " + e.getMessage());
		}
		DynaBean status = new LazyDynaBean();
		try {
			status.set("systemName", sys.getGeneralSystemBean().get("systemName"));
		} catch (SystemInfoMgrException e) {
			status.set("systemName", null);
		}
		status.set("version", sys.getVantageVersion()[0]);
		long upgraded = upgrade.getLastUpgradeTime();
		status.set("lastUpgradeTime", upgraded == 0 ? null : new Date(upgraded));
		status.set("vaMode", Boolean.valueOf(sys.isVAMode()));
		status.set("poweredOff", Boolean.valueOf(sys.isPoweredOff()));
		status.set("deviceCount", Integer.valueOf(DeviceTable.all().size()));
		status.set("startTime", startTime);
		return status;
	}
}
