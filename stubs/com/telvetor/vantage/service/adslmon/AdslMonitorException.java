/* Stand-in for the server's API: failure of the ADSL line monitor. */
package com.telvetor.vantage.service.adslmon;

import com.telvetor.vantage.server.ErrorVectorException;

public class AdslMonitorException extends ErrorVectorException {
}
