package com.telvetor.vantage.components.web.impl.system.preference;

import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceUAMService;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;
import com.telvetor.vantage.system.SystemInfoMgrLocalHome;

import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * A mapping implementation for the interface IPreferenceUAMService
 */
public class PreferenceUAMServiceImpl implements
		IPreferenceUAMService {
	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * Destructor
	 */
	public void destroy() {
	}


	/**
	 * Set user access management of current system server.
	 * 
	 * @param bean
	 */
	public void setUAMInfo(DynaBean bean) throws Exception {
		logger.debug("Enter setUAMInfo");

		try {
			// Get the EJB reference
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			// Set UAM information
			systemInfoMgrLocal.setUserAccessBean(bean);

		} catch (SystemInfoMgrException e) {
			// Each error is logged separately; code 5 means the database holds nothing. The
			// errors then reach the caller.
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
			// Other failures, such as a failed EJB lookup, are logged with their stack trace and
			// reach the caller.
			logger.error("setUAMInfo: " + e.getMessage(), e);
			throw new WebException(e);
		}
		logger.debug("Exit setUAMInfo");
	}



	/**
	 * Get the user access management of current system server.
	 * 
	 * @param rBean
	 */
	public void getUAMInfo(DynaBean rBean) throws Exception {
		// rBean is filled in place by copying properties from the stored UAM bean; nothing is
		// returned.
		logger.debug("Enter getUAMInfo");

		try {
			// Get the EJB reference
			SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal("SystemInfoMgrLocal",
							SystemInfoMgrLocalHome.class);

			// Get the UAM information of current system server
			DynaBean storedBean = systemInfoMgrLocal.getUserAccessBean();

			// If empty
			if (storedBean == null) {
				// A null bean leaves rBean unchanged, and this early return skips the exit log.
				logger.info("YY_NOTE:Noting in database!");
				return;
			}

			// If not empty, copy source to target
			BeanUtils.copyProperties(rBean, storedBean);

		} catch (SystemInfoMgrException e) {
			Vector errVec = e.getErrVector();
			// Code 5 is reported as an empty database and leaves rBean unchanged; any other error
			// reaches the caller.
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
			logger.error("getUAMInfo: " + e.getMessage(), e);
			throw new WebException(e);
		}
		logger.debug("Exit getUAMInfo");
	}
}
