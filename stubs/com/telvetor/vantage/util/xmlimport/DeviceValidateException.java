/* Stand-in for the server's API: an imported device record that is not valid. */
package com.telvetor.vantage.util.xmlimport;

import com.telvetor.vantage.server.ErrorVectorException;

public class DeviceValidateException extends ErrorVectorException {

	public DeviceValidateException() {
	}
}
