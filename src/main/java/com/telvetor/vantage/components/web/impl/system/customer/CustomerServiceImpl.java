/*
 * Backs the customer pages by passing contact-info requests to a local device-config bean, which
 * it fetches through EJBResourceMgr on each call. Reading, editing and creating hand the DynaBean
 * form straight to the bean, while deleting unpacks the id from each form. Edit and create turn a
 * TelveTorDeviceConfigException into a WebException built from its error vector, while read and
 * delete let exceptions propagate as they are.
 */
package com.telvetor.vantage.components.web.impl.system.customer;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.customer.ICustomerService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class CustomerServiceImpl implements ICustomerService {

    /** Log instance. */
    Logger log = Logger.getLogger(getClass());
    
    public void destroy() {
    	
    }
    
    public Collection getCustomer() throws Exception {
        // The enter and leave messages bracket only the bean lookup; getContactInfoAll runs on the
        // return line, after the leave message.
        log.debug("Enter CustomerAction.execute");

        TelveTorDeviceConfigLocal deviceConfigLocal = (TelveTorDeviceConfigLocal) 
        	EJBResourceMgr.getTelveTorMgrLocal(
        			"TelveTorDeviceConfigLocal", 
        			TelveTorDeviceConfigLocalHome.class);
        
        log.debug("Leave CustomerAction.execute");
        return deviceConfigLocal.getContactInfoAll();
    }


    public void saveCustomer(DynaBean customerForm) throws Exception {

        TelveTorDeviceConfigLocal deviceConfigLocal = (TelveTorDeviceConfigLocal) 
        	EJBResourceMgr.getTelveTorMgrLocal(
        			"TelveTorDeviceConfigLocal", 
        			TelveTorDeviceConfigLocalHome.class);

        try {
            deviceConfigLocal.editContactInfo(customerForm);
        } catch (TelveTorDeviceConfigException e) {
            // The WebException is built from the error vector alone, with no message text, unlike
            // the wrappers in the admin service.
            throw new WebException(e.getErrVector());
        }

    }


    public void createCustomer(DynaBean customerForm) throws Exception {

        TelveTorDeviceConfigLocal deviceConfigLocal = (TelveTorDeviceConfigLocal) 
        	EJBResourceMgr.getTelveTorMgrLocal(
        			"TelveTorDeviceConfigLocal", 
        			TelveTorDeviceConfigLocalHome.class);

        // Category is set to byte value 1 before creation, replacing any category already in the
        // form; this is the same value that convertCategoryLocal returns.
        customerForm.set("category", new Byte((byte) 1));
        
        try {
            deviceConfigLocal.createContactInfo(customerForm);
        } catch (TelveTorDeviceConfigException e) {
            throw new WebException(e.getErrVector());
        }

    }


    public void deleteCustomer(Collection collection) throws Exception {

        TelveTorDeviceConfigLocal deviceConfigLocal = (TelveTorDeviceConfigLocal) 
        	EJBResourceMgr.getTelveTorMgrLocal(
        			"TelveTorDeviceConfigLocal", 
        			TelveTorDeviceConfigLocalHome.class);

        
        // Expects a Vector of DynaBeans whose id property is a Long, and other types fail with
        // ClassCastException. Deletes run in index order and stop at the first exception, so later
        // entries are not attempted.
        for (int i = 0; i < collection.size(); i++) {
            DynaBean customerForm = (DynaBean) ((Vector)collection).elementAt(i);
            Long id = (Long)customerForm.get("id");
            deviceConfigLocal.deleteContactInfo(id);
        }

    }
    
    public Byte convertCategoryLocal() throws Exception{

        // Always the same byte 1 that createCustomer writes into each new form's category.
        return new Byte((byte) 1);
    }


}
