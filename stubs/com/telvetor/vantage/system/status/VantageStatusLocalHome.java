/* Stand-in for the server's API: the home of the VantageStatus manager. */
package com.telvetor.vantage.system.status;

public interface VantageStatusLocalHome {
	VantageStatusLocal create() throws javax.ejb.CreateException;
}
