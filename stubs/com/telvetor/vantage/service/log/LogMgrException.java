/* Stand-in for the server's API: failure of the log manager. */
package com.telvetor.vantage.service.log;

import com.telvetor.vantage.server.ErrorVectorException;

public class LogMgrException extends ErrorVectorException {
}
