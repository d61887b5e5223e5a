/*
 * Declares device registration from a form, from an uploaded collection or by import, each
 * returning a raw Collection. It also declares an owner lookup and destroy.
 */
package com.telvetor.vantage.components.web.interfaces.device.registry;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that RegistryServiceImpl offers the web layer.
 */
public interface IRegistryService {
	Collection manualRegister(DynaBean dForm, String owner) throws Exception;
	/**
	 * Carries the user id, the uploaded devices, a file type, an owner and a list of device names
	 * in one call.
	 */
	Collection xmlImportRegister(Long userId, Collection uploadDevices, String fileType, String owner, Collection deviceNameList) throws Exception;
	Collection getOwner() throws Exception;
	Collection importDevice(DynaBean dForm, String role) throws Exception;
	void destroy();
}
