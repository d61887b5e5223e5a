package com.telvetor.vantage.components.web.impl.config.vpn;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.vpn.IIPSecDetailService;
import com.telvetor.vantage.comserver.commons.com.info.DeviceStatusForm;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;
import com.telvetor.vantage.service.vpn.GUITunnel;
import com.telvetor.vantage.service.vpn.VPNLinkMgrException;
import com.telvetor.vantage.service.vpn.VPNLinkMgrLocal;
import com.telvetor.vantage.service.vpn.VPNLinkMgrLocalHome;
import com.telvetor.vantage.service.vpn11.bean.IkeListBean;
import com.telvetor.vantage.service.vpneditor.GUITunnelBean;
import com.telvetor.vantage.service.vpneditor.VPNEditException;
import com.telvetor.vantage.service.vpneditor.VPNEditMgrLocal;
import com.telvetor.vantage.service.vpneditor.VPNEditMgrLocalHome;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;

/**
 * Each method picks its back end by mode. The monitor path goes through VPNEditMgrLocal and the
 * other through VPNLinkMgrLocal, both looked up on every call.
 */
public class IPSecDetailServiceImpl extends ConfigurationServiceImpl implements IIPSecDetailService {

	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * get tunnel link
	 * 
	 * @param aTunnelId
	 * @param aIsMonitor
	 * @return
	 * @throws Exception
	 */
	public DynaBean getTunnelLink(String aTunnelId, boolean aIsMonitor)
			throws Exception {
		log.info("getTunnelLink - id: " + aTunnelId + ", is from Monitor: " +
				aIsMonitor);
		// On the monitor path the id must parse as a Long, or NumberFormatException escapes. Only
		// VPNEditException becomes a WebException; the other path lets every exception through
		// unwrapped.
		if (aIsMonitor) {
			VPNEditMgrLocal remote = (VPNEditMgrLocal) EJBResourceMgr
					.getTelveTorMgrLocal("VPNEditMgrLocal",
							VPNEditMgrLocalHome.class);
			try {
				return remote.getIPSecDetails(new Long(aTunnelId));
			} catch (VPNEditException e) {
				log.error("getTunnelLink - VPNEditException: " + e.getMessage());
				throw new WebException(e.getErrVector());
			}
		} else {
			log.info("call vpn link mgr to get tunnel link");
			VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
					"VPNLinkMgrLocal",
					VPNLinkMgrLocalHome.class);
			return remote.getTunnelLink(aTunnelId);
		}
	}

	/**
	 * To add tunnel link
	 * 
	 * @param aForm
	 * @param aIsMonitor
	 * @return
	 * @throws Exception
	 */
	public String addTunnelLink(ActionForm aForm, boolean aIsMonitor)
			throws Exception {
		log.info("add tunnel link, isMonitor: " + aIsMonitor);

		try {
			if (aIsMonitor) {
				VPNEditMgrLocal remote = (VPNEditMgrLocal) EJBResourceMgr
						.getTelveTorMgrLocal("VPNEditMgrLocal",
								VPNEditMgrLocalHome.class);
				DynaBean tunnel = new GUITunnelBean().getInstance();
				// Form fields are copied onto a fresh tunnel bean, so the form itself is left
				// unchanged.
				BeanUtils.copyProperties(tunnel, (DynaBean) aForm);
				tunnel.set("isNewVpnLink", Boolean.TRUE);

				// 0 = IKE link, 1 = manual link
				int ikeOrManual = ((Byte) tunnel.get("ikeOrManual")).intValue();
				// Values other than 0 and 1 save nothing yet still return null. A null or non-Byte
				// value throws, and the generic catch below rethrows it as a WebException.
				if (ikeOrManual == 0) {
					remote.setIpsecDetails(tunnel, true);
				} else if (ikeOrManual == 1) {
					remote.setManualDetails(tunnel, true);
				}
				return null;
			} else {
				VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
						"VPNLinkMgrLocal", VPNLinkMgrLocalHome.class);
				DynaBean tunnel = new GUITunnel().getInstance();
				BeanUtils.copyProperties(tunnel, (DynaBean) aForm);

				// add tunnel entry to tunnel-link table
				return remote.addTunnelLink(tunnel);
			}
		} catch (VPNEditException e) {
			log.error("addTunnelLink - VPNEditException: " + e.getMessage());
			throw new WebException(e.getErrVector());
		} catch (VPNLinkMgrException e) {
			log.error("addTunnelLink - VPNLinkMgrException: " + e.getMessage());
			throw new WebException(e.getErrVector());
		} catch (Exception e) {
			log.error("addTunnelLink - Exception: " + e.getMessage());
			throw new WebException(e);
		}

	}

	/**
	 * To edit tunnel link
	 * 
	 * @param aForm
	 * @param aIsMonitor
	 * @throws Exception
	 */
	public void editTunnelLink(ActionForm aForm, boolean aIsMonitor)
			throws Exception {
		log.info("Edit tunnel link, isMonitor: " + aIsMonitor);
		try {
			if (aIsMonitor) {
				VPNEditMgrLocal remote = (VPNEditMgrLocal) EJBResourceMgr
						.getTelveTorMgrLocal("VPNEditMgrLocal",
								VPNEditMgrLocalHome.class);
				DynaBean tunnel = new GUITunnelBean().getInstance();
				BeanUtils.copyProperties(tunnel, (DynaBean) aForm);
				// Same flow as add, with the flag set to FALSE. The second argument stays true in
				// both branches.
				tunnel.set("isNewVpnLink", Boolean.FALSE);

				// 0 = IKE link, 1 = manual link
				int ikeOrManual = ((Byte) tunnel.get("ikeOrManual")).intValue();
				// Values other than 0 and 1 save nothing. A null or non-Byte value throws, and
				// since only VPNEditException is caught here, it reaches the caller unwrapped, as
				// does any VPNLinkMgrException.
				if (ikeOrManual == 0) {
					remote.setIpsecDetails(tunnel, true);
				} else if (ikeOrManual == 1) {
					remote.setManualDetails(tunnel, true);
				}
			} else {
				VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
						"VPNLinkMgrLocal", VPNLinkMgrLocalHome.class);
				DynaBean tunnel = new GUITunnel().getInstance();
				BeanUtils.copyProperties(tunnel, (DynaBean) aForm);

				// edit tunnel link table
				remote.editTunnelLink(tunnel);
			}
		} catch (VPNEditException e) {
			log.error("editTunnelLink - VPNEditException: " + e.getMessage());
			throw new WebException(e.getErrVector());
		}
	}

	/**
	 * check current device is valid to add any IPSec vpn links, return true
	 * means can add any one more vpn link.
	 * 
	 * @param aDeviceId
	 * @return
	 * @throws Exception
	 */
	public boolean isMoreAvailableIPSecEntry(Long aDeviceId) throws Exception {
		try {
			VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
					"VPNLinkMgrLocal", VPNLinkMgrLocalHome.class);
			log.info("isMoreAvailableIPSecEntry id: " + aDeviceId);
			return remote.isMoreAvailableIPSecEntry(aDeviceId);
		} catch (Exception e) {
			log.error("isMoreAvailableIPSecEntry - Exception: " + e.getMessage());
			throw new WebException(e);
		}
	}

	/**
	 * check current devices are valid to add IPSec vpn links.
	 * 
	 * @param aAtunnelDeviceId
	 * @param aZtunnelDeviceId
	 * @return
	 * @throws Exception
	 */
	public boolean isMoreAvailableIPSecEntry(Long aAtunnelDeviceId, Long aZtunnelDeviceId)
			throws Exception {
		VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
				"VPNLinkMgrLocal", VPNLinkMgrLocalHome.class);
		log.debug(" isMoreAvailableIPSecEntry id1=" + aAtunnelDeviceId + ",id2="
				+ aZtunnelDeviceId);
		return remote.isMoreAvailableIPSecEntry(aAtunnelDeviceId, aZtunnelDeviceId);
	}

	/**
	 * check and get device's Firmware version
	 * 
	 * @param aDeviceId
	 * @return
	 * @throws Exception
	 */
	public String getDeviceFw(Long aDeviceId) throws Exception {
		TelveTorDeviceConfigLocal remote = (TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal(
				"TelveTorDeviceConfigLocal",
				TelveTorDeviceConfigLocalHome.class);
		log.debug("Get Device Firmware: " + aDeviceId);
		DynaBean dbDestDevice = new DeviceStatusForm().getInstance();
		dbDestDevice.set("id", aDeviceId);
		DynaBean zDevice = remote.getTelveTorDevice(dbDestDevice);
		// A null result from getTelveTorDevice makes this throw NullPointerException. The firmware
		// string is returned as stored.
		return (String) zDevice.get("firmVersion");
	}

	/**
	 * get both 11D devices's ike information, if type == 1 get devices's 11d
	 * information if type == 2 get all 11d devices'information
	 * 
	 * @param aId
	 * @param aALANIP
	 * @param aZLANIP
	 * @param type
	 * @return
	 */
	public Collection getIPSec11dIke(String aId, String aALANIP, String aZLANIP, int type) {
		try {
			log.info("getIPSec11dIke - deviceId: " + aId + ", myIp: " + aALANIP + ", peerIp"
					+ aZLANIP);
			VPNEditMgrLocal remote = (VPNEditMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
					"VPNEditMgrLocal",
					VPNEditMgrLocalHome.class);
			// Any type other than 1 or 2 leaves c null and yields an empty list.
			Collection c = null;
			if (type == 1) {
				c = remote.getIkeList(new Long(aId), aALANIP, aZLANIP);
			} else if (type == 2) {
				c = remote.getVpn11AllIkeList(new Long(aId));
			}

			if (c == null) {
				c = new Vector(0);
			}
			return c;
		} catch (Exception e) {
			log.error("getIPSec11dIke - Exception: " + e.getMessage());
			return new Vector(0);
		}
	}

	/**
	 * check two ike setting is matched
	 * 
	 * @param aDeviceAId
	 * @param aIkeAIdx
	 * @param aDeviceZId
	 * @param aIkeZIdx
	 * @return
	 */
	public boolean isIkeMactch(String aDeviceAId, int aIkeAIdx, String aDeviceZId,
			int aIkeZIdx) {
		try {
			log.info("isIkeMactch - aDeviceId: " + aDeviceAId + ", aIkeId: " + aIkeAIdx
					+ ", zDeviceId: " + aDeviceZId + ", zIkeId: " + aIkeZIdx);
			VPNEditMgrLocal remote = (VPNEditMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
					"VPNEditMgrLocal",
					VPNEditMgrLocalHome.class);
			return remote.checkIkeMatch(new Long(aDeviceAId), new Long(aDeviceZId), aIkeAIdx,
					aIkeZIdx);
		} catch (Exception e) {
			log.error("isIkeMactch - Exception: " + e.getMessage());
			return false;
		}
	}

	/**
	 * Returns a fixed two-entry list, idx 1 "IkeA" and idx 2 "IkeB", without consulting any
	 * device.
	 */
	protected Collection getIkeList() {
		Collection col = new Vector(2);
		DynaBean db = new IkeListBean().getInstance();
		db.set("idx", new Integer(1));
		db.set("name", "IkeA");

		DynaBean db2 = new IkeListBean().getInstance();
		db2.set("idx", new Integer(2));
		db2.set("name", "IkeB");

		col.add(db);
		col.add(db2);

		return col;
	}
}
