/*
 * Declares getting and setting server settings through a DynaBean, a VA mode check and a minor
 * setter.
 */
package com.telvetor.vantage.components.web.interfaces.system.preference;

import org.apache.commons.beanutils.DynaBean;

/**
 * The service that PreferenceServerServiceImpl offers the web layer.
 */
public interface IPreferenceServerService {
	void destroy();
	void setServerInfo(DynaBean bean) throws Exception;
	/**
	 * Returns void, so the only result channel is the bean passed in.
	 */
	void getServerInfo(DynaBean bean) throws Exception;
	boolean isVAMode() throws Exception;
	void setServerInfoMinor(DynaBean bean) throws Exception;
}
