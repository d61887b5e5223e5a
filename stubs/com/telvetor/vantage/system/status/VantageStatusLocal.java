/* Stand-in for the server's API: the server-status manager. */
package com.telvetor.vantage.system.status;

import org.apache.commons.beanutils.DynaBean;

public interface VantageStatusLocal {

	DynaBean getVantageStatus() throws VantageStatusException;
}
