/*
 * Blocks the caller while it polls an AdslMonitorLocal bean for one ADSL reading of the device
 * given by sgid. Each detect method gets a newly created bean from getAdslMon, which does its own
 * JNDI lookup and closes the context. The method then sleeps in steps of sleeptime, checking the
 * reading's flag until it is set or the configured timeout is used up. The stored reading is then
 * read or replaced by the timeout text, deleted, and the bean removed. Apart from the cached home
 * Class and the poll interval, calls share no state.
 */
package com.telvetor.vantage.components.web.impl.config.adslmonitor;

import com.telvetor.vantage.commons.CommonFunc;
import com.telvetor.vantage.service.adslmon.AdslMonitorException;
import com.telvetor.vantage.service.adslmon.AdslMonitorLocal;
import com.telvetor.vantage.service.adslmon.AdslMonitorLocalHome;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * Asks a device for one ADSL reading, then polls the AdslMonitorLocal bean until a reply is
 * flagged or the timeout for that reading runs out; the timeout text is returned only when no reply
 * is flagged. Every detect method follows the same pattern and differs only in its timeout key and
 * bean methods.
 */
public class AdslDetect {

	/**
	 * Poll interval in milliseconds, since it goes to Thread.sleep. It is also added to cnt, so
	 * each timeout value from CommonFunc.getTimeOutValue is compared in the same unit.
	 */
	private static final long sleeptime = 2000;

	Logger logger = Logger.getLogger(this.getClass());

	public AdslDetect() {
	}

