/*
 * Serves one ADSL monitor request for a device: it checks that the device is registered, then
 * fetches a new value for the reading named by opera only when no stored entry exists for sgid.
 * The registration check reads sgType from TelveTorDeviceLocal; a type of 0 raises an alarm and
 * fails with ErrorInfo 42. A missing stored entry shows up as a FinderException. Its handler sends
 * the Retr request through the AdslMonitorLocal from EJBResourceMgr, then blocks in AdslDetect
 * until the reply or the timeout, putting the text under adslInfo. AdslMonitorException becomes
 * WebException; other exceptions pass through unchanged.
 */
package com.telvetor.vantage.components.web.impl.config.adslmonitor;

import com.goaliest.rm.EJBHomeFactory;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.config.adslmonitor.IConfigADSLMonitorService;
import com.telvetor.vantage.config.TelveTorDeviceLocal;
import com.telvetor.vantage.config.TelveTorDeviceLocalHome;
import com.telvetor.vantage.service.adslmon.AdslMonitorException;
import com.telvetor.vantage.service.adslmon.AdslMonitorLocal;
import com.telvetor.vantage.service.adslmon.atmstatus.AdslMonATMStatusLocalHome;
import com.telvetor.vantage.service.adslmon.downstream.AdslMonDnStrmNoiseLocalHome;
import com.telvetor.vantage.service.adslmon.errcount.AdslMonErrCountLocalHome;
import com.telvetor.vantage.service.adslmon.linerate.AdslMonLineRateLocalHome;
import com.telvetor.vantage.service.adslmon.linkstatus.AdslMonLinkStatusLocalHome;
import com.telvetor.vantage.service.adslmon.loopback.AdslMonLpBackTestLocalHome;
import com.telvetor.vantage.service.adslmon.resetline.AdslMonResetLineLocalHome;
import com.telvetor.vantage.service.adslmon.standmode.AdslMonStandModeLocalHome;
import com.telvetor.vantage.service.adslmon.upstream.AdslMonUpStrmNoiseLocalHome;
import com.telvetor.vantage.service.alarm.AlarmHelper;
import com.telvetor.vantage.service.alarm.AlarmMgrException;

import java.util.Vector;

