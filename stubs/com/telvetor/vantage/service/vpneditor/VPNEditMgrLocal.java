/* Stand-in for the server's API: the VPN editor manager. */
package com.telvetor.vantage.service.vpneditor;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface VPNEditMgrLocal {

	DynaBean getIPSecDetails(Long tunnelId) throws VPNEditException;

	void setIpsecDetails(DynaBean tunnel, boolean flag) throws VPNEditException;

	void setManualDetails(DynaBean tunnel, boolean flag) throws VPNEditException;

	Collection getIkeList(Long deviceId, String aLanIp, String zLanIp);

	Collection getVpn11AllIkeList(Long deviceId);

	boolean checkIkeMatch(Long aDeviceId, Long zDeviceId, int aIkeIdx, int zIkeIdx);

	Collection getVPNLinkList(String uid);

	void delIpsecTunnel(Long tunnelId, boolean flag);

	void forceDelIpsecTunnel(Long tunnelId, boolean flag);

	boolean isTunnelExisted(Long deviceId);
}
