/*
 * Serves firmware records to the web forms by delegating to the firmware manager bean, looked up
 * through EJBResourceMgr with a lazily cached home class. getAllFirmwares reads the manager's
 * DynaBean, copies every entry into a fresh FirmwareInfo bean and refills the form's firmwareInfos
 * collection in place. deleteFirmwares and updateFirmwareInfos pass their input straight to the
 * manager, and manager exceptions become WebException built from the error vector. The protected
 * helpers fill a form with fixed placeholder entries or print entries to standard output.
 */
package com.telvetor.vantage.components.web.impl.device.firmware;

import com.telvetor.vantage.commons.SystemEnvironmentVariables;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.device.firmware.IFirmwareMgtService;
import com.telvetor.vantage.maint.bean.FirmwareInfo;
import com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrException;
import com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrLocal;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.DynaActionForm;

/**
 * 描述：device firmware management. 设备固件管理。
 */
public class FirmwareMgtServiceImpl implements IFirmwareMgtService {

	Logger logger = Logger.getLogger(getClass());
  /**
   * Built once per instance from the environment variable and ends with a separator so a file name
   * can be appended; a home of /opt/app on Unix gives /opt/app/data/firmware/.
   */
  private final String DIR = SystemEnvironmentVariables.get("ZYCNM_DEPLOY_HOME") + File.separator + "data" + File.separator + "firmware" + File.separator;
  private final String FW_DATA = "firmware.xml";
  
	/**
	 * 默认构造方法。
	 */
	public FirmwareMgtServiceImpl() {}
	
	/**
	 *方法描述：获取Vantage上所有设备固件信息。
	 * 
	 * @param dform ActionForm
	 * @return ActionForm
	 * @throws Exception
	 */
	public DynaActionForm getAllFirmwares(DynaActionForm dform) throws Exception{
		
		logger.info("Enter FirmwareMgtServiceImpl.getAllFirmwares");
		try{	
	        TelveTorFirmwareMgrLocal firmwareMgr = (TelveTorFirmwareMgrLocal) EJBResourceMgr
	            .getInstance().getTelveTorMgrLocal("TelveTorFirmwareMgrLocal", firmwareMgrLocalHomeClass == null
	                             ? (firmwareMgrLocalHomeClass = FirmwareMgtServiceImpl.loadClass("com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrLocalHome"))
	                             : firmwareMgrLocalHomeClass );		
	            DynaBean data = firmwareMgr.getAllTelveTorFirmware();
				
				// A null result leaves the form with a new empty Vector, replacing whatever list
				// it held.
				if(null == data) {
					System.out.println("YY_NOTE:DynaBean containing firmwareInfos is null!");
					dform.set("firmwareInfos", new Vector()); //init them as empty vector
				}
				else {
					System.out.println("YY_NOTE: FirmwareInfos from Database...");
					test(data);
					// A value that is not a Collection raises ClassCastException, which the
					// general catch turns into a WebException.
					Collection firmwareInfos = (Collection) data.get("firmwareInfos");
					if(firmwareInfos == null) {
						System.out.println("YY_NOTE: firmwareInfos is null!");
						firmwareInfos = new Vector();
						// Writing the empty Vector back means later readers of data find a
						// collection, not null.
						data.set("firmwareInfos", firmwareInfos);
					}
					
					Collection formInfos = (Collection) dform.get("firmwareInfos");
					if(formInfos == null) {
						formInfos = new Vector();
						dform.set("firmwareInfos", formInfos);
					}
					
					// Clearing rather than replacing keeps the form's existing collection object,
					// so anything holding a reference to it sees the new entries.
					formInfos.clear();
					for(Iterator iter = firmwareInfos.iterator(); iter.hasNext();) {
						DynaBean oneInfo = (DynaBean) iter.next();
						// Each entry is copied into a new bean by matching property names, so the
						// form does not hold the manager's own beans. An element that is not a
						// DynaBean raises ClassCastException.
						DynaBean oneInfo2 = (new FirmwareInfo()).getInstance();
		                BeanUtils.copyProperties(oneInfo2, oneInfo);
						formInfos.add(oneInfo2);
					}	
				}
				
			}catch (TelveTorFirmwareMgrException mex) {
				logger.error("FirmwareMgtServiceImpl.getAllFirmwares: " + mex.getMessage(), mex);
				// The WebException is built only from the error vector, without the manager
				// exception itself.
				throw new WebException(mex.getErrVector());
			}catch (Exception ex) {
				// Other failures are logged and reach the caller with their cause.
				logger.error("FirmwareMgtServiceImpl.getAllFirmwares: " + ex.getMessage(), ex);				
				throw new WebException(ex);
			}
			
			logger.info("Exit FirmwareMgrServiceImpl.getAllFirmwares");
			return dform;
	}
	
	/**
	 * 
	 * 方法描述：删除所选的固件版本。
	 * 
	 * @param df Action中的ActionForm。
	 * @throws Exception 异常抛出。
	 */
	public void deleteFirmwares(DynaActionForm df) throws Exception{
		logger.debug("Enter deleteFirmwares");
		try {
            TelveTorFirmwareMgrLocal firmwareMgr = (TelveTorFirmwareMgrLocal) EJBResourceMgr
                .getInstance().getTelveTorMgrLocal("TelveTorFirmwareMgrLocal", firmwareMgrLocalHomeClass == null
                                 ? (firmwareMgrLocalHomeClass = FirmwareMgtServiceImpl.loadClass("com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrLocalHome"))
                                 : firmwareMgrLocalHomeClass );                     
            // The whole form goes to the manager; only manager exceptions are converted, and
            // anything else propagates as is.
            firmwareMgr.deleteTelveTorFirmware(df);
		} catch (TelveTorFirmwareMgrException mex) {
		    throw new WebException(mex.getErrVector());
		}	
		logger.debug("Exit deleteFirmwares");	
	}
	
