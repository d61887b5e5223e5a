/* Stand-in for the server's API: the device-configuration manager's home. */
package com.telvetor.vantage.config;

public interface TelveTorDeviceConfigLocalHome {

	TelveTorDeviceConfigLocal create() throws javax.ejb.CreateException;
}
