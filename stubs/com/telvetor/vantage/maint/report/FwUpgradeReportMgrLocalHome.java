/* Stand-in for the server's API: home of the firmware upgrade report manager. */
package com.telvetor.vantage.maint.report;

public interface FwUpgradeReportMgrLocalHome {
	FwUpgradeReportMgrLocal create() throws javax.ejb.CreateException;
}
