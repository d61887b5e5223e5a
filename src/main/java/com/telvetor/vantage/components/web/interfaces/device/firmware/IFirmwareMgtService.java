/*
 * Declares listing and deletion of firmware entries through a DynaActionForm, an update keyed by
 * three Strings, a repository path getter and destroy.
 */
package com.telvetor.vantage.components.web.interfaces.device.firmware;

import org.apache.struts.action.DynaActionForm;

/**
 * The service that FirmwareMgtServiceImpl offers the web layer.
 */
public interface IFirmwareMgtService {
	/**
	 * Takes a form and returns a DynaActionForm as well.
	 */
	DynaActionForm getAllFirmwares(DynaActionForm dform) throws Exception;
	void deleteFirmwares(DynaActionForm df) throws Exception;
	String getFirmwareRepositoryPath();
	void updateFirmwareInfos(String alias, String model, String version) throws Exception;
	void destroy();
}
