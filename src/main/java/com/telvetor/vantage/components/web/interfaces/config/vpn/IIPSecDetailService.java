/*
 * Extends IConfigurationService with tunnel link get, add and edit calls that each take a boolean
 * monitor flag. It also declares capacity checks on one or two devices, a firmware getter, and IKE
 * lookups keyed by String ids and int indexes.
 */
package com.telvetor.vantage.components.web.interfaces.config.vpn;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;

/**
 * The service that IPSecDetailServiceImpl offers the web layer.
 */
public interface IIPSecDetailService extends IConfigurationService {
	DynaBean getTunnelLink(String aTunnelId, boolean aIsMonitor) throws Exception;
	/**
	 * Returns a String, while editTunnelLink returns nothing. Both read their input from a Struts
	 * ActionForm.
	 */
	String addTunnelLink(ActionForm aForm, boolean aIsMonitor) throws Exception;
	void editTunnelLink(ActionForm aForm, boolean aIsMonitor) throws Exception;
	boolean isMoreAvailableIPSecEntry(Long aDeviceId) throws Exception;
	boolean isMoreAvailableIPSecEntry(Long aAtunnelDeviceId, Long aZtunnelDeviceId) throws Exception;
	String getDeviceFw(Long aDeviceId) throws Exception;
	/**
	 * getIPSec11dIke and isIkeMactch declare no checked exception, unlike the other methods here,
	 * so callers need no try block for them.
	 */
	Collection getIPSec11dIke(String aId, String aALANIP, String aZLANIP, int type);
	boolean isIkeMactch(String aDeviceAId, int aIkeAIdx, String aDeviceZId, int aIkeZIdx);
}