	/**
	 * Waits up to the GET_MONITORING1 timeout, rounded up to whole sleeptime steps. Any failure,
	 * including an interrupted sleep, ends in a new AdslMonitorException.
	 */
	public String detectLinkStatus(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectLinkStatus , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING1");
		try {

			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.LinkStatBool(sgid);

			// With total 9000, cnt takes the values 2000, 4000, 6000, 8000 and 10000, giving five
			// sleeps and about 10 seconds of waiting, so the wait is rounded up to a multiple of
			// sleeptime. A flagged reply ends the loop early.
			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;

				if (adslMon.LinkStatBool(sgid)) {
					logger.info("Vantage receive LinkStatus_message from device " + sgid);
					break;
				}
			}
			// The timeout is decided by the flag, not the counter: a reply found on the poll that
			// reaches the timeout is still read. A timeout of zero or less skips polling.
			if (!adslMon.LinkStatBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.LinkStatStr(sgid);
			}

			// Cleanup runs only on the normal path; an exception thrown earlier skips both the
			// delete and remove(). remove() ends this bean instance, so it has to follow every
			// other call on adslMon.
			adslMon.deleteLinkStat(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectLinkStatus , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			// Catching Exception also takes in the InterruptedException from the sleep and the
			// AdslMonitorException from getAdslMon. Both become a fresh AdslMonitorException, and
			// the original message is logged only at debug level.
			logger.error("AdslDetect detectLinkStatus Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow as detectLinkStatus, with the GET_MONITORING2 timeout and the StandMode calls. The
	 * timeout text is returned only if StandModeBool is still false after the loop.
	 */
	public String detectStandMode(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectStandMode , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING2");
		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.StandModeBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;

				if (adslMon.StandModeBool(sgid)) {
					logger.info("Vantage receive StandardMode_message from device " + sgid);
					break;
				}
			}
			if (!adslMon.StandModeBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.StandModeStr(sgid);
			}

			adslMon.deleteStandMode(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectStandMode , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectStandMode Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow, with the GET_MONITORING3 timeout and the ResetLine calls. A reply flagged during
	 * the last sleep is still read, because the flag is checked once more after the loop.
	 */
	public String detectResetLine(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectResetLine , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING3");

		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.ResetLineBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;
				if (adslMon.ResetLineBool(sgid)) {
					logger.info("Vantage receive ResetLine_message from device " + sgid);
					break;
				}
			}
			if (!adslMon.ResetLineBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.ResetLineStr(sgid);
			}

			adslMon.deleteResetLine(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectResetLine , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectResetLine Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow, with the GET_MONITORING4 timeout and the UpStrm calls. The result is UpStrmStr's
	 * text, and deleteUpStrmNoise clears the stored entry before the bean is removed.
	 */
	public String detectUpStrmNoise(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectUpStrmNoise , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING4");
		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.UpStrmBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;
				if (adslMon.UpStrmBool(sgid)) {
					logger.info("Vantage receive UpStreamNoise_message from device " + sgid);
					break;
				}
			}
			if (!adslMon.UpStrmBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.UpStrmStr(sgid);
			}

			adslMon.deleteUpStrmNoise(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectUpStrmNoise , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectUpStrmNoise Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow, with the GET_MONITORING5 timeout and the DnStrm calls. A timeout value of zero or
	 * less means no sleep, just one flag check.
	 */
	public String detectDnStrmNoise(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectDnStrmNoise , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING5");
		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.DnStrmBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;

				if (adslMon.DnStrmBool(sgid)) {
					logger.info("Vantage receive DownStreamNoise_message from device " + sgid);
					break;
				}
			}
			if (!adslMon.DnStrmBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.DnStrmStr(sgid);
			}

			adslMon.deleteDnStrmNoise(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectDnStrmNoise , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectDnStrmNoise Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow, with the GET_MONITORING6 timeout and the LineRate calls. The result is
	 * LineRateStr's text or the fixed timeout message.
	 */
	public String detectLineRate(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectLineRate , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING6");

		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.LineRateBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;
				if (adslMon.LineRateBool(sgid)) {
					logger.info("Vantage receive LineRate_message from device " + sgid);
					break;
				}
			}
			if (!adslMon.LineRateBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.LineRateStr(sgid);
			}

			adslMon.deleteLineRate(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectLineRate , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectLineRate Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow, with the GET_MONITORING7 timeout and the ErrCount calls. deleteErrCount runs
	 * whether or not a reply arrived.
	 */
	public String detectErrorCount(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectErrorCount , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING7");
		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.ErrCountBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;
				if (adslMon.ErrCountBool(sgid)) {
					logger.info("Vantage receive ErrorCount_message from device " + sgid);
					break;
				}
			}

			if (!adslMon.ErrCountBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.ErrCountStr(sgid);
			}

			adslMon.deleteErrCount(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectErrorCount , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectErrorCount Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow, with the GET_MONITORING8 timeout and the ATMStat calls. The catch hides the cause
	 * from the caller and logs it only at debug level.
	 */
	public String detectATMStatus(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectATMStatus , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING8");

		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.ATMStatBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;

				if (adslMon.ATMStatBool(sgid)) {
					logger.info("Vantage receive ATMStatus_message from device " + sgid);
					break;
				}
			}
			if (!adslMon.ATMStatBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.ATMStatStr(sgid);
			}

			adslMon.deleteATMStat(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectATMStatus , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectATMStatus Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Same flow, with the GET_MONITORING9 timeout and the LpBkTest calls. The bean is removed
	 * before the result is returned.
	 */
	public String detectLpBackTest(long sgid) throws AdslMonitorException {
		logger.info("Enter AdslDetect.detectLpBackTest , sgid = " + sgid);

		long cnt = 0;
		long total = CommonFunc.getTimeOutValue("GET_MONITORING9");
		try {
			String strVal = "";

			AdslMonitorLocal adslMon = this.getAdslMon();
			adslMon.LpBkTestBool(sgid);

			while (cnt < total) {
				Thread.sleep(sleeptime);
				cnt += sleeptime;

				if (adslMon.LpBkTestBool(sgid)) {
					logger.info("Vantage receive LoopBackTest_message from device " + sgid);
					break;
				}
			}
			if (!adslMon.LpBkTestBool(sgid)) {
				strVal = "TimeOut,Device don't Response Message!";
			} else {
				strVal = adslMon.LpBkTestStr(sgid);
			}

			adslMon.deleteLpBkTest(sgid);
			adslMon.remove();

			logger.info("Exit AdslDetect.detectLpBackTest , sgid = " + sgid);
			return strVal;
		} catch (Exception e) {
			logger.error("AdslDetect detectLpBackTest Exception, sgid = " + sgid);
			logger.debug(e.getMessage());
			throw new AdslMonitorException();
		}
	}

	/**
	 * Builds a new JNDI context from explicit properties rather than the environment, using the
	 * JNP naming factory and a naming server on this host. The caller must close it.
	 */
	private Context getInitialContext() throws NamingException {
		Properties props = new Properties();
		props.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		props.put(Context.PROVIDER_URL, "localhost:1099");
		return new InitialContext(props);
	}

	/**
	 * Creates a new AdslMonitorLocal bean on every call, so each detect method owns its bean and
	 * has to remove it. The context is closed in finally whether or not the lookup succeeds. A
	 * lookup or create failure is logged at fatal level and rethrown as AdslMonitorException.
	 */
	private AdslMonitorLocal getAdslMon() throws Exception {

		Context ctx = null;

		try {
			ctx = getInitialContext();

			// The home Class is loaded once into adslMonitorLocalHomeClass and then reused. A
			// NoClassDefFoundError from classForName is an Error, so the catch below does not turn
			// it into AdslMonitorException.
			return ((AdslMonitorLocalHome) PortableRemoteObject.narrow(ctx.lookup("AdslMonitorLocal"),
					adslMonitorLocalHomeClass == null
							? (adslMonitorLocalHomeClass = classForName(
									"com.telvetor.vantage.service.adslmon.AdslMonitorLocalHome"))
							: adslMonitorLocalHomeClass)).create();
		} catch (Exception e) {
			logger.fatal(e.getMessage());
			throw new AdslMonitorException();
		} finally {
			if (ctx != null)
				ctx.close();
		}
	}

	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError carrying the same
	 * message. Callers therefore need no catch, and a missing class surfaces as an Error.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Null until the first getAdslMon call fills it. It is static, so all AdslDetect instances
	 * share it, and it is separate from the field of the same name in
	 * ConfigADSLMonitorServiceImpl.
	 */
	static Class adslMonitorLocalHomeClass;
}
