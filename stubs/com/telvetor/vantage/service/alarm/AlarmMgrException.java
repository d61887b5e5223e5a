/* Stand-in for the server's API: failure of the alarm manager. */
package com.telvetor.vantage.service.alarm;

import com.telvetor.vantage.server.ErrorVectorException;

public class AlarmMgrException extends ErrorVectorException {

	public AlarmMgrException(String message) {
		super(message);
	}
}
