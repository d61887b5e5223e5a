/*
 * Forwards device-log queries, emailed reports, purges and size checks to the LogMgrLocal manager.
 * Each public method obtains the manager through EJBResourceMgr, using a home Class loaded on
 * first use and cached in a static field. retrieve, report and purgeApply turn LogMgrException
 * into a WebException built from the message alone. The two size methods do no translation and let
 * every exception propagate.
 */
package com.telvetor.vantage.components.web.impl.config.logs;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.config.logs.ILogsService;
import com.telvetor.vantage.service.log.LogMgrException;
import com.telvetor.vantage.service.log.LogMgrLocal;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public class LogsServiceImpl implements ILogsService {

  /** retrieve */
  @Override
  public java.util.Collection retrieve(Long deviceId, DynaBean queryParam, long rangeSDT,
      long rangeEDT, long logMaxSize) throws Exception 
  {
    java.util.Collection cn = null;
    
    try {
      EJBResourceMgr.getInstance();
      LogMgrLocal lMgr = (LogMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LogMgrLocal", this.logMgrLocalHomeClass == null ? this.logMgrLocalHomeClass = classForName("com.telvetor.vantage.service.log.LogMgrLocalHome")
	: this.logMgrLocalHomeClass);
      // The time range runs from rangeSDT to rangeEDT, and logMaxSize is passed along as the
      // result limit.
      cn = lMgr.getDeviceLogInfoByMac(queryParam, rangeSDT, rangeEDT, logMaxSize);
    }
    catch (LogMgrException ex) {
      // Only the message text is kept, unlike the configuration services, which pass an error
      // vector.
      throw new WebException(ex.getMessage());
    }
    return cn;
  }
  
  /** report */
  @Override
  public void report(String email, java.util.Collection rpSet) throws Exception {
    try {
      EJBResourceMgr.getInstance();
      LogMgrLocal lMgr = (LogMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LogMgrLocal", this.logMgrLocalHomeClass == null ? this.logMgrLocalHomeClass = classForName("com.telvetor.vantage.service.log.LogMgrLocalHome")
	: this.logMgrLocalHomeClass);
      // The byte argument is fixed at 0 for every report sent from here.
      lMgr.reportLog(rpSet, (byte) 0, email);
    }
    catch (LogMgrException ex) {
      throw new WebException(ex.getMessage());
    }
  }

  /** purge */
  @Override
  public void purgeApply(String category, long scope, DynaBean logParam, int logRetentionDays) throws Exception {
    try {
      EJBResourceMgr.getInstance();
      LogMgrLocal lMgr = (LogMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LogMgrLocal", this.logMgrLocalHomeClass == null ? this.logMgrLocalHomeClass = classForName("com.telvetor.vantage.service.log.LogMgrLocalHome")
	: this.logMgrLocalHomeClass);
      // logParam must hold "email" as a String and "exportreport" as a Boolean; any other type
      // fails with ClassCastException, and a null logParam fails with NullPointerException before
      // the manager is called.
      lMgr.purgeLog(scope, (byte) 0, (String) logParam.get("email"), (Boolean) logParam.get("exportreport"), category, logRetentionDays);
    }
    catch (LogMgrException ex) {
      throw new WebException(ex.getMessage());
    }
  }

  /** empty method yet */
  public void destroy() {
  }
  
  /**
   * The value returned is the manager's highest device log ID, not a row count.
   */
  public long getCurrentLogSize() throws Exception {
    long ls = 0;

    EJBResourceMgr.getInstance();
    LogMgrLocal lMgr = (LogMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LogMgrLocal", this.logMgrLocalHomeClass == null ? this.logMgrLocalHomeClass = classForName("com.telvetor.vantage.service.log.LogMgrLocalHome")
	: this.logMgrLocalHomeClass);
    ls = lMgr.getMaxDeviceLogID();

    return ls;
  }
  
  /**
   * Only the start bound rangeSDT is passed, so the count has no upper time limit.
   */
  public long getCurrentLogSizeByCondition(DynaBean queryParam, long rangeSDT) throws Exception {
    long ls = 0;

    EJBResourceMgr.getInstance();
    LogMgrLocal lMgr = (LogMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LogMgrLocal", this.logMgrLocalHomeClass == null ? this.logMgrLocalHomeClass = classForName("com.telvetor.vantage.service.log.LogMgrLocalHome")
	: this.logMgrLocalHomeClass);
    ls = lMgr.getDeviceLogInfoCountByConditions(queryParam, rangeSDT);

    return ls;
  }

  /**
   * Shared by all instances and filled by whichever method runs first.
   */
  static Class logMgrLocalHomeClass;

  static Class classForName(String name) {
    Class c;
    try {
      c = Class.forName(name);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
    return c;
  }
}
