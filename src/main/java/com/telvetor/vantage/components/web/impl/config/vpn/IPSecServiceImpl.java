/*
 * Gives the web layer tunnel operations on IPSec links by passing a tunnel or device id to the VPN
 * link manager bean, which is looked up by name through EJBResourceMgr on every call. The two
 * reads return the manager's DynaBean after logging it through Utils.convertDynaBean at debug
 * level. The two deletes return nothing, but they handle failure differently: force delete lets
 * the manager's exceptions reach the caller, while the plain delete only logs them.
 */
package com.telvetor.vantage.components.web.impl.config.vpn;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.vpn.IIPSecService;
import com.telvetor.vantage.service.vpn.VPNLinkMgrLocal;
import com.telvetor.vantage.service.vpn.VPNLinkMgrLocalHome;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class IPSecServiceImpl extends ConfigurationServiceImpl implements IIPSecService {

	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Force delete an IPSec entry
	 * 
	 * @param aId
	 * @throws Exception
	 */
	public void forceDeleteTunnelLink(String aId) throws Exception {
		VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("VPNLinkMgrLocal",
				VPNLinkMgrLocalHome.class);
		log.debug("forceDeleteTunnelLink tunnelid=" + aId);
		// Unlike deleteTunnelLink, any exception from forceDeleteTunnel reaches the caller.
		remote.forceDeleteTunnel(aId);
	}

	/**
	 * get tunnel status by tunnel id
	 * 
	 * @param aId
	 * @return
	 * @throws Exception
	 */
	public DynaBean getTunnelStatusByID(String aId) throws Exception {
		VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("VPNLinkMgrLocal",
				VPNLinkMgrLocalHome.class);
		DynaBean result = remote.getTunnelStatusByID(aId);
		// Logging happens only after the manager call returns, so a failed lookup or call leaves
		// no debug line here.
		log.debug("getTunnelStatusByID dynabean=" + Utils.convertDynaBean(result) + ",tunnelid=" + aId);
		return result;
	}

	/**
	 * Delete Tunnel link by id; failures are only logged
	 */
	public void deleteTunnelLink(String aId) throws Exception {
		try {
			VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("VPNLinkMgrLocal",
					VPNLinkMgrLocalHome.class);
			remote.deleteTunnelLink(aId);
		} catch (Exception e) {
			// A failed lookup is caught here too, and everything is logged at info level rather
			// than error, so a caller cannot tell a failed delete from a successful one.
			log.info("deleteTunnelLink - Exception: " + e.getMessage());
		}
	}

	/**
	 * get all tunnel links of a device
	 * 
	 * @param aDeviceId
	 * @return
	 * @throws Exception
	 */
	public DynaBean getTunnelLinkAllByDevice(Long aDeviceId) throws Exception {
		VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("VPNLinkMgrLocal",
				VPNLinkMgrLocalHome.class);
		DynaBean result = remote.getTunnelLinkAllByDevice(aDeviceId);
		log.debug("getTunnelLinkAllByDevice dynabean=" + Utils.convertDynaBean(result) + ",deviceId=" + aDeviceId);
		return result;
	}
}
