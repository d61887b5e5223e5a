/* Stand-in for the server's API: home of the ADSL line monitor. */
package com.telvetor.vantage.service.adslmon;

public interface AdslMonitorLocalHome {
	AdslMonitorLocal create() throws javax.ejb.CreateException;
}
