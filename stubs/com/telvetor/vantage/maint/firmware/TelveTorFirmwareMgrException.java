/* Stand-in for the server's API: the firmware manager's exception. */
package com.telvetor.vantage.maint.firmware;

import com.telvetor.vantage.server.ErrorVectorException;

public class TelveTorFirmwareMgrException extends ErrorVectorException {

	public TelveTorFirmwareMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
