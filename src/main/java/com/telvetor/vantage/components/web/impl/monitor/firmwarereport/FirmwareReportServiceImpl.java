/*
 * Serves the firmware upgrade report screens by looking up FwUpgradeReportMgrLocal through
 * EJBResourceMgr on each call and delegating to it. The delegated calls list upgrade actions,
 * fetch one action's detail, mail a chosen detail row and purge reports. Report manager errors
 * surface as WebException, while any other exception is logged and the method then returns null or
 * simply returns. Nothing is kept between calls except the logger. Two further methods build forms
 * filled with ten fixed rows without contacting the bean.
 */
package com.telvetor.vantage.components.web.impl.monitor.firmwarereport;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.monitor.firmwarereport.IFirmwareReportService;
import com.telvetor.vantage.maint.bean.FwActionInfo;
import com.telvetor.vantage.maint.bean.FwDetailInfo;
import com.telvetor.vantage.maint.bean.FwUpgradeActionForm;
import com.telvetor.vantage.maint.bean.FwUpgradeDetailForm;
import com.telvetor.vantage.maint.bean.ReportEmailInfo;
import com.telvetor.vantage.maint.report.FwUpgradeReportMgrException;
import com.telvetor.vantage.maint.report.FwUpgradeReportMgrLocal;
import com.telvetor.vantage.maint.report.FwUpgradeReportMgrLocalHome;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class FirmwareReportServiceImpl implements IFirmwareReportService  {
	
	Logger logger = Logger.getLogger(this.getClass());

	/**
	* <p>
	* No resources to release.
	* </p>
	*/

	public void destroy() {
	}
	
	public DynaBean getUpgradeInfos() throws Exception{
		logger.debug("Enter getUpgradeInfos");
        
		FwUpgradeReportMgrLocal fwLocal;
		
        try{
	        
			EJBResourceMgr collectEJBResource = EJBResourceMgr.getInstance();
			
			fwLocal = (FwUpgradeReportMgrLocal) collectEJBResource.getTelveTorMgrLocal("FwUpgradeReportMgrLocal", FwUpgradeReportMgrLocalHome.class);
			return fwLocal.getReportFwAction();
		}
		catch (FwUpgradeReportMgrException e) {
			// Report manager errors are rethrown as WebException carrying only a fixed message.
			throw new WebException("getUpgradeInfos Fail");
        }
		catch (Exception e) {
			// Any other failure, including a failed bean lookup, is logged and control falls
			// through to the null return below.
			logger.error("getUpgradeInfos: " + e.getMessage(), e);
		}
		logger.debug("Exit getUpgradeInfos");
        
		return null;
	}
	
	
	public DynaBean getUpgradeDetail(DynaBean map) throws Exception{
		logger.debug("Enter getUpgradeDetail");
		
		try{
	        EJBResourceMgr collectEJBResource = EJBResourceMgr.getInstance();
	
	        FwUpgradeReportMgrLocal fwLocal = (FwUpgradeReportMgrLocal) collectEJBResource.getTelveTorMgrLocal("FwUpgradeReportMgrLocal", FwUpgradeReportMgrLocalHome.class);
	        
			// The action is selected by the incoming bean's admin, actTmStr and note values, cast
			// to String and passed in that order.
			return fwLocal.getReportActionDetail((String)map.get("admin"), (String)map.get("actTmStr"),
			                                  (String)map.get("note"));
		}
		catch (FwUpgradeReportMgrException e) {
			throw new WebException("getUpgradeDetail Fail");
        }
		catch (Exception e) {
			logger.error("getUpgradeDetail: " +e.getMessage(), e);
		}
		logger.debug("Exit getUpgradeDetail");
        
		return null;
	}	
		
	public void notify(DynaBean notifyObj) throws Exception{
		logger.debug("Enter notify");
		
		try{
	        EJBResourceMgr collectEJBResource = EJBResourceMgr.getInstance();
			FwUpgradeReportMgrLocal fwLocal =
				(FwUpgradeReportMgrLocal) collectEJBResource.getTelveTorMgrLocal("FwUpgradeReportMgrLocal", FwUpgradeReportMgrLocalHome.class);
				
			// admins
			Vector adminsEmailSet=(Vector)notifyObj.get("admins");
			// index picks the clicked row of fwDetailInfos. A null index fails on unboxing and an
			// out-of-range one fails in Vector.get, and both end in the logging catch below
			// without sending anything.
			int click=(Integer)notifyObj.get("index");
			Vector fwReportForms = (Vector)notifyObj.get("fwDetailInfos");
			DynaBean actReportFormLine = (DynaBean)fwReportForms.get(click);

			boolean mailToDevOwnerEn = (Boolean)notifyObj.get("mailToDevOwnerEn");
				
			// the device owner is added as first recipient only for this report
			if(mailToDevOwnerEn){
				// With mailToDevOwnerEn set, an active entry holding the chosen row's
				// deviceOwnerEmail is inserted at position 0 of the caller's own admins Vector.
				// The list handed to sendReportToAdmin then has one more entry, so three admins
				// become four recipients.
				DynaBean newdata = (new ReportEmailInfo()).getInstance();
				newdata.set("name", "Device Owner");
				newdata.set("email", (String)actReportFormLine.get("deviceOwnerEmail"));
				newdata.set("activeEN", Boolean.TRUE);
				
				adminsEmailSet.add(0, newdata);
			}
			
			try {
				// anotherEmail is passed as a separate address next to the recipient list.
				fwLocal.sendReportToAdmin(actReportFormLine, adminsEmailSet, (String)notifyObj.get("anotherEmail"));
			} finally {
				// This must test the same flag as the insert. Removing without a prior insert would
				// drop a real admin entry. It runs whether or not the sending failed.
				if(mailToDevOwnerEn){
					System.out.println("YY_NOTE: notifyObj.remove(0)");
					adminsEmailSet.remove(0);
				}
			}
		}
		catch (FwUpgradeReportMgrException e) {
			throw new WebException("notify fail");
		}
		catch (Exception e) {
			logger.error("notify: " + e.getMessage(),e);
		}
		logger.debug("Exit notify");
		
	}
	
	public void purgeReport(Collection idSet) throws Exception{
		// Unlike the other methods here, entry and exit are logged at info level.
		logger.info("Enter purgeReport");
		
		FwUpgradeReportMgrLocal fwLocal;
		
        try{
	        EJBResourceMgr collectEJBResource = EJBResourceMgr.getInstance();
			fwLocal = (FwUpgradeReportMgrLocal) collectEJBResource.getTelveTorMgrLocal("FwUpgradeReportMgrLocal", FwUpgradeReportMgrLocalHome.class);
			fwLocal.purgeFwReport(idSet);
		}
		catch (FwUpgradeReportMgrException e) {
			throw new WebException("Purge Fail");
        }
		catch (Exception e) {
			logger.error("PurgeReport:" + e.getMessage(), e);
		}
		logger.info("Exit purgeReport");
		
	}
	
	public DynaBean getInitUpgradeInfos() {
		 // Builds an upgrade action form without contacting the bean. It holds ten identical rows,
		 // each with admin demouser, actionTime 1000 and the same date string and note, stored
		 // under fwActionInfos.
		 DynaBean fwUpgradeActionForm = (new FwUpgradeActionForm()).getInstance();
		 Vector v = new Vector();
		 
	
		 for(int i=0 ; i< 10 ; i++)
		 {
		 	DynaBean newdata1 = (new FwActionInfo()).getInstance();
		 	newdata1.set("admin", "demouser");
		 	newdata1.set("actionTime", new Long(1000L));
		 	newdata1.set("actTmStr", "2004.1.1");
		 	newdata1.set("note", "upgrade tj device");
		 	v.add(newdata1);
		 	
		 }
		 
		 fwUpgradeActionForm.set("fwActionInfos", v);
		 return fwUpgradeActionForm;
	}	
	
	public DynaBean getInitDetailInfos(){
		DynaBean fwUpgradeReportForm = (new FwUpgradeDetailForm()).getInstance();
		Vector v2 = new Vector();
		Vector v3 = new Vector();
		

		// Each pass adds one detail row and one email entry, so fwDetailInfos and allAdminEmail
		// both end with ten elements. The email entries set only the name.
		for (int i=0; i<10; i++) {
			DynaBean newdata=(new FwDetailInfo()).getInstance();	
			newdata.set("deviceId", new Long(1000L));
			newdata.set("deviceName", "devForTest");
			newdata.set("responseTime", new Long(1000L));
			newdata.set("resTmStr", "2003.1.2");
			newdata.set("status", "successful");
			v2.add(newdata);
			
			DynaBean newdata1 = (new ReportEmailInfo()).getInstance();
			newdata1.set("name", "demouser");

			v3.add(newdata1);
			
		}
		
		fwUpgradeReportForm.set("fwDetailInfos", v2);
		        
		fwUpgradeReportForm.set("allAdminEmail", v3);
		
		return fwUpgradeReportForm;
	}

}
