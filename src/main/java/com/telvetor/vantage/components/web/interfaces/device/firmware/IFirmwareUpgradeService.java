/*
 * Declares lookups of a device together with its firmware by type or by id, immediate and
 * scheduled upgrades, and schedule listing and removal. Results come back as DynaBeans or raw
 * Collections. getScheduledTaskById, getFirmwaresColl and getAllScheduler declare no checked
 * exception.
 */
package com.telvetor.vantage.components.web.interfaces.device.firmware;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that FirmwareUpgradeServiceImpl offers the web layer.
 */
public interface IFirmwareUpgradeService {
	void destroy();
	DynaBean getDeviceAndFirmwaresByType(String deviceType, String deviceVersion, String model) throws Exception;
	/**
	 * Takes a primitive long id, while getScheduler takes a boxed Long that may be null.
	 */
	DynaBean getDeviceAndFirmwaresByID(long deviceId) throws Exception;
	DynaBean getDeviceAndFirmwaresInTypeView(String deviceType, String deviceVersion, String model) throws Exception;
	/**
	 * Takes the same device info, firmware files, config location and admin id as
	 * UpgradeFWScheduler, which adds only a Long schedule value.
	 */
	boolean UpgradeDeviceWithFW(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID) throws Exception;
	boolean UpgradeFWScheduler(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID, Long lSchedule) throws Exception;
	DynaBean getScheduler(Long id) throws Exception;
	Collection getScheduledTaskById(Long id, String user);
	Collection getFirmwaresColl(String deviceType, String model);
	Collection getAllScheduler(String admName);
	Collection deleteSchedulers(Collection cols, String admName) throws Exception;
	boolean removeFromScheduler(String strId, String uid) throws Exception;
}
