/* Stand-in for the server's API: the device-configuration manager's exception. */
package com.telvetor.vantage.config;

import com.telvetor.vantage.server.ErrorVectorException;

public class TelveTorDeviceConfigException extends ErrorVectorException {

	public TelveTorDeviceConfigException(int errCode, String source) {
		super(errCode, source);
	}
}