import javax.ejb.FinderException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class ConfigADSLMonitorServiceImpl implements IConfigADSLMonitorService {

	public ConfigADSLMonitorServiceImpl() {
	}

	public void destroy() {
	}

	Logger logger = Logger.getLogger(this.getClass());

	/**
	 * A null opera throws NullPointerException, which is not caught here. When the stored entry
	 * for sgid exists, nothing is written, so adslInfo keeps whatever value the bean already had.
	 * The call can block for the whole timeout of the chosen reading.
	 */
	public void adslMonitor(DynaBean bean, long sgid, String opera) throws Exception {

		logger.debug("Enter ConfigADSLMonitorServiceImpl.adslMonitor ");
		// Created up front but filled and thrown only in the unregistered branch. Throwing it
		// inside the try sends it to the catch at the end, so the caller receives a WebException
		// holding ErrorInfo 42.
		AdslMonitorException e = new AdslMonitorException();
		try {
			// Test if the SG Id has been registered to CNM
			TelveTorDeviceLocalHome deviceHome = (TelveTorDeviceLocalHome) EJBHomeFactory.getInstance()
					.lookUpHome("TelveTorDeviceLocal");
			// If no device has this sgid, the FinderException is not an AdslMonitorException and
			// leaves the method unwrapped.
			TelveTorDeviceLocal device = deviceHome.findByPrimaryKey(new Long(sgid));

			if (device.getSgType() == 0) {
				logger.info("This device haven't Register !!");
				e.addError(new ErrorInfo(42, "adslMonitor"));

				// The alarm is best effort: AlarmMgrException is swallowed, so the registration
				// error is still thrown.
				try {
					AlarmHelper.alarm(
							"ADSL Monitor",
							(byte) 2,
							"This Device " + device.getName() + " has not Registered to CNM all along! ");
				} catch (AlarmMgrException ae) {
				}
				throw e;
			}

			// AdslDetect polls through its own bean from a separate lookup, while the Retr
			// requests below go through adslLocal. The home Class is cached in this class's own
			// static field, not in AdslDetect's.
			AdslDetect adslDetect = new AdslDetect();

			// Lookup for the ADSL monitor bean
			AdslMonitorLocal adslLocal = (AdslMonitorLocal) EJBResourceMgr.getInstance().getTelveTorMgrLocal(
					"AdslMonitorLocal",
					adslMonitorLocalHomeClass == null
							? (adslMonitorLocalHomeClass = classForName(
									"com.telvetor.vantage.service.adslmon.AdslMonitorLocalHome"))
							: adslMonitorLocalHomeClass);

			// Each branch uses its entity finder only as an existence test. A hit skips the
			// branch, and only a FinderException leads to the request and the wait. Other
			// exceptions from the lookup or the finder are not caught here.
			if (opera.equals("linkStatus")) {
				try {
					AdslMonLinkStatusLocalHome linkStatus = (AdslMonLinkStatusLocalHome) EJBHomeFactory.getInstance()
							.lookUpHome("AdslMonLinkStatusLocal");
					linkStatus.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					// The request is sent before detectLinkStatus starts polling. The text it
					// returns, either the reply or the timeout message, is stored under adslInfo.
					adslLocal.RetrLinkStatus(sgid);
					bean.set("adslInfo", adslDetect.detectLinkStatus(sgid));
				}
			} else if (opera.equals("standardMode")) {
				try {
					AdslMonStandModeLocalHome standMode = (AdslMonStandModeLocalHome) EJBHomeFactory.getInstance()
							.lookUpHome("AdslMonStandModeLocal");
					standMode.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrStandMode(sgid);
					bean.set("adslInfo", adslDetect.detectStandMode(sgid));
				}
			} else if (opera.equals("resetAdslLine")) {// resetline
				try {
					AdslMonResetLineLocalHome resetLine = (AdslMonResetLineLocalHome) EJBHomeFactory.getInstance()
							.lookUpHome("AdslMonResetLineLocal");
					resetLine.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrResetLine(sgid);
					bean.set("adslInfo", adslDetect.detectResetLine(sgid));
				}
			} else if (opera.equals("upstreamMargin")) {
				try {
					AdslMonUpStrmNoiseLocalHome upstreamMargin = (AdslMonUpStrmNoiseLocalHome) EJBHomeFactory
							.getInstance().lookUpHome("AdslMonUpStrmNoiseLocal");
					upstreamMargin.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrUpStrmNoise(sgid);
					bean.set("adslInfo", adslDetect.detectUpStrmNoise(sgid));
				}

			} else if (opera.equals("downStreamMargin")) {
				try {
					AdslMonDnStrmNoiseLocalHome downstreamMargin = (AdslMonDnStrmNoiseLocalHome) EJBHomeFactory
							.getInstance().lookUpHome("AdslMonDnStrmNoiseLocal");
					downstreamMargin.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrDnStrmNoise(sgid);
					bean.set("adslInfo", adslDetect.detectDnStrmNoise(sgid));
				}
			} else if (opera.equals("adslLineRate")) {
				try {
					AdslMonLineRateLocalHome adslLineRate = (AdslMonLineRateLocalHome) EJBHomeFactory.getInstance()
							.lookUpHome("AdslMonLineRateLocal");
					adslLineRate.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrLineRate(sgid);
					bean.set("adslInfo", adslDetect.detectLineRate(sgid));
				}
			} else if (opera.equals("crcErrorCounter")) {
				try {
					AdslMonErrCountLocalHome crcErrorCounter = (AdslMonErrCountLocalHome) EJBHomeFactory.getInstance()
							.lookUpHome("AdslMonErrCountLocal");
					crcErrorCounter.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrErrorCount(sgid);
					bean.set("adslInfo", adslDetect.detectErrorCount(sgid));
				}
			} else if (opera.equals("atmStatus")) {
				try {
					AdslMonATMStatusLocalHome atmStatus = (AdslMonATMStatusLocalHome) EJBHomeFactory.getInstance()
							.lookUpHome("AdslMonATMStatusLocal");
					atmStatus.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrATMStatus(sgid);
					bean.set("adslInfo", adslDetect.detectATMStatus(sgid));
				}
			} else if (opera.equals("loopbackTest")) {
				try {
					AdslMonLpBackTestLocalHome loopbackTest = (AdslMonLpBackTestLocalHome) EJBHomeFactory.getInstance()
							.lookUpHome("AdslMonLpBackTestLocal");
					loopbackTest.findByPrimaryKey(new Long(sgid));
				} catch (FinderException ex) {
					adslLocal.RetrLpBackTest(sgid);
					bean.set("adslInfo", adslDetect.detectLpBackTest(sgid));
				}
			} else {
				// Any other opera, including one that differs only in case, because equals is
				// exact, sets adslInfo to the empty string without contacting the device.
				bean.set("adslInfo", "");
			}
		} catch (AdslMonitorException f) {
			logger.error("YY_NOTE: AdslMonitorException occurs!@");
			// In the unregistered case this vector holds ErrorInfo 42. An AdslMonitorException
			// from AdslDetect is built with its no-argument constructor and has nothing added to
			// it there.
			Vector errVector = f.getErrVector();
			throw new WebException(errVector);
		}
	}

	/**
	 * Same as AdslDetect.classForName: it wraps ClassNotFoundException in NoClassDefFoundError,
	 * which escapes the AdslMonitorException catch in adslMonitor.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Cached home Class, filled on the first adslMonitor call that reaches the lookup and shared
	 * by all instances of this class.
	 */
	static Class adslMonitorLocalHomeClass;
}
