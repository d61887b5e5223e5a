/* Stand-in for the server's API: the device-configuration manager (devices, contacts, tabs). */
package com.telvetor.vantage.config;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface TelveTorDeviceConfigLocal {

	void remove();

	void createTelveTorDevice(DynaBean device) throws TelveTorDeviceConfigException;

	void deleteTelveTorDevice(Long id) throws TelveTorDeviceConfigException;

	DynaBean getTelveTorDevice(DynaBean device) throws TelveTorDeviceConfigException;

	TelveTorDeviceLocal getTelveTorDevice(Long id) throws TelveTorDeviceConfigException;

	TelveTorDeviceLocal getDeviceStatus(Long id) throws TelveTorDeviceConfigException;

	Collection getAllDeviceByUID(String uid);

	Collection getTelveTorDeviceByScopeFilter(String scope, DynaBean filter) throws TelveTorDeviceConfigException;

	Collection getTypeViewDeviceFilter(String scope, String viewType, DynaBean filter) throws TelveTorDeviceConfigException;

	String getDeviceIP(Long id) throws TelveTorDeviceConfigException;

	byte getDeviceModeByID(Long id) throws TelveTorDeviceConfigException;

	Collection getContactInfoAll() throws TelveTorDeviceConfigException;

	Long getContactNormalByName(String name);

	void createContactInfo(DynaBean contact) throws TelveTorDeviceConfigException;

	void editContactInfo(DynaBean contact) throws TelveTorDeviceConfigException;

	void deleteContactInfo(Long id) throws TelveTorDeviceConfigException;

	void associateContactInfo(Long id, Long contactInfoId) throws TelveTorDeviceConfigException;

	DynaBean getTabDynabean(Long id, int tabId) throws TelveTorDeviceConfigException;

	void editTelveTorDeviceConfig(DynaBean tab, Long id, int tabId) throws TelveTorDeviceConfigException;

	void setDeviceOverAll(DynaBean overall) throws TelveTorDeviceConfigException;

	void copyDevice(Long id, Long bbId, boolean upper) throws TelveTorDeviceConfigException;

	void copyDevice(Long id, Long bbId, boolean upper, DynaBean tab) throws TelveTorDeviceConfigException;

	int checkFullFeature(Long id) throws TelveTorDeviceConfigException;

	boolean checkGatewayIP(Long id, String gateway) throws TelveTorDeviceConfigException;

	boolean reloadStaticRouteBB(Long id, DynaBean staticRouteBB) throws TelveTorDeviceConfigException;

	boolean checkRadius(Long id) throws TelveTorDeviceConfigException;

	boolean getRadiusUsedFlag(Long id) throws TelveTorDeviceConfigException;

	boolean getStaticWepEncrpFlag(Long id) throws TelveTorDeviceConfigException;

	boolean getWlanHidWepKeyFlag(Long id) throws TelveTorDeviceConfigException;

	String getISPName(Long id) throws TelveTorDeviceConfigException;
}
