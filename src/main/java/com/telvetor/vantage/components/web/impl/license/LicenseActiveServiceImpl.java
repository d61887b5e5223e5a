/*
 * Exposes license operations to the web layer by looking up the LicenseMgrLocal bean through
 * EJBResourceMgr on every call and delegating to it. No state is kept between calls. Most methods
 * turn a LicenseMgrException into a WebException built from the exception's error vector, while
 * checkLicense and CreateAC pass every failure through unchanged.
 */
package com.telvetor.vantage.components.web.impl.license;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.license.ILicenseActiveService;
import com.telvetor.vantage.license.LicenseMgrException;
import com.telvetor.vantage.license.LicenseMgrLocal;
import com.telvetor.vantage.license.LicenseMgrLocalHome;

import org.apache.commons.beanutils.DynaBean;

public class LicenseActiveServiceImpl implements ILicenseActiveService{
	
	
	public LicenseActiveServiceImpl(){
		super();
	}
	
	public byte checkLicense() throws Exception
	{
		// The lookup uses the static form of getTelveTorMgrLocal, while upgradeLicenseOffline
		// reaches the same bean name through getInstance().
		LicenseMgrLocal obj = (LicenseMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", LicenseMgrLocalHome.class);
		
		return obj.checkLicense();
		
		
	}

	public String CreateAC() throws Exception {
		LicenseMgrLocal obj = (LicenseMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", LicenseMgrLocalHome.class);

		return obj.createAthCode();
	}

	public void registLicenseOnLine(DynaBean dyForm) throws Exception {
		// The lookup sits outside the try, so a lookup failure reaches the caller as thrown rather
		// than as a WebException.
		LicenseMgrLocal obj = (LicenseMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", LicenseMgrLocalHome.class);
		try{
			obj.registLicenseOnLine(dyForm);
		}catch(LicenseMgrException e){
			throw new WebException(e.getErrVector());
		}
		
	}
	
	public void checkSKUmFrMyTelveTor(DynaBean dyForm) throws Exception {
		LicenseMgrLocal obj = (LicenseMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", LicenseMgrLocalHome.class);
		try{
			// The form must hold String values under "ak" and "sku"; any other type fails with a
			// ClassCastException that is not wrapped.
			obj.checkSKUmFrMyTelveTor((String)dyForm.get("ak"), (String)dyForm.get("sku"));

		}catch(LicenseMgrException e){
			throw new WebException(e.getErrVector());
		}
		
	}

	public void destroy() {
		;
		
	}
	public int getLicenseExpireTime() throws Exception{
		LicenseMgrLocal obj = (LicenseMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", LicenseMgrLocalHome.class);
		try{
			// The value returned is the bean's getTrailTimeLimit result, passed on as is.
			return obj.getTrailTimeLimit();

		}catch(LicenseMgrException e){
			throw new WebException(e.getErrVector());
		}
		
	}
	
	public String getLicenseType() throws Exception{
		LicenseMgrLocal obj = (LicenseMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal", LicenseMgrLocalHome.class);
		try{
			// Returns the bean's getType string unchanged; only LicenseMgrException is converted.
			return obj.getType();

		}catch(LicenseMgrException e){
			throw new WebException(e.getErrVector());
		}
	}

	/**
	 * Calls the same bean method as checkSKUmFrMyTelveTor with the same form keys. Here the lookup
	 * goes through getInstance() and sits inside the try.
	 */
	public void upgradeLicenseOffline(DynaBean dyForm) throws Exception {
	
		try{
			EJBResourceMgr ejbResourceMgr=EJBResourceMgr.getInstance();
			LicenseMgrLocal obj = (LicenseMgrLocal)ejbResourceMgr.getTelveTorMgrLocal("LicenseMgrLocal",LicenseMgrLocalHome.class); 
			obj.checkSKUmFrMyTelveTor((String)dyForm.get("ak"),(String)dyForm.get("sku"));
		}catch(LicenseMgrException e){
			throw new WebException(e.getErrVector());
		}
	}

}
