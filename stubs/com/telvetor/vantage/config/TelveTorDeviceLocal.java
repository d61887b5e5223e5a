/* Stand-in for the server's API: one registered device. */
package com.telvetor.vantage.config;

public interface TelveTorDeviceLocal {

	String getName();

	/** 0 while the device has not registered with the server. */
	byte getSgType();

	boolean isAlarm();
}
