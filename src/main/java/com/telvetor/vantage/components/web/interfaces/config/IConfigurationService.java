/*
 * Reads and writes device configuration one tab at a time. A device id or a building-block id,
 * together with a tab id, selects the data, which comes as a DynaBean or a Struts ActionForm.
 */
package com.telvetor.vantage.components.web.interfaces.config;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;

/**
 * The service that ConfigurationServiceImpl offers the web layer.
 */
public interface IConfigurationService {
	void destroy();
	/**
	 * Copies a device tab into a building block for user uid; the device id comes as a string
	 * here.
	 */
	void saveAsBB(String deviceid, DynaBean instance, DynaBean form, int tabid, String uid) throws Exception;
	void editConfiguration(Long deviceId, int tabId, DynaBean dynabean) throws Exception;
	void editConfiguration(Long deviceId, int tabId, ActionForm form) throws Exception;
	void editBBConfiguration(Long bbId, int tabId, ActionForm form) throws Exception;
	void editBBConfiguration(Long bbId, int tabId, DynaBean dynabean) throws Exception;
	DynaBean getTabDynaBean(Long deviceId, int tabId) throws Exception;
	DynaBean getBBDynaBean(Long bbId, int tabId) throws Exception;
	DynaBean getDevice(DynaBean dynabean) throws Exception;
	String getTelveTorDeviceName(Long deviceId) throws Exception;
	Collection getAllDeviceByUid(String uid) throws Exception;
	String getDeviceType(Long deviceId) throws Exception;
	String getDeviceWanIp(Long deviceId);
	/**
	 * Also takes the device id as a string, unlike the Long ids of the other calls.
	 */
	byte getDeviceMode(String deviceId) throws Exception;
}
