package com.telvetor.vantage.server;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.jboss.util.naming.NonSerializableFactory;
import org.jnp.server.Main;
import org.jnp.server.NamingBeanImpl;

/**
 * Stand-in for the network-management server and its JBoss container, which command devices and
 * are not rebuilt here. It starts the real JNP naming service in this JVM on localhost:1099 and
 * binds one in-memory stand-in per manager under the name the web services look up; each stand-in
 * is both the manager's home (create() returns itself) and the manager.
 */
public final class StandInServer {

	/** JNDI name, stand-in class. */
	private static final String[][] MANAGERS = {
		{ "BBMgrLocal", "com.telvetor.vantage.config.BBMgrStandIn" },
		{ "GroupConfigMgrLocal", "com.telvetor.vantage.config.GroupConfigMgrStandIn" },
		{ "DnsMgrLocal", "com.telvetor.vantage.config.dns.DnsMgrStandIn" },
		{ "TelveTorFirewallConfigLocal", "com.telvetor.vantage.service.firewall.TelveTorFirewallConfigStandIn" },
		{ "VPNLinkMgrLocal", "com.telvetor.vantage.service.vpn.VPNLinkMgrStandIn" },
		{ "VPNEditMgrLocal", "com.telvetor.vantage.service.vpneditor.VPNEditMgrStandIn" },
		{ "Vpn11MgrLocal", "com.telvetor.vantage.service.vpn11.Vpn11MgrStandIn" },
		{ "UserAccountMgrLocal", "com.telvetor.vantage.uam.UserAccountMgrStandIn" },
		{ "UserGroupMgrLocal", "com.telvetor.vantage.uam.UserGroupMgrStandIn" },
		{ "TopologyMgr", "com.telvetor.vantage.topoview.TopologyMgrStandIn" },
		{ "TopologyMgrLocal", "com.telvetor.vantage.topoview.TopologyMgrStandIn" },
		{ "LicenseMgrLocal", "com.telvetor.vantage.license.LicenseMgrStandIn" },
		{ "SystemInfoMgrLocal", "com.telvetor.vantage.system.SystemInfoMgrStandIn" },
		{ "UpgradeMgrLocal", "com.telvetor.vantage.system.UpgradeMgrStandIn" },
		{ "KeystoreMgrLocal", "com.telvetor.vantage.system.ssl.KeystoreMgrStandIn" },
		{ "VantageStatusLocal", "com.telvetor.vantage.system.status.VantageStatusStandIn" },
		{ "AdslMonitorLocal", "com.telvetor.vantage.service.adslmon.AdslMonitorStandIn" },
		{ "AdslMonLinkStatusLocal", "com.telvetor.vantage.service.adslmon.linkstatus.AdslMonLinkStatusStandIn" },
		{ "AdslMonStandModeLocal", "com.telvetor.vantage.service.adslmon.standmode.AdslMonStandModeStandIn" },
		{ "AdslMonResetLineLocal", "com.telvetor.vantage.service.adslmon.resetline.AdslMonResetLineStandIn" },
		{ "AdslMonUpStrmNoiseLocal", "com.telvetor.vantage.service.adslmon.upstream.AdslMonUpStrmNoiseStandIn" },
		{ "AdslMonDnStrmNoiseLocal", "com.telvetor.vantage.service.adslmon.downstream.AdslMonDnStrmNoiseStandIn" },
		{ "AdslMonLineRateLocal", "com.telvetor.vantage.service.adslmon.linerate.AdslMonLineRateStandIn" },
		{ "AdslMonErrCountLocal", "com.telvetor.vantage.service.adslmon.errcount.AdslMonErrCountStandIn" },
		{ "AdslMonATMStatusLocal", "com.telvetor.vantage.service.adslmon.atmstatus.AdslMonATMStatusStandIn" },
		{ "AdslMonLpBackTestLocal", "com.telvetor.vantage.service.adslmon.loopback.AdslMonLpBackTestStandIn" },
		{ "AlarmMgrLocal", "com.telvetor.vantage.service.alarm.AlarmMgrStandIn" },
		{ "LogMgrLocal", "com.telvetor.vantage.service.log.LogMgrStandIn" },
		{ "TelveTorFirmwareMgrLocal", "com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrStandIn" },
		{ "FwUpgradeReportMgrLocal", "com.telvetor.vantage.maint.report.FwUpgradeReportStandIn" },
		{ "TelveTorRomFileMgrLocal", "com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrStandIn" },
		{ "BackupMgrLocal", "com.telvetor.vantage.backup.BackupMgrStandIn" },
		{ "TelveTorDeviceConfigLocal", "com.telvetor.vantage.config.TelveTorDeviceConfigStandIn" },
		{ "TelveTorDeviceLocal", "com.telvetor.vantage.config.TelveTorDeviceStandIn" },
		{ "ResetFactoryLocal", "com.telvetor.vantage.maint.resetfactory.ResetFactoryStandIn" },
		{ "VantageComMgrLocal", "com.telvetor.vantage.com.VantageComMgrStandIn" },
		{ "ImportDeviceLocal", "com.telvetor.vantage.util.xmlimport.ImportDeviceStandIn" },
		{ "ImportCsvLocal", "com.telvetor.vantage.util.csvimport.ImportCsvStandIn" },
	};

	private static boolean started;

	private StandInServer() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// NamingBeanImpl.start() looks itself up through JNDI before the port listens: with no
		// provider URL it finds the server in this JVM instead of jndi.properties' localhost:1099.
		System.setProperty(Context.PROVIDER_URL, "");
		NamingBeanImpl naming = new NamingBeanImpl();
		naming.start();
		Main main = new Main();
		main.setNamingInfo(naming);
		main.setPort(1099);
		main.setBindAddress("localhost");
		// An RMI port of 0 lets the naming stub be exported on any free port, so only port 1099
		// must be free.
		main.setRmiPort(0);
		main.start();
		// Cleared once the listener is up, so the InitialContext below and later lookups take the
		// provider URL from jndi.properties again.
		System.clearProperty(Context.PROVIDER_URL);
		Context ctx = new InitialContext();
		for (int i = 0; i < MANAGERS.length; i++) {
			NonSerializableFactory.rebind(ctx, MANAGERS[i][0], Class.forName(MANAGERS[i][1]).newInstance());
		}
		started = true;
	}
}
