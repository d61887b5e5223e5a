package com.telvetor.vantage.components.web.interfaces.device.synch;

/**
 * The service that DeviceSynchServiceImpl offers the web layer.
 */
public interface IDeviceSynchService {
	void destroy();
	void syncDevice(long deviceId) throws Exception;
	void syncFromDevice(long deviceId) throws Exception;
}
