/* Stand-in for the server's API: home of the firmware manager. */
package com.telvetor.vantage.maint.firmware;

public interface TelveTorFirmwareMgrLocalHome {
	TelveTorFirmwareMgrLocal create() throws javax.ejb.CreateException;
}
