/* Stand-in for the server's API: the VPN tunnel-link manager. */
package com.telvetor.vantage.service.vpn;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.DynaActionForm;

public interface VPNLinkMgrLocal {

	DynaBean getTunnelLink(String tunnelId);

	String addTunnelLink(DynaBean tunnel) throws VPNLinkMgrException;

	void editTunnelLink(DynaBean tunnel) throws VPNLinkMgrException;

	boolean isMoreAvailableIPSecEntry(Long deviceId);

	boolean isMoreAvailableIPSecEntry(Long aDeviceId, Long zDeviceId);

	void forceDeleteTunnel(String tunnelId);

	DynaBean getTunnelStatusByID(String tunnelId);

	void deleteTunnelLink(String tunnelId);

	DynaBean getTunnelLinkAllByDevice(Long deviceId);

	void editGlobalSetting(DynaActionForm form);

	DynaBean getGlobalSetting(Long deviceId);
}
