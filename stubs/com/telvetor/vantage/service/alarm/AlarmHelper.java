/* Stand-in for the server's API: raises an alarm through the alarm manager. */
package com.telvetor.vantage.service.alarm;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class AlarmHelper {

	/** Adds a current alarm, not tied to a device, to the alarm manager bound as "AlarmMgrLocal". */
	public static void alarm(String source, byte severity, String message) throws AlarmMgrException {
		try {
			((AlarmMgrStandIn) new InitialContext().lookup("AlarmMgrLocal")).raise(null, source, severity, message);
		} catch (NamingException e) {
			throw new AlarmMgrException(e.getMessage());
		}
	}
}
