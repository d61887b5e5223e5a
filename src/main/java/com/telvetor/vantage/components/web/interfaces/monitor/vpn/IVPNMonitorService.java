/*
 * Declares tunnel summaries and topology icons looked up by a String user id or device id, tunnel
 * deletion in a normal and a forced form, and an icon position update.
 */
package com.telvetor.vantage.components.web.interfaces.monitor.vpn;

import java.util.Collection;

/**
 * The service that VPNMonitorServiceImpl offers the web layer.
 */
public interface IVPNMonitorService {
	void destroy();
	Collection getAllTunnelSummaryByUID(String uid) throws Exception;
	Collection getTopoIconByUID(String uid) throws Exception;
	void deleteTunnelLink(String tunnelID) throws Exception;
	void forceDeleteTunnel(String tunnelID) throws Exception;
	/**
	 * Takes the icon id and two int coordinates, so positions are whole numbers.
	 */
	void updateTopoIconInfoPos(String topoIconUID_0, int icon0_x, int icon0_y) throws Exception;
	Collection getTopoIconByDeviceId(String deviceId) throws Exception;
}
