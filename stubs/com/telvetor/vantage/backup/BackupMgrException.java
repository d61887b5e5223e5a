/* Stand-in for the server's API: the backup manager's exception. */
package com.telvetor.vantage.backup;

import com.telvetor.vantage.server.ErrorVectorException;

public class BackupMgrException extends ErrorVectorException {

	public BackupMgrException(String message) {
		super(message);
	}

	public BackupMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
