/* Stand-in for the server's API: home of the group-configuration manager. */
package com.telvetor.vantage.config;

public interface GroupConfigMgrLocalHome {
	GroupConfigMgrLocal create() throws javax.ejb.CreateException;
}
