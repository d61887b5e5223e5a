/*
 * Reads and writes the system's general settings through the system info manager bean.
 * setGeneralSystemInfo passes the whole form to the manager, while getGeneralSystemInfo copies
 * systemName and timeServerName from the stored bean into the form. On a SystemInfoMgrException
 * each error entry is logged at info level, with code 5 logged as an empty database, before a
 * WebException is thrown. setGeneralSystemInfo wraps the whole exception, whereas
 * getGeneralSystemInfo passes only the error vector.
 */
package com.telvetor.vantage.components.web.impl.system.preference;

import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.preference.IPreferenceGeneralService;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;
import com.telvetor.vantage.system.SystemInfoMgrLocalHome;

import java.util.Iterator;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * Preference General Service
 */
public class PreferenceGeneralServiceImpl implements
		IPreferenceGeneralService {

	Logger logger = Logger.getLogger(this.getClass());

	public void destroy() {
	}

	public void setGeneralSystemInfo(DynaBean form) {
		logger.debug("Enter setGeneralSystemInfo");
		try {
			final SystemInfoMgrLocal sm = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal(
							"SystemInfoMgrLocal", SystemInfoMgrLocalHome.class);

			// The manager receives the form itself, not a copy made here.
			sm.setGeneralSystemBean(form);

		} catch (SystemInfoMgrException e) {
			// Every error is logged, then the exception reaches the caller.
			Iterator errorInf = e.getErrVector().iterator();
			while (errorInf.hasNext()) {
				ErrorInfo err = (ErrorInfo) errorInf.next();
				// Only the log text depends on the code; the exception is thrown afterwards either
				// way.
				if (err.getErrCode() == 5)
					logger.info("YY_Message: Nothing in database! ");
				else
					logger.info("YY_Message:  SystemInfoMgrException occurs !");
			}
			// Wraps the whole exception, unlike getGeneralSystemInfo, which passes only its error
			// vector.
			throw new WebException(e);
		} catch (Exception e) {
			// Other failures are logged and reach the caller.
			logger.error("setGeneralSystemInfo: " + e.getMessage(), e);
			throw new WebException(e);
		}
		logger.debug("Exit setGeneralSystemInfo");
	}

	public void getGeneralSystemInfo(DynaBean form) {
		logger.debug("Enter getGeneralSystemInfo");
		try {
			final SystemInfoMgrLocal sm = (SystemInfoMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal(
							"SystemInfoMgrLocal", SystemInfoMgrLocalHome.class);

			DynaBean generalInfo;
			generalInfo = sm.getGeneralSystemBean();
			// With nothing stored, the form is left as it was and the method returns normally, so
			// the caller cannot tell this case from a successful read.
			if (generalInfo == null) {
				logger.info("YY_NOTE:Noting in database!");
				return;
			}

			String systemName = (String) generalInfo.get("systemName");
			String timeServerName = (String) generalInfo.get("timeServerName");
			
			// Both values are copied even when null, which overwrites whatever the form already
			// held.
			form.set("systemName", systemName);
			form.set("timeServerName", timeServerName);
			
		} catch (SystemInfoMgrException e) {

			// Every error is logged before throwing, and the exception is thrown even when the
			// vector is empty.
			Iterator errorInf = e.getErrVector().iterator();
			while (errorInf.hasNext()) {
				ErrorInfo err = (ErrorInfo) errorInf.next();
				if (err.getErrCode() == 5)
					logger.info("YY_Message: Nothing in database! ");
				else
					logger.info("YY_Message:  SystemInfoMgrException occurs !");
			}
			throw new WebException(e.getErrVector());
		} catch (Exception e) {
			// As in setGeneralSystemInfo, unexpected failures are logged and reach the caller.
			logger.error("getGeneralSystemInfo: " + e.getMessage(), e);
			throw new WebException(e);
		}
		logger.debug("Exit getGeneralSystemInfo");
	}
}
