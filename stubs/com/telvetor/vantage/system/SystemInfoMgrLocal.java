/* Stand-in for the server's API: the system-information manager (preferences, version, appliance). */
package com.telvetor.vantage.system;

import org.apache.commons.beanutils.DynaBean;

public interface SystemInfoMgrLocal {

	void setGeneralSystemBean(DynaBean bean) throws SystemInfoMgrException;

	DynaBean getGeneralSystemBean() throws SystemInfoMgrException;

	void setNotificationBean(DynaBean bean) throws SystemInfoMgrException;

	DynaBean getNotificationBean() throws SystemInfoMgrException;

	void setServerBean(DynaBean bean) throws SystemInfoMgrException;

	DynaBean getServerBean() throws SystemInfoMgrException;

	void setServer4Minor(DynaBean bean) throws SystemInfoMgrException;

	void saveComServerIP(String comServerIP) throws SystemInfoMgrException;

	void setUserAccessBean(DynaBean bean) throws SystemInfoMgrException;

	DynaBean getUserAccessBean() throws SystemInfoMgrException;

	boolean isVAMode();

	boolean isFTPServer();

	boolean isSMTPServer();

	boolean isSyslogServer();

	String[] getVantageVersion();

	void resetVAFactory() throws SystemInfoMgrException;

	void poweroff() throws SystemInfoMgrException;

	void setVATime(DynaBean bean) throws SystemInfoMgrException;

	DynaBean getVATime() throws SystemInfoMgrException;
}
