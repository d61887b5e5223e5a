/* Stand-in for the server's API: home of the log manager. */
package com.telvetor.vantage.service.log;

public interface LogMgrLocalHome {
	LogMgrLocal create() throws javax.ejb.CreateException;
}