	/**
	 * 获取Vantage设备固件版本的辅助信息存放地址。
	 * 
	 * @return 固件版本存放地址。
	 */
	public String getFirmwareRepositoryPath(){
		return DIR;
  	}
	
	/**
	 * 向Vantage添加固件版本信息。
	 * 
	 * @throws Exception 异常抛出。
	 */
	public void updateFirmwareInfos(String alias, String model, String version) throws Exception {
		logger.debug("Enter updateFirmwareInfos");
		try{
		    TelveTorFirmwareMgrLocal firmwareMgr = (TelveTorFirmwareMgrLocal) EJBResourceMgr
		                  .getInstance().getTelveTorMgrLocal("TelveTorFirmwareMgrLocal", firmwareMgrLocalHomeClass == null
		                                   ? (firmwareMgrLocalHomeClass = FirmwareMgtServiceImpl.loadClass("com.telvetor.vantage.maint.firmware.TelveTorFirmwareMgrLocalHome"))
		                                   : firmwareMgrLocalHomeClass );		                                 
		    // The three values reach addTelveTorFirmware unchecked; any validation is left to the
		    // manager.
		    firmwareMgr.addTelveTorFirmware(alias, model, version);
		}catch (TelveTorFirmwareMgrException mex) {
		    throw new WebException(mex.getErrVector());
		}
		logger.debug("Exit updateFirmwareInfos");	    
	}	

	//**********************************  中间数据处理 *****************************************//	
	
	/**
	 * 数据初始化。
	 * 
	 * @param dform ActionForm。
	 */
	protected void initFirmwareInfos(DynaActionForm dform) {
		// Expects the form's list to be a Vector or null; any other Collection raises
		// ClassCastException.
		Vector formInfos = (Vector)dform.get("firmwareInfos");
		if(formInfos == null) {
			System.out.println("YY_NOTE:firmwareInfos are null!");
			formInfos = new Vector();
			dform.set("firmwareInfos", formInfos);
		}
		
		// Placeholders are added only to an empty list, so a list that already has entries is left
		// untouched.
		if (formInfos.isEmpty()){
			Vector deviceType = new Vector();
			deviceType.add(new String("deviceType01"));
			deviceType.add(new String("deviceType02"));
			
			DynaBean oneInfo=null;		 
			// Four identical entries go in at indices 0 to 3, all sharing the one deviceType
			// Vector, so changing one entry's model list changes all four.
			for (int i=0; i<4; i++) {
				oneInfo = (new FirmwareInfo()).getInstance();

				oneInfo.set("fwAlias", "Alias");
				oneInfo.set("model", deviceType);
				oneInfo.set("version", "version08234");
				oneInfo.set("date", "08/14/2003");
				oneInfo.set("admin", "alex");
				oneInfo.set("delActive", Boolean.FALSE);
				
				formInfos.add(i, oneInfo);
			}
		}
	}

	/**
	 * 数据解析检测。
	 * 
	 * @param form 包含firmwareInfos的DynaBean
	 */
	protected void test(DynaBean form) {
		// Only prints; the parameter is reused as the loop variable, so the caller's bean is not
		// modified.
		Collection data = (Collection) form.get("firmwareInfos");
		if(data == null) {
			System.out.println("YY_NOTE:fwInfos is null");
			return;
		}
    	Object attr = null;
    	Iterator iter = data.iterator();
		while (iter.hasNext()){
    		form = (DynaBean)iter.next();
    		attr = form.get("fwAlias");
			System.out.println("Alias: " + attr);
    		attr = form.get("model");
			System.out.println("DeviceType: " + attr);
    		attr = form.get("version");
			System.out.println("Version: " + attr);
    		attr = form.get("date");
			System.out.println("RelDate: " + attr);
    		attr = form.get("admin");
			System.out.println("Admin: " + attr);
			Object delActive = form.get("delActive");
			System.out.println("IsSelected: " + delActive);	    		
    	}		
	}	
	
	/**
	 * 向设备固件集合中添加新条目。
	 * 
	 * @param fwAlias 固件别名。
	 * @param dform ActionForm。
	 */
	protected void addNewItemToForm(DynaActionForm dform, String fwAlias) {
		
		Vector formInfos = (Vector)dform.get("firmwareInfos");
		Vector deviceType = new Vector();
		deviceType.add(new String("newType1"));
		deviceType.add(new String("newType2"));
		
		// Unlike initFirmwareInfos, a null list is not created here, so the new entry is dropped
		// and only a message is printed.
		if(formInfos == null) {
			System.out.println("YY_NOTE:firmwareInfos are null!");
		}
		else {
			DynaBean oneInfo = (new FirmwareInfo()).getInstance();			
			oneInfo.set("fwAlias", fwAlias);
			oneInfo.set("model", deviceType);
			oneInfo.set("version", "newVer098");
			oneInfo.set("date", "10/09/2003");
			oneInfo.set("admin", "Alex.Doe");
			oneInfo.set("delActive", Boolean.FALSE);
			
			// Appended after any existing entries.
			formInfos.add(oneInfo);
		}	    
	}
	
	public void destroy() {	
	}
	
	// those fields used to perform EJB lookup
	static Class firmwareMgrLocalHomeClass;	
		
	/**
	 * A missing class becomes NoClassDefFoundError, an Error, so even the catch (Exception) in
	 * getAllFirmwares lets it pass.
	 */
	static Class loadClass(String className) {
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (final ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}

		return clazz;
	}
}
