/*
 * Web-layer entry points for device ROM file work, each delegating to the ROM file manager bean
 * obtained from EJBResourceMgr. The backup and upload methods start the job through the manager,
 * then block in RomFileDetect.detectStatus until the device reports an end state. A failed or
 * timed-out job therefore surfaces as an exception from the same call. Manager exceptions,
 * including those from detectStatus, are rewrapped as WebException carrying the same error vector;
 * any other exception passes through unchanged.
 */
package com.telvetor.vantage.components.web.impl.device.Rom;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.device.Rom.IRomService;
import com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrException;
import com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocal;

import java.io.InputStream;
import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class RomServiceImpl implements IRomService {
	
    Logger log = Logger.getLogger(getClass());
	
	/**
	 * Nothing is held per instance beyond the logger, so there is nothing to release.
	 */
	public void destroy(){}

  public void backup(long sgid, DynaBean dynaBean, String url) throws Exception {
    try {
	  RomFileDetect rf = new RomFileDetect();
      // The home class is loaded on first use and cached in the static field, which every method
      // here shares.
      TelveTorRomFileMgrLocal romFileMgr = (TelveTorRomFileMgrLocal) EJBResourceMgr
	      .getInstance().getTelveTorMgrLocal("TelveTorRomFileMgrLocal", romFileMgrLocalHomeClass == null
	                        ? (romFileMgrLocalHomeClass = RomServiceImpl.loadClass("com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome"))
	                        : romFileMgrLocalHomeClass );
	  romFileMgr.backupToVantage(dynaBean,url);
	  // Waits for the backup started above; detectStatus polls through a manager bean it looks up
	  // itself, not through romFileMgr.
	  rf.detectStatus(sgid);
    } catch(TelveTorRomFileMgrException ex){
      WebException ex1 = new WebException(ex);
      // Copying the error vector keeps the manager's error codes visible to the web layer, such as
      // the timeout entry that detectStatus adds.
      ex1.setExceptionVector(ex.getErrVector());
      throw ex1;
    }
  }  
	
	/**
	 * 方法描述：备份设备的ROMFILE。
	 * 
	 * @param sgid 设备唯一性标识序列号。
	 */
	  public Object backup(long sgid) throws Exception {
	    try {
		  RomFileDetect rf = new RomFileDetect();
	      TelveTorRomFileMgrLocal romFileMgr = (TelveTorRomFileMgrLocal) EJBResourceMgr
		      .getInstance().getTelveTorMgrLocal("TelveTorRomFileMgrLocal", romFileMgrLocalHomeClass == null
		                        ? (romFileMgrLocalHomeClass = RomServiceImpl.loadClass("com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome"))
		                        : romFileMgrLocalHomeClass );
		  romFileMgr.backupToComputer(sgid);
		  rf.detectStatus(sgid);
		  // Only reached when detectStatus returned normally, so the URL is fetched after a
		  // completed backup.
		  return romFileMgr.UrlRetr(sgid);
	    } catch(TelveTorRomFileMgrException ex){
	      WebException ex1 = new WebException(ex);
	      ex1.setExceptionVector(ex.getErrVector());
	      throw ex1;
	    }
	  }    
	
	/**
	 * 删除设备ROMFILE，其中参数变量就表示要删除的序列集合。
	 * 
	 * 
	 * @param romFileInfos 设备romfile集合。
	 * @throws Exception 异常抛出。
	 */
	public void deleteRomFile(Collection romFileInfos) throws Exception{
      try {
        TelveTorRomFileMgrLocal romFileMgr = (TelveTorRomFileMgrLocal) EJBResourceMgr
    	      .getInstance().getTelveTorMgrLocal("TelveTorRomFileMgrLocal", romFileMgrLocalHomeClass == null
    	                        ? (romFileMgrLocalHomeClass = RomServiceImpl.loadClass("com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome"))
    	                        : romFileMgrLocalHomeClass );
    	  // No status wait follows, so the call returns as soon as the manager does.
    	  romFileMgr.deleteTelveTorRomFile(romFileInfos);
      } catch(TelveTorRomFileMgrException ex1){
        WebException ex2 = new WebException(ex1);
        ex2.setExceptionVector(ex1.getErrVector());
        throw ex2;
      }
	}
	
	/**
	 * 列出所选设备的romfile信息。
	 * 
	 * @param sgid 设备唯一标识序列号。
	 * @param userid 用户id。
	 * @return DynaBean 设备romfile信息集合。
	 */
	public DynaBean getRomFiles(long sgid,String userid) throws Exception{
	  try {
	    TelveTorRomFileMgrLocal romFileMgr = (TelveTorRomFileMgrLocal) EJBResourceMgr
	        .getInstance().getTelveTorMgrLocal("TelveTorRomFileMgrLocal", romFileMgrLocalHomeClass == null
                  ? (romFileMgrLocalHomeClass = RomServiceImpl.loadClass("com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome"))
                  : romFileMgrLocalHomeClass );
	        // A read with no status wait; the bean is returned as the manager builds it.
	        return romFileMgr.getRomFileByDevice(sgid,userid);
	  } catch(TelveTorRomFileMgrException ex){
	        WebException ex1 = new WebException(ex);
	        ex1.setExceptionVector(ex.getErrVector());
	        throw ex1;
	  }
	}
	
	/**
	 * 上传romfile到Vantage上。
	 * 
	 * @param fileForm 文件bean内容。
	 * @param sgid 设备唯一性标识。
	 * @throws Exception 异常抛出。
	 */
	public void uploadRomFile(DynaBean fileForm, long sgid) throws Exception{
	  try {
	    RomFileDetect rf = new RomFileDetect();
	    TelveTorRomFileMgrLocal romFileMgr = (TelveTorRomFileMgrLocal) EJBResourceMgr
		      .getInstance().getTelveTorMgrLocal("TelveTorRomFileMgrLocal", romFileMgrLocalHomeClass == null
		                        ? (romFileMgrLocalHomeClass = RomServiceImpl.loadClass("com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome"))
		                        : romFileMgrLocalHomeClass );
		romFileMgr.uploadFromVantage(fileForm,sgid);
		// As with the backups, the call blocks here until the upload reaches an end state or the
		// timeout passes.
		rf.detectStatus(sgid);
	  } catch(TelveTorRomFileMgrException ex){
	    WebException ex2 = new WebException(ex);
	    ex2.setExceptionVector(ex.getErrVector());
	    throw ex2;
	  }
		
	}
	
	/**
	 * 上传romfile到设备上。
	 * 
	 * @param inStream 流信息。
	 * @param sgid 设备唯一性标识。
	 * @throws WebException
	 */
	public void uploadRomFile(InputStream inStream, long sgid) throws Exception {
		try {
			RomFileDetect rf = new RomFileDetect();
			TelveTorRomFileMgrLocal romFileMgr = (TelveTorRomFileMgrLocal) EJBResourceMgr
		      .getInstance().getTelveTorMgrLocal("TelveTorRomFileMgrLocal", romFileMgrLocalHomeClass == null
		                      ? (romFileMgrLocalHomeClass = RomServiceImpl.loadClass("com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome"))
		                      : romFileMgrLocalHomeClass );
		    // The stream is handed to the manager as is; this method neither reads nor closes it.
		    romFileMgr.uploadFromUser(inStream,sgid);
		    rf.detectStatus(sgid);
		  } catch(TelveTorRomFileMgrException ex){
		    WebException ex2 = new WebException(ex);
		    ex2.setExceptionVector(ex.getErrVector());
		    throw ex2;
		  }
	}
	
	// those fields used to perform EJB lookup
	static Class romFileMgrLocalHomeClass;
	/**
	 * Wraps a missing class in NoClassDefFoundError, an Error that none of the catch blocks here
	 * intercept.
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
