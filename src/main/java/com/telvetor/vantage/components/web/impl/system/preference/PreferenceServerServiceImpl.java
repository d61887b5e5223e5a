package com.telvetor.vantage.components.web.impl.system.preference;

import com.telvetor.vantage.com.VantageRegisterMgr;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceServerService;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;
import com.telvetor.vantage.system.SystemInfoMgrLocalHome;

import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * A mapping implementation for the interface IPreferenceServerService
 */
public class PreferenceServerServiceImpl implements IPreferenceServerService {
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Destructor
	 */
	public void destroy() {
	}

	/**
	 * Set the server information of a vantage C server.
	 * 
	 * @param bean
	 */
	public void setServerInfo(DynaBean bean) throws Exception {
		logger.debug("Enter setServerInfo ");

		try {
			// Get the EJB reference
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			// Set server information
			systemInfoMgrLocal.setServerBean(bean);
			// Register the communication server IP when one is given
			String comServerIP = (String)bean.get("comserverIP");
			// Registration comes after setServerBean, so a save that throws never changes the
			// registered address. A null comserverIP keeps the current one; a value that is not a
			// String fails the cast and reaches the caller as a WebException.
			if(comServerIP != null)	
			{
					VantageRegisterMgr.getInstance().setComServerIP(comServerIP);
			}

		} catch (SystemInfoMgrException e) {
			Vector errVec = e.getErrVector();
			for (int i = 0; i < errVec.size(); i++) {
				ErrorInfo errInfo = (ErrorInfo) errVec.get(i);
				if (errInfo.getErrCode() == 5) {
				}
			}
			throw new WebException(errVec);
		} catch (Exception e) {
			// Every other failure is printed and reaches the caller as a WebException.
			e.printStackTrace();
			throw new WebException(e);
		}
		logger.debug("Exit setServerInfo");
	}


	/**
	 * Get the current server information.
	 * 
	 * @param bean
	 */
	public void getServerInfo(DynaBean bean) throws Exception {
		logger.debug("Enter getServerInfo");
		try {
			// Get the EJB reference
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			// Get the server information of current system server.
			DynaBean storedBean = systemInfoMgrLocal.getServerBean();

			// If empty
			if (storedBean == null) {
				// Without stored server data, bean is left as passed in and the exit message is
				// not logged.
				return;
			}


			// If not empty, copy source to target
			BeanUtils.copyProperties(bean, storedBean);

		} catch (SystemInfoMgrException e) {
			Vector errVec = e.getErrVector();
			for (int i = 0; i < errVec.size(); i++) {
				ErrorInfo errInfo = (ErrorInfo) errVec.get(i);
				// Error code 5: nothing in the database, the bean stays as passed in
				if (errInfo.getErrCode() == 5) {
					continue;
				}
				throw new WebException(errVec);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new WebException(e);
		}
		logger.debug("Exit getServerInfo");
	}

	/**
	 * Tells whether the server runs in VA mode.
	 * 
	 * @return true in VA mode, false otherwise or on failure
	 */
	public boolean isVAMode() throws Exception {
		logger.debug("Enter isVAMode");

		// Stays false when the lookup or the call throws, so a failure reads the same as non-VA
		// mode.
		boolean	bVAMode = false;

		try {
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			bVAMode = systemInfoMgrLocal.isVAMode();

		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.debug("Exit isVAMode");
		return bVAMode;
	}

	/**
	 * Set the minor server information of a vantage C server.
	 * 
	 * @param bean
	 */
	public void setServerInfoMinor(DynaBean bean) throws Exception {
		logger.debug("Enter setServerInfoMinor ");
		try {
			// Get the EJB reference
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			// Set server information
			systemInfoMgrLocal.setServer4Minor(bean);

		} catch (SystemInfoMgrException e) {
			// The exception's cause is logged and the exception reaches the caller.
			logger.error(e.getCause());
			throw new WebException(e.getErrVector());
		} catch (Exception e) {
			logger.debug(e.getCause());
			throw new WebException(e);
		}
		logger.debug("Exit setServerInfoMinor");
	}
}
