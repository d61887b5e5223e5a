/*
 * Reads and writes a device's NetBIOS global setting through the VPN link manager bean, looked up
 * by name on each call; an edit goes in as a DynaActionForm, and a read returns the manager's
 * DynaBean as is.
 */
package com.telvetor.vantage.components.web.impl.config.vpn;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.vpn.INetbiosService;
import com.telvetor.vantage.service.vpn.VPNLinkMgrLocal;
import com.telvetor.vantage.service.vpn.VPNLinkMgrLocalHome;

import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;

public class NetbiosServiceImpl extends ConfigurationServiceImpl implements INetbiosService {

	/**
	 * edit NetBios setting
	 * 
	 * @param aForm
	 * @throws Exception
	 */
	public void editGlobalSetting(ActionForm aForm) throws Exception {
		VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("VPNLinkMgrLocal",
				VPNLinkMgrLocalHome.class);
		// The cast needs a DynaActionForm; any other ActionForm throws ClassCastException before
		// the manager is called.
		remote.editGlobalSetting((DynaActionForm) aForm);
	}

	/**
	 * get NetBios setting of device.
	 * 
	 * @param aDeviceId
	 * @return
	 * @throws Exception
	 */
	public DynaBean getGlobalSetting(Long aDeviceId) throws Exception {
		VPNLinkMgrLocal remote = (VPNLinkMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("VPNLinkMgrLocal",
				VPNLinkMgrLocalHome.class);
		return remote.getGlobalSetting(aDeviceId);
	}

}
