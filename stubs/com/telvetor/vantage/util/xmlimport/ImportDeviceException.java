/* Stand-in for the server's API: the device-import manager's exception. */
package com.telvetor.vantage.util.xmlimport;

import com.telvetor.vantage.server.ErrorVectorException;

public class ImportDeviceException extends ErrorVectorException {

	public ImportDeviceException(String message) {
		super(message);
	}
}
