/* Stand-in for the server's API: home of the firewall configuration manager. */
package com.telvetor.vantage.service.firewall;

public interface TelveTorFirewallConfigLocalHome {
	TelveTorFirewallConfigLocal create() throws javax.ejb.CreateException;
}
