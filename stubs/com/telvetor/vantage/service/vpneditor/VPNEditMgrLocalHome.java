/* Stand-in for the server's API: home of the VPN editor manager. */
package com.telvetor.vantage.service.vpneditor;

public interface VPNEditMgrLocalHome {
	VPNEditMgrLocal create() throws javax.ejb.CreateException;
}
