/* Stand-in for the server's API: the group-configuration manager. */
package com.telvetor.vantage.config;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface GroupConfigMgrLocal {

	Collection getGroupConfigByScope(String scope, Collection deviceTypes) throws GroupConfigMgrException;

	void removeGroupConfigByScopeAndType(String scope, String deviceType) throws GroupConfigMgrException;

	void addGroupConfig(String scope, String deviceType) throws GroupConfigMgrException;

	void editGroupConfigByTab(String scope, String deviceType, int tab, DynaBean config) throws GroupConfigMgrException;

	void applyGroupConfigToDevices(String scope, String deviceType, int tab, DynaBean config, Collection selectedDevices) throws GroupConfigMgrException;

	Long getGroupConfigTabId(String scope, String deviceType);
}
