/* Stand-in for the server's API: the building-block manager. */
package com.telvetor.vantage.config;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface BBMgrLocal {

	Long createBBInfo(DynaBean info) throws BBMgrException;

	DynaBean getBBInfo(DynaBean info) throws BBMgrException;

	void editBBInfo(DynaBean info) throws BBMgrException;

	void deleteBBInfo(Long bbId) throws BBMgrException;

	Collection getBBInfoByNameAndTypeAndOwner(String name, String deviceType, String type, String owner);

	Collection getBBInfoByNameAndType(String name, String deviceType, String type);

	Collection getBBInfoByOwnerAndCategory(String owner, byte category);

	Collection convertLocalToDynaBean(Collection records);

	void saveAsBB(DynaBean info, Long deviceId, int tabId, DynaBean form) throws BBMgrException, TelveTorDeviceConfigException;

	void editBBConfiguration(Long bbId, int tabId, DynaBean config) throws BBMgrException;

	DynaBean getBBDynaBean(Long bbId, int tabId) throws BBMgrException;
}
