/*
 * Declares reads of the upgrade summary and detail as DynaBeans, a notify call, purging by a
 * collection of ids, and two init getters.
 */
package com.telvetor.vantage.components.web.interfaces.monitor.firmwarereport;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that FirmwareReportServiceImpl offers the web layer.
 */
public interface IFirmwareReportService {
	void destroy();
	DynaBean getUpgradeInfos() throws Exception;
	DynaBean getUpgradeDetail(DynaBean map) throws Exception;
	void notify(DynaBean notifyObj) throws Exception;
	void purgeReport(Collection idSet) throws Exception;
	/**
	 * The two init getters declare no checked exception, unlike the other data methods here.
	 */
	DynaBean getInitUpgradeInfos();
	DynaBean getInitDetailInfos();
}
