/* Stand-in for the server's API: the firmware upgrade report manager. */
package com.telvetor.vantage.maint.report;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;

public interface FwUpgradeReportMgrLocal {
	DynaBean getReportFwAction() throws FwUpgradeReportMgrException;

	DynaBean getReportActionDetail(String admin, String actTmStr, String note) throws FwUpgradeReportMgrException;

	void sendReportToAdmin(DynaBean row, Vector emails, String anotherEmail) throws FwUpgradeReportMgrException;

	void purgeFwReport(Collection ids) throws FwUpgradeReportMgrException;
}
