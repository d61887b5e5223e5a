/*
 * Group configurations are keyed by a name and a device type and edited one tab at a time. They
 * are then pushed to chosen devices. Devices within a scope come either as a map or as a
 * collection of ids.
 */
package com.telvetor.vantage.components.web.interfaces.config.groupconfig;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import java.util.Collection;
import java.util.Map;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that GroupConfigServiceImpl offers the web layer.
 */
public interface IGroupConfigService extends IConfigurationService {
	Collection getGroupConfigByScope(String scope) throws Exception;
	boolean removeGroupConfigByTab(String name, String deviceName, int tabType) throws Exception;
	/**
	 * Takes the same arguments as getDeviceIdByScope but returns a map rather than only the ids.
	 */
	Map getDeviceByScope(String name, String deviceType, boolean isContainDeploy) throws Exception;
	Collection getDeviceIdByScope(String name, String deviceType, boolean isContainDeploy) throws Exception;
	boolean addGroupConfig(String name, String deviceType) throws Exception;
	void editGroupConfig(String name, String deviceType, int tab, DynaBean config) throws Exception;
	/**
	 * Writes config for the given tab to each device in selectedDevices.
	 */
	void applyGroupConfigToDevices(String name, String deviceType, int tab, Collection selectedDevices, DynaBean config) throws Exception;
	DynaBean getFirewallDynaBean(String name, String deviceType, int tabType, byte setType) throws Exception;
	Long getGroupConfigTabId(String name, String deviceType) throws Exception;
}
