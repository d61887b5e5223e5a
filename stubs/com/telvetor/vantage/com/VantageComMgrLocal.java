/* Stand-in for the server's API: the device-communication manager. */
package com.telvetor.vantage.com;

public interface VantageComMgrLocal {

	void forceSyncDevice(long deviceId) throws VantageComMgrException;

	void syncFromDevice(long deviceId) throws VantageComMgrException;
}
