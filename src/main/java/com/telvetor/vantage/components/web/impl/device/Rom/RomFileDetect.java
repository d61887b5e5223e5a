/*
 * Blocks the caller until a device's ROM file backup or restore reaches an end state, then reports
 * that state. detectStatus creates its own ROM file manager bean through a JNDI context from
 * getInitialContext. It polls detectResult every five seconds until one of five final strings
 * appears or the configured timeout runs out. It then reads RomStatus and turns each failure or
 * timeout status into a thrown manager exception that carries its own error code.
 */
package com.telvetor.vantage.components.web.impl.device.Rom;

import com.telvetor.vantage.commons.CommonFunc;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrException;
import com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocal;
import com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * 描述：device romfile status detection. 设备romfile状态检测。
 */
public class RomFileDetect {
	
    Logger logger = Logger.getLogger(getClass());
	
	/**
	 * 判断设备的romfile备份/恢复状态。
	 * 
	 * @param sgid  设备序列号。
	 * @return 返回设备备份状态信息。
	 */
	public String detectStatus(long sgid) throws TelveTorRomFileMgrException {
		logger.info("Enter RomFileDetect.detectStatus sgid = " + sgid);
	    // Created up front so each failure branch below can add its error entry and throw it; the
	    // general catch throws it with no entries.
	    TelveTorRomFileMgrException romFileMgrException = new TelveTorRomFileMgrException();

		String resultStr = "";
		long timecount = 0L;
		// The loop adds this to timecount after each sleep, so the timeout is read as
		// milliseconds. For a timeout of 30000, timecount runs 5000, 10000, up to 30000, giving at
		// most six polls; a timeout of zero or less skips the loop.
		long detectCycle = 5 * 1000L;
		TelveTorRomFileMgrLocal romFileMgr = null;
		
		try {
		    long timeout = CommonFunc.getTimeOutValue("ROMFILE_TIMEOUT");
			romFileMgr = getRomFileMgr();
			resultStr = romFileMgr.detectResult(sgid);
			logger.info("***********ROM_start detect***********");
			while(timecount < timeout){
				logger.info("***********ROM_waiting***********");
				Thread.sleep(detectCycle);
				timecount = timecount + detectCycle;
		        resultStr = romFileMgr.detectResult(sgid);
				if(resultStr.equals("BackUp: Success") || resultStr.equals("BackUp: Fail") 
				        || resultStr.equals("Restore: Success")|| resultStr.equals("Restore: Fail")  
						|| resultStr.equals("Time Out")) {
					break;
				}
			}
			logger.info("***********ROM_end***********");
			// The status that is checked and returned comes from RomStatus, not from the last
			// detectResult, whether the loop broke early or ran out of time.
			resultStr = romFileMgr.RomStatus(sgid);
			logger.info("***********ROM_resultStr***********" + resultStr);
			// Each failure status maps to its own error code; a success status or any other string
			// falls through and is returned.
			if(resultStr.equals("BackUp: Fail")) {
			    logger.info("Device backup romfile fail !");
                romFileMgrException.addError(new ErrorInfo(63, "detectStatus"));
			    throw romFileMgrException;
			}
			if(resultStr.equals("Restore: Fail")) {
                logger.info("Device restore romfile fail !");
				romFileMgrException.addError(new ErrorInfo(64, "detectStatus"));
				throw romFileMgrException;
			}
			if(resultStr.equals("Time Out") ) {
                logger.info("Device romfile timeout !");
				romFileMgrException.addError(new ErrorInfo(66, "detectStatus"));
				throw romFileMgrException;
			}
			logger.info("Exit RomFileDetect.detectStatus sgid = " + sgid);
		} catch(TelveTorRomFileMgrException ex) {
	        logger.error("RomFileDetect.detectStatus Exception sgid = " + sgid);
	        logger.debug(ex.getMessage());
            // This rethrows the exception as caught: the local one with the entry a check above
            // added, or the manager's with its own entries. A lookup failure arrives without an entry.
            throw ex;
		} catch (Exception ex) {
	        logger.error("RomFileDetect.detectStatus Exception sgid = " + sgid);
	        logger.debug(ex.getMessage());
	        // Thread.sleep clears the interrupt flag when it throws, so it is set again here for
	        // callers to see.
	        if (ex instanceof InterruptedException) {
	            Thread.currentThread().interrupt();
	        }
			// Any other failure, such as a NullPointerException from a null status string, leaves
			// as the local exception with no error entries; its message is only logged at debug
			// level.
			throw romFileMgrException;
		} finally {
			// The bean is released however the detection ends.
			if (romFileMgr != null) {
				romFileMgr.remove();
			}
		}
		return resultStr;
	}		
	
	/**
	 * Get InitialContext of JNDI.
	 * 
	 * @return the InitialContext of JNDI.
	 * @throws NamingException
	 */
	public Context getInitialContext() throws NamingException {
		Properties p = new Properties();
		// Each call builds a new context aimed at the naming service on the local host, port 1099;
		// nothing caches it.
		p.put(Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory");
		p.put(Context.PROVIDER_URL, "localhost:1099");

		return new InitialContext(p);
	}
		
	//***************************  EJBs  *****************************//
	private TelveTorRomFileMgrLocal getRomFileMgr() throws Exception {
		// Looks up the home under its JNDI name, narrows it and creates a new manager bean. The
		// home class is loaded on the first lookup and kept in the static field after that.
		try {
			Context ctx = getInitialContext();	
			Object o = ctx.lookup("TelveTorRomFileMgrLocal");
			TelveTorRomFileMgrLocalHome home = (TelveTorRomFileMgrLocalHome) PortableRemoteObject.narrow(o,
					romFileMgrLocalHomeClass == null ? (romFileMgrLocalHomeClass = loadClass("com.telvetor.vantage.maint.romfile.TelveTorRomFileMgrLocalHome"))
							: romFileMgrLocalHomeClass);
			return home.create();						
		} catch (Exception ex) {
			// Checked and runtime failures are replaced by a new manager exception built without
			// the original. A NoClassDefFoundError from loadClass is an Error and passes through
			// uncaught.
			logger.fatal(ex.getMessage());
			throw new TelveTorRomFileMgrException();
		}
	}
	
	// those fields used to perform EJB lookup
	static Class romFileMgrLocalHomeClass;	
		
	static Class loadClass(String className) {
		Class clazz;
		try {
			clazz = Class.forName(className);
		} catch (final ClassNotFoundException e) {
			// This Error escapes the catch (Exception) blocks in both getRomFileMgr and
			// detectStatus.
			throw new NoClassDefFoundError(e.getMessage());
		}

		return clazz;
	}
			
}
