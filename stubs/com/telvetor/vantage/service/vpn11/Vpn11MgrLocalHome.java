/* Stand-in for the server's API: home of the VPN 11d policy manager. */
package com.telvetor.vantage.service.vpn11;

public interface Vpn11MgrLocalHome {
	Vpn11MgrLocal create() throws javax.ejb.CreateException;
}
