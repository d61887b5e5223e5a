/*
 * Extends IConfigurationService with tunnel calls keyed by a String id and one per-device fetch
 * keyed by a Long. All four declare a checked Exception.
 */
package com.telvetor.vantage.components.web.interfaces.config.vpn;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that IPSecServiceImpl offers the web layer.
 */
public interface IIPSecService extends IConfigurationService {
	/**
	 * Has the same String-id signature as deleteTunnelLink, so callers choose between the two by
	 * name alone.
	 */
	void forceDeleteTunnelLink(String aId) throws Exception;
	DynaBean getTunnelStatusByID(String aId) throws Exception;
	void deleteTunnelLink(String aId) throws Exception;
	DynaBean getTunnelLinkAllByDevice(Long aDeviceId) throws Exception;
}
