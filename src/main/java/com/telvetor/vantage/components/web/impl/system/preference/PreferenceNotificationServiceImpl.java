package com.telvetor.vantage.components.web.impl.system.preference;

import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceNotificationService;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;
import com.telvetor.vantage.system.SystemInfoMgrLocalHome;

import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * A mapping implementation for the interface IPreferenceNotificationService
 */
public class PreferenceNotificationServiceImpl implements
		IPreferenceNotificationService {
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Destructor
	 */
	public void destroy() {
	}



	/**
	 * Set the notification information of current system server.
	 * 
	 * @param bean
	 */
	public void setNotificationInfo(DynaBean bean) {
		logger.debug("Enter setNotificationInfo");

		try {
			// Get the EJB reference
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			// Set notification information
			systemInfoMgrLocal.setNotificationBean(bean);

		} catch (SystemInfoMgrException e) {
			// Each error in the vector is logged on its own line: code 5 means the database holds
			// nothing, any other code gets the generic message. The errors then reach the caller.
			Vector errVec = e.getErrVector();
			for (int i = 0; i < errVec.size(); i++) {
				ErrorInfo errInfo = (ErrorInfo) errVec.get(i);
				// Error code 5: nothing in the database
				if (errInfo.getErrCode() == 5) {
					logger.info("YY_Message: Nothing in database! ");
					continue;
				}
				logger.info("YY_Message:  SystemInfoMgrException occurs !");
			}
			throw new WebException(errVec);
		} catch (Exception e) {
			// Any other failure, including a failed EJB lookup, is logged with its stack trace and
			// reaches the caller.
			logger.error("setNotificationInfo: " + e.getMessage(), e);
			throw new WebException(e);
		}
		logger.debug("Exit setNotificationInfo");
	}

	/**
	 * Get the notification information of current system server.
	 * 
	 * @param rBean
	 */
	public void getNotificationInfo(DynaBean rBean) {
		// rBean is filled in place; nothing is returned.
		logger.debug("Enter getNotificationInfo");

		try {
			// Get the EJB reference
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			// Get the notification information of current system server
			DynaBean storedBean = systemInfoMgrLocal.getNotificationBean();

			// If empty
			if (storedBean == null) {
				// A null bean leaves rBean as the caller passed it. The exit message is logged
				// here because this return skips the one at the end.
				logger.info("YY_NOTE:Noting in database!");
				logger.debug("Exit getNotificationInfo");
				return;
			}

			// If not empty, copy source to target
			BeanUtils.copyProperties(rBean, storedBean);

		} catch (SystemInfoMgrException e) {
			Vector errVec = e.getErrVector();
			for (int i = 0; i < errVec.size(); i++) {
				ErrorInfo errInfo = (ErrorInfo) errVec.get(i);
				// Error code 5: nothing in the database
				if (errInfo.getErrCode() == 5) {
					logger.info("YY_Message: Nothing in database! ");
					continue;
				}
				logger.info("YY_Message:  SystemInfoMgrException occurs !");
				throw new WebException(errVec);
			}
		} catch (Exception e) {
			logger.error("getNotificationInfo: " + e.getMessage(), e);
			throw new WebException(e);
		}
		logger.debug("Exit getNotificationInfo");
	}
}
