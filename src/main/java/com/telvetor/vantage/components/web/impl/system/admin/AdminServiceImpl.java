/*
 * Serves the admin web layer by passing account and group operations to local user-account and
 * user-group manager beans, which it looks up through EJBResourceMgr on every call. Each method
 * fetches its manager, makes one call on it, and turns that manager's exception into a
 * WebException. The WebException carries a message prefix naming the method and the manager's
 * error vector, while other exceptions pass through unchanged. Apart from the beans, the only
 * state is a fixed table, filled in the constructor, that maps form keywords to account-state and
 * group-level constants.
 */
package com.telvetor.vantage.components.web.impl.system.admin;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.admin.IAdminService;
import com.telvetor.vantage.uam.UserAccountLocal;
import com.telvetor.vantage.uam.UserAccountMgrException;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountMgrLocalHome;
import com.telvetor.vantage.uam.UserAccountState;
import com.telvetor.vantage.uam.UserGroupLevel;
import com.telvetor.vantage.uam.UserGroupMgrException;
import com.telvetor.vantage.uam.UserGroupMgrLocal;
import com.telvetor.vantage.uam.UserGroupMgrLocalHome;
import com.telvetor.vantage.uam.UserPassport;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class AdminServiceImpl implements IAdminService {

    /** Log instance. */
    Logger      log           = Logger.getLogger(getClass());
    /**
     * Lookup from form keywords to UserAccountState and UserGroupLevel constants, written only in
     * the constructor and read only through getDefaultValue.
     */
    private Hashtable constantValue = new Hashtable();
    
    public AdminServiceImpl() {
        constantValue.put("logout", UserAccountState.LOGOUT);
        constantValue.put("disable", UserAccountState.DISABLE);
        constantValue.put("individual", UserGroupLevel.INDIVIDUAL);
        constantValue.put("global", UserGroupLevel.GLOBAL);
    }
    
    /**
     * No resources are held between calls, since every method looks up its manager bean afresh, so
     * there is nothing to release here.
     */
    public void destroy() {
    }

    public void createUser(DynaBean userForm) throws Exception {
        EJBResourceMgr resourceMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uamLocal = (UserAccountMgrLocal)resourceMgr.getTelveTorMgrLocal(
        		"UserAccountMgrLocal", 
                UserAccountMgrLocalHome.class);
        
        try {
            uamLocal.createUserAccount(userForm);
        } catch(UserAccountMgrException ex) {
            // The WebException keeps the manager's error vector so each reported error reaches the
            // caller, and the prefix names the admin operation that failed.
            WebException wex = new WebException(
                    "Admin createUser error: " + ex.getMessage());
            wex.setExceptionVector(ex.getErrVector());
            throw wex;
        }
    }

    public void deleteUser(Collection list) throws Exception {
        EJBResourceMgr resourceMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uamLocal = (UserAccountMgrLocal)resourceMgr.getTelveTorMgrLocal(
        		"UserAccountMgrLocal", 
                UserAccountMgrLocalHome.class);
        
        try {
            // The Vector cast means any other Collection type fails with a ClassCastException
            // before any account is deleted, and each element must be a UserAccountLocal.
            int i = ((Vector)list).size();
            // Walks from the last element to the first: with three entries, elementAt reads
            // indices 2, 1 and 0. An empty list makes no calls. If one delete throws, the entries
            // at lower indices are not attempted.
            while(i > 0) {
                uamLocal.deleteUserAccount(
                		((UserAccountLocal)((Vector)list).elementAt(--i)).getUid());
            }
        } catch(UserAccountMgrException ex) {
            WebException wex = new WebException(
                    "Admin deleteUser error: " + ex.getMessage());
            wex.setExceptionVector(ex.getErrVector());
            throw wex;
        }
    }

    public void editUser(DynaBean userForm, String origUid) throws Exception {
        EJBResourceMgr resourceMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uamLocal = (UserAccountMgrLocal)resourceMgr.getTelveTorMgrLocal(
        		"UserAccountMgrLocal", 
                UserAccountMgrLocalHome.class);
        
        try {
            // origUid goes to the manager unchanged, next to the form, and the manager decides how
            // it is used.
            uamLocal.editUserAccount(userForm, origUid);
        } catch(UserAccountMgrException ex) {
            WebException wex = new WebException(
                    "Admin editUser error: " + ex.getMessage());
            wex.setExceptionVector(ex.getErrVector());
            throw wex;
        }
    }

    public DynaBean getUserAccount(DynaBean userForm) throws Exception {
        EJBResourceMgr resourceMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uamLocal = (UserAccountMgrLocal)resourceMgr.getTelveTorMgrLocal(
        		"UserAccountMgrLocal", 
                UserAccountMgrLocalHome.class);
        
        try {
            return uamLocal.getUserAccount(userForm);
        } catch(UserAccountMgrException ex) {
            WebException wex = new WebException(
                    "Admin getUserAccount error: " + ex.getMessage());
            wex.setExceptionVector(ex.getErrVector());
            throw wex;
        }
    }

    public Object getDefaultValue(String key){
    	// Returns null for a keyword not in the table. A null key throws NullPointerException,
    	// because Hashtable rejects null keys.
    	return constantValue.get(key);
    }   
    
    
    public Collection getUserPermissions(String userGroup, String userId) throws Exception {
        EJBResourceMgr resourceMgr = EJBResourceMgr.getInstance();
        // Unlike the other methods, this uses the user-group manager bean, so it catches
        // UserGroupMgrException rather than UserAccountMgrException.
        UserGroupMgrLocal ugmLocal = (UserGroupMgrLocal)resourceMgr.getTelveTorMgrLocal(
                "UserGroupMgrLocal",
                UserGroupMgrLocalHome.class);
        
        try {
            return ugmLocal.getUserGroupAllByUid(userGroup, userId);
        } catch(UserGroupMgrException ex) {
            WebException wex = new WebException(
                    "Admin getUserPermissions error: " + ex.getMessage());
            wex.setExceptionVector(ex.getErrVector());
            throw wex;
        }
    }

    public Boolean checkPermission(String uid) throws Exception {
        EJBResourceMgr resourceMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uamLocal = (UserAccountMgrLocal)resourceMgr.getTelveTorMgrLocal(
        		"UserAccountMgrLocal", 
                UserAccountMgrLocalHome.class);
        
        try {
            // Asks whether the uid holds the ADMIN_MGMT passport and boxes the primitive answer
            // for callers that expect an object.
            return new Boolean(uamLocal.checkPermission(uid, UserPassport.ADMIN_MGMT));
        } catch(UserAccountMgrException ex) {
            WebException wex = new WebException(
                    "Admin checkPermission error: " + ex.getMessage());
            wex.setExceptionVector(ex.getErrVector());
            throw wex;
        }
    }

    public Collection getAllAccounts(String uid) throws Exception {
        EJBResourceMgr resourceMgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal uamLocal = (UserAccountMgrLocal)resourceMgr.getTelveTorMgrLocal(
        		"UserAccountMgrLocal", 
                UserAccountMgrLocalHome.class);
        
        try {
            // Returns whatever getMgmtAccountAllByUid gives for this uid, without filtering or
            // copying it here.
            return uamLocal.getMgmtAccountAllByUid(uid);
        } catch(UserAccountMgrException ex) {
            WebException wex = new WebException(
                    "Admin getAllAccounts error: " + ex.getMessage());
            wex.setExceptionVector(ex.getErrVector());
            throw wex;
        }
    }

}
