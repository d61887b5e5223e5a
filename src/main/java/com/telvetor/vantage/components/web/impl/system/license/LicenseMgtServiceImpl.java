/*
 * Web-layer facade that answers license and server-address questions by looking up local EJB
 * managers through EJBResourceMgr and delegating each call to them. Each method fetches a manager
 * by name, using a home class that is loaded once and kept in a static field, then calls one
 * manager method and shapes the result. A LicenseMgrException is rethrown as a WebException
 * carrying its error vector, while most methods log other exceptions and return their default
 * value. Each method does its own lookup, so none depends on an earlier call.
 */
package com.telvetor.vantage.components.web.impl.system.license;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.license.ILicenseMgtService;
import com.telvetor.vantage.license.LicenseMgrException;
import com.telvetor.vantage.license.LicenseMgrLocal;
import com.telvetor.vantage.system.SystemInfoMgrException;
import com.telvetor.vantage.system.SystemInfoMgrLocal;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class LicenseMgtServiceImpl
  implements ILicenseMgtService
{
  /**
   * Logger is named after the runtime class, so a subclass would log under its own name.
   */
  Logger logger = Logger.getLogger(getClass());

  /**
   * These four messages are what getLicenseStatus returns for manager status codes 0, 1, 2 and 3
   * respectively.
   */
  private String LICENSE_NULL = "Sorry! Before you can use Vantage v2 you must have a right license!";

  private String LICENSE_ERROR = "Your license is not right! Pls update it!";

  private String LICENSE_EXPIRED = "Your lisense is expired! Pls update it!";

  private String LICENSE_RIGHT = "Congratulations, License is OK!";

  /**
   * Home classes are resolved by name on first use and cached here; every lookup below reuses the
   * cached class, so loadClass runs again only while the field is still null.
   */
  static Class licenseMgrLocalHomeClass = null;
  static Class systemInfoMgrLocalHomeClass = null;

  public void destroy()
  {
  }

  /**
   * Forwards the bean unchanged to the license manager's editLicense; the caller gets no result,
   * only a WebException when a LicenseMgrException occurs.
   */
  public void editLicense(DynaBean bean)
    throws Exception
  {
    try
    {
      ((LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass)).editLicense(bean);
    }
    catch (LicenseMgrException e)
    {
      this.logger.error("LicenseMgtServiceImpl.editLicense" + e.getMessage());
      throw new WebException(e.getErrVector());
    }
    catch (Exception e)
    {
      // Any other exception ends here, is only logged, and the method returns normally.
      this.logger.error("LicenseMgtServiceImpl.editLicense" + e.getMessage());
    }
  }

  /**
   * Reduces the manager's status code to a yes/no answer: only status 3 yields true.
   */
  public boolean checkLicense()
    throws Exception
  {
    this.logger.debug("Enter checkLicense");
    boolean checkLicense = false;
    try
    {
      LicenseMgrLocal licenseMgrLocal = (LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass); SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("SystemInfoMgrLocal", systemInfoMgrLocalHomeClass == null ? (systemInfoMgrLocalHomeClass = loadClass("com.telvetor.vantage.system.SystemInfoMgrLocalHome")) : systemInfoMgrLocalHomeClass);

      byte licenseStatus = licenseMgrLocal.checkLicense();

      // Codes 0, 1 and 2 all leave false, and any code outside 0 to 3 also keeps the initial
      // false.
      if (licenseStatus == 0)
      {
        checkLicense = false;
      }
      else if (licenseStatus == 1)
      {
        checkLicense = false;
      }
      else if (licenseStatus == 2)
      {
        checkLicense = false;
      }
      else if (licenseStatus == 3)
      {
        checkLicense = true;
      }
    }
    catch (LicenseMgrException e)
    {
      this.logger.error("checkLicense :" + e.getMessage());
      // The manager's error vector is carried into the WebException rather than the message text.
      throw new WebException(e.getErrVector());
    }
    catch (Exception e)
    {
      this.logger.error("checkLicense:" + e.getMessage());
    }
    return checkLicense;
  }

  /**
   * Translates the same status code used by checkLicense into one of the four message fields; for
   * example, code 2 selects LICENSE_EXPIRED.
   */
  public String getLicenseStatus()
    throws Exception
  {
    this.logger.debug("Enter getLicenseStatus");
    String status = null;
    try
    {
      byte licenseStatus = ((LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass)).checkLicense();

      if (licenseStatus == 0)
      {
        status = this.LICENSE_NULL;
      }
      else if (licenseStatus == 1)
      {
        status = this.LICENSE_ERROR;
      }
      else if (licenseStatus == 2)
      {
        status = this.LICENSE_EXPIRED;
      }
      else if (licenseStatus == 3)
      {
        status = this.LICENSE_RIGHT;
      }
    }
    catch (LicenseMgrException e)
    {
      this.logger.error("checkLicense :" + e.getMessage());
      throw new WebException(e.getErrVector());
    }
    catch (Exception e)
    {
      this.logger.error("checkLicense:" + e.getMessage());
    }
    // status is still null here if the code was outside 0 to 3 or a non-license exception was
    // logged.
    this.logger.debug("Exit getLicenseStatus");
    return status;
  }

  /**
   * Returns the manager's total device count, clamped so callers never see a negative value.
   */
  public int getTotalDeviceNumber()
    throws Exception
  {
    this.logger.debug("Enter getTotalDeviceNumber");
    int totalDeviceNumber = 0;
    try
    {
      totalDeviceNumber = ((LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass)).getTotalDeviceNumber();
      // A negative count from the manager, for example -1, is replaced by 0; 0 is also returned
      // when a non-license exception occurs, and failures in this method are logged at debug
      // level.
      if (totalDeviceNumber < 0)
      {
        totalDeviceNumber = 0;
      }
    }
    catch (LicenseMgrException e)
    {
      this.logger.debug("getTotalDeviceNumber: " + e.getMessage());
      throw new WebException(e.getErrVector());
    }
    catch (Exception e)
    {
      this.logger.debug("getTotalDeviceNumber: " + e.getMessage());
    }

    return totalDeviceNumber;
  }

  public int getCurrentDeviceNumber()
    throws Exception
  {
    this.logger.debug("Enter getCurrentDeviceNumber");
    int currentDeviceNumber = 0;
    try
    {
      currentDeviceNumber = ((LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass)).getCurrentDeviceNumber();
      // Same clamping as getTotalDeviceNumber: -5 becomes 0, while 12 stays 12.
      if (currentDeviceNumber < 0)
      {
        currentDeviceNumber = 0;
      }
    }
    catch (LicenseMgrException e)
    {
      this.logger.debug("getCurrentDeviceNumber: LicenseMgrException" + e.getMessage());
      throw new WebException(e.getErrVector());
    }
    catch (Exception e)
    {
      this.logger.debug("getCurrentDeviceNumber: Exception" + e.getMessage());
    }
    return currentDeviceNumber;
  }

  /**
   * Reads the address from the system manager's server bean rather than the license manager; both
   * caught exception kinds are logged and null is returned, so no WebException arises here.
   */
  public String getComServerIP()
    throws Exception
  {
    this.logger.debug("Enter getComServerIP");
    String comServerIP = null;
    try
    {
      SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("SystemInfoMgrLocal", systemInfoMgrLocalHomeClass == null ? (systemInfoMgrLocalHomeClass = loadClass("com.telvetor.vantage.system.SystemInfoMgrLocalHome")) : systemInfoMgrLocalHomeClass);

      // The property key is "comserverIP"; the cast expects a String under it, and a
      // ClassCastException would land in the generic catch below.
      comServerIP = (String)systemInfoMgrLocal.getServerBean().get("comserverIP");
    }
    catch (SystemInfoMgrException e)
    {
      this.logger.error("getComServerIP: SystemInfoMgrException   " + e.getMessage());
    }
    catch (Exception e)
    {
      this.logger.error("getComServerIP: " + e.getMessage());
    }
    this.logger.debug("Exit getComServerIP");
    return comServerIP;
  }

  /**
   * Passes the address straight to saveComServerIP without checking it, so null or an empty string
   * reach the system manager as given.
   */
  public void setComServerIP(String comServerIP)
    throws Exception
  {
    this.logger.debug("Enter setComServerIP");
    try
    {
      SystemInfoMgrLocal systemInfoMgrLocal = (SystemInfoMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("SystemInfoMgrLocal", systemInfoMgrLocalHomeClass == null ? (systemInfoMgrLocalHomeClass = loadClass("com.telvetor.vantage.system.SystemInfoMgrLocalHome")) : systemInfoMgrLocalHomeClass);

      systemInfoMgrLocal.saveComServerIP(comServerIP);
      this.logger.info("YY_NOTE: complete saving comServerIp");
      this.logger.info("YY_NOTE: comServerIP send to datebase: " + comServerIP);
    }
    catch (SystemInfoMgrException e)
    {
      // Only SystemInfoMgrException is caught; any other exception propagates to the caller, since
      // the method declares throws Exception.
      this.logger.error("setComServerIP: " + e.getMessage());
    }
    this.logger.debug("Exit setComServerIP");
  }

  /**
   * Returns the license manager's bean as is, or null when a non-license exception was logged.
   */
  public DynaBean getLicenseBean()
    throws Exception
  {
    this.logger.debug("Enter getLicenseBean");
    DynaBean bean = null;
    try
    {
      bean = ((LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass)).getLicenseBean();
    }
    catch (LicenseMgrException e)
    {
      this.logger.error("getLicenseBean:  LicenseMgrException" + e.getMessage());
      throw new WebException(e.getErrVector());
    }
    catch (Exception e)
    {
      this.logger.error("getLicenseBean: Exception " + e.getMessage());
    }
    return bean;
  }

  /**
   * True only for status 0, the case getLicenseStatus reports with LICENSE_NULL; false for every
   * other status and after a logged non-license exception.
   */
  public boolean isLicenseNull()
    throws Exception
  {
    this.logger.debug("Enter isLicenseNull");
    boolean isLcsNull = false;
    try
    {
      byte licenseStatus = ((LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass)).checkLicense();

      if (licenseStatus == 0)
        isLcsNull = true;
      else
        isLcsNull = false;
    }
    catch (LicenseMgrException e)
    {
      this.logger.error("isLicenesNull: " + e.getMessage());
      throw new WebException(e.getErrVector());
    }
    catch (Exception e)
    {
      this.logger.error("isLicenseNull: " + e.getMessage());
    }

    return isLcsNull;
  }

  /**
   * Reads the "actKey" and "sku" properties from the bean as Strings and hands both to
   * checkSKUmFrMyTelveTor; a null bean or a non-String property throws before the manager is
   * reached.
   */
  public void upgradeLicenseOffline(DynaBean bean)
    throws Exception
  {
    // There is no generic catch here: anything other than LicenseMgrException reaches the caller
    // unchanged.
    try
    {
      ((LicenseMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", licenseMgrLocalHomeClass == null ? (licenseMgrLocalHomeClass = loadClass("com.telvetor.vantage.license.LicenseMgrLocalHome")) : licenseMgrLocalHomeClass)).checkSKUmFrMyTelveTor((String)bean.get("actKey"), (String)bean.get("sku"));
    } catch (LicenseMgrException e) {
      this.logger.error("upgradeLicenseOffline-getLicenseBean: " + e.getMessage());
      throw new WebException(e.getErrVector());
    }

  }

  // Resolves an EJB home class by name; a missing class is reported as NoClassDefFoundError.
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // Being an Error, this is not caught by the catch (Exception) blocks in the methods above,
      // so a missing home class always reaches the caller.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
