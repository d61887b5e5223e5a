/* Stand-in for the server's API: the XML device-import manager. */
package com.telvetor.vantage.util.xmlimport;

import java.io.Reader;
import java.util.Collection;
import java.util.Vector;

public interface ImportDeviceLocal {

	Collection unmarshallFile(Reader in) throws ImportDeviceException, DeviceValidateException;

	Vector deviceImport(Collection devices, Long userId) throws ImportDeviceException;
}
