/* Stand-in for the server's API: the XML device-import manager's home. */
package com.telvetor.vantage.util.xmlimport;

public interface ImportDeviceLocalHome {

	ImportDeviceLocal create() throws javax.ejb.CreateException;
}
