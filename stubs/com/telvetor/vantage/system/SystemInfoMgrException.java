/* Stand-in for the server's API: the SystemInfoMgr manager's exception. */
package com.telvetor.vantage.system;

import com.telvetor.vantage.server.ErrorVectorException;

public class SystemInfoMgrException extends ErrorVectorException {

	public SystemInfoMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
