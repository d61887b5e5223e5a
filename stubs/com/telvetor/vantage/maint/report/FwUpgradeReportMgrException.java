/* Stand-in for the server's API: the firmware report manager's exception. */
package com.telvetor.vantage.maint.report;

import com.telvetor.vantage.server.ErrorVectorException;

public class FwUpgradeReportMgrException extends ErrorVectorException {
}
