/*
 * Gives the web layer contact-information operations by delegating each call to a device-config
 * local bean obtained through EJBResourceMgr. createContactInfo, editContactInfo and
 * associateContactInfo catch the bean's TelveTorDeviceConfigException and rethrow it as a
 * WebException built from its error vector, while other exceptions pass through untouched. All
 * four methods share one static home-class field, filled through classForName, so each bean lookup
 * after the first skips loading the home class by name.
 */
package com.telvetor.vantage.components.web.impl.config.general;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.general.ICustomerService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * Looks up a fresh TelveTorDeviceConfigLocal on every call. The home class is resolved on first use
 * and then kept in a static field.
 */
public class CustomerServiceImpl extends ConfigurationServiceImpl implements ICustomerService{
	Logger log = Logger.getLogger(getClass());
	
	/**
	 * Returns whatever Long the bean maps contactName to, including null if the bean returns null,
	 * with no checks on the name in this layer.
	 */
	public Long getContactNormalByName(String contactName) throws Exception{
		// No translation here: a TelveTorDeviceConfigException reaches the caller as is, unlike in
		// the methods below.
		return ((TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal",
		        telveTorDeviceConfigLocalHomeClass == null
		        	? (telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome"))
		        		: telveTorDeviceConfigLocalHomeClass)).getContactNormalByName(contactName);
	}
	
	public void createContactInfo(DynaBean businessBean)throws Exception{
		// The assignment inside the conditional stores the loaded Class in the static field, so
		// only a call that finds the field null runs classForName.
		TelveTorDeviceConfigLocal config = ((TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal",
		        telveTorDeviceConfigLocalHomeClass == null
		        	? (telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome"))
		        		: telveTorDeviceConfigLocalHomeClass));
		try{
			config.createContactInfo(businessBean);
		}catch(TelveTorDeviceConfigException e){
			// Converts the bean's checked failure into the web layer's exception type, passing on
			// the error vector the bean attached.
			throw new WebException(e.getErrVector());
		}
	}
	
	public void editContactInfo(DynaBean businessBean) throws Exception{
		TelveTorDeviceConfigLocal config = ((TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal",
		        telveTorDeviceConfigLocalHomeClass == null
		        	? (telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome"))
		        		: telveTorDeviceConfigLocalHomeClass));
		try{
			config.editContactInfo(businessBean);
		}catch(TelveTorDeviceConfigException e){
			throw new WebException(e.getErrVector());
		}
		
	}
	
	public void associateContactInfo(Long id, Long contactInfoId) throws Exception{
		TelveTorDeviceConfigLocal config = ((TelveTorDeviceConfigLocal) EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal",
		        telveTorDeviceConfigLocalHomeClass == null
		            ? (telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome"))
		            	: telveTorDeviceConfigLocalHomeClass));
		try{
			// id and contactInfoId are handed over unchecked, so null or unknown ids are left for
			// the bean to reject.
			config.associateContactInfo(id, contactInfoId);
		}catch(TelveTorDeviceConfigException e){
			throw new WebException(e.getErrVector());
		}
		
	}
	
	/**
	 * Shared by every instance; stays null until the first method call loads it.
	 */
	static Class telveTorDeviceConfigLocalHomeClass;
	    /**
	     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, an Error that need
	     * not be declared, so a missing home class fails the calling request outright, keeping
	     * only the exception's message.
	     */
	    static Class classForName(String name) {
	        try {
	            return Class.forName(name);
	        } catch (ClassNotFoundException cnfe) {
	            throw new NoClassDefFoundError(cnfe.getMessage());
	        }
	    }
}
