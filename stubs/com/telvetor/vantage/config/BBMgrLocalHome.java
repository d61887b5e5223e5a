/* Stand-in for the server's API: home of the building-block manager. */
package com.telvetor.vantage.config;

public interface BBMgrLocalHome {
	BBMgrLocal create() throws javax.ejb.CreateException;
}
