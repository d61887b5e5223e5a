/*
 * Exposes VPN tunnel and topology icon operations to the web layer by passing each call straight
 * to a bean. VPNEditMgrLocal handles tunnel listing and deletion, and the topology manager from
 * EJBResourceMgr handles icon lookup and position updates. No exceptions are caught here, so every
 * failure reaches the caller.
 */
package com.telvetor.vantage.components.web.impl.monitor.vpn;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.interfaces.monitor.vpn.IVPNMonitorService;
import com.telvetor.vantage.service.vpneditor.VPNEditMgrLocal;
import com.telvetor.vantage.service.vpneditor.VPNEditMgrLocalHome;

import java.util.Collection;

public class VPNMonitorServiceImpl implements IVPNMonitorService {

	/**
	 * No resources to release.
	 * 
	 */
	public void destroy() {
	}

	public Collection getAllTunnelSummaryByUID(String uid) throws Exception {
		// The bean is looked up again on every call rather than held in a field.
		VPNEditMgrLocal vpnLocal = (VPNEditMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("VPNEditMgrLocal", VPNEditMgrLocalHome.class);
		return vpnLocal.getVPNLinkList(uid);
	}
	
	public Collection getTopoIconByUID(String uid) throws Exception {
		EJBResourceMgr collectEJBResource = EJBResourceMgr.getInstance();
		return collectEJBResource.getTopologyMgr().getTopoIconByUID(uid);
	
	}
	public void deleteTunnelLink(String tunnelID) throws Exception {
		VPNEditMgrLocal vpnLocal = (VPNEditMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("VPNEditMgrLocal", VPNEditMgrLocalHome.class);
		// The tunnel ID string is parsed by the Long constructor, so a non-numeric ID throws
		// NumberFormatException before any deletion is attempted.
		vpnLocal.delIpsecTunnel(new Long(tunnelID), true);
		
	}
	public void forceDeleteTunnel(String tunnelID) throws Exception {
		VPNEditMgrLocal vpnLocal = (VPNEditMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("VPNEditMgrLocal", VPNEditMgrLocalHome.class);
		vpnLocal.forceDelIpsecTunnel(new Long(tunnelID), true);
	}
	public void updateTopoIconInfoPos(String topoIconUID_0, int icon0_x, int icon0_y) throws Exception{
		EJBResourceMgr collectEJBResource = EJBResourceMgr.getInstance();
		collectEJBResource.getTopologyMgr().updateTopoIconInfoPos(topoIconUID_0, icon0_x, icon0_y);
	}
	public Collection getTopoIconByDeviceId(String deviceId) throws Exception {
		
		return EJBResourceMgr.getTopologyMgr().getTopoIconByDeviceId(deviceId);
	}
	

}
