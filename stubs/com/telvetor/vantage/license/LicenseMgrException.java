/* Stand-in for the server's API: the licence manager's error. */
package com.telvetor.vantage.license;

import com.telvetor.vantage.server.ErrorVectorException;

public class LicenseMgrException extends ErrorVectorException {

	public LicenseMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
