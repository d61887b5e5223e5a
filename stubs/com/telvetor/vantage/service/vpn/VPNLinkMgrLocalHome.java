/* Stand-in for the server's API: home of the VPN tunnel-link manager. */
package com.telvetor.vantage.service.vpn;

public interface VPNLinkMgrLocalHome {
	VPNLinkMgrLocal create() throws javax.ejb.CreateException;
}
