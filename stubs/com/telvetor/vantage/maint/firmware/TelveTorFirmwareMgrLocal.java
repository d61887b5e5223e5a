/* Stand-in for the server's API: the firmware manager. */
package com.telvetor.vantage.maint.firmware;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface TelveTorFirmwareMgrLocal {
	DynaBean getAllTelveTorFirmware() throws TelveTorFirmwareMgrException;

	void deleteTelveTorFirmware(DynaBean form) throws TelveTorFirmwareMgrException;

	void addTelveTorFirmware(String alias, String model, String version) throws TelveTorFirmwareMgrException;

	DynaBean getFirmwareDeviceByType(String deviceType, String deviceVersion, String model) throws TelveTorFirmwareMgrException;

	DynaBean getFirmwareDeviceByID(long deviceId) throws TelveTorFirmwareMgrException;

	DynaBean getFirmwareDeviceByTypeView(String deviceType, String deviceVersion, String model) throws TelveTorFirmwareMgrException;

	void UpgradeDeviceMsg(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID) throws TelveTorFirmwareMgrException;

	void setScheduledTask(DynaBean devInfo, Collection firmWareFiles, String cfgLocation, String adminID, Long lSchedule) throws TelveTorFirmwareMgrException;

	void notifyMonitor() throws TelveTorFirmwareMgrException;

	Collection getSchedules() throws TelveTorFirmwareMgrException;

	Collection getScheduledTask(Long id, String user);

	Collection getFirmwaresColl(String deviceType, String model);

	Collection getSchedulesByUID(String uid) throws TelveTorFirmwareMgrException;

	Collection deleteSchedules(Collection cols, String admName) throws TelveTorFirmwareMgrException;

	boolean deleteTask(Long id, String uid) throws TelveTorFirmwareMgrException;
}
