/* Stand-in for the server's API: home of the DNS manager. */
package com.telvetor.vantage.config.dns;

public interface DnsMgrLocalHome {
	DnsMgrLocal create() throws javax.ejb.CreateException;
}
