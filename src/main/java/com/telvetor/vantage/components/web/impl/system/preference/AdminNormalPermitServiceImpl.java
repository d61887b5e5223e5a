/*
 * Manages global-level user groups through the user group manager bean: listing them into form
 * vectors, reading one, editing, adding and deleting. Each method looks the manager up again, and
 * the methods that call it with a form set the form's "level" to GLOBAL first. Manager exceptions
 * become WebExceptions carrying either the manager's error vector or a fixed message ("being
 * used", "duplicate gid error", "delete fail"). Other exceptions are wrapped whole, except in
 * getUserGroups(), which swallows them. getUserGroups(form) fills "yyAvalibleGids" and
 * "yyDelGidIdxs" side by side.
 */
package com.telvetor.vantage.components.web.impl.system.preference;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.preference.IAdminNormalPermitService;
import com.telvetor.vantage.uam.UserGroupLevel;
import com.telvetor.vantage.uam.UserGroupMgrException;
import com.telvetor.vantage.uam.UserGroupMgrLocal;
import com.telvetor.vantage.uam.UserGroupMgrLocalHome;
import com.telvetor.vantage.uam.UserGroupType;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.FinderException;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * user group Service
 */
public class AdminNormalPermitServiceImpl implements IAdminNormalPermitService {

	Logger logger = Logger.getLogger(this.getClass());

	public void destroy() {
	}

	public void getUserGroups(DynaBean form){
		logger.debug("Enter getUserGroups(form)");
		try {
			UserGroupMgrLocal ug = (UserGroupMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal(
							"UserGroupMgrLocal", UserGroupMgrLocalHome.class);
			// Vectors already on the form are reused and cleared, so any other holder of those
			// references sees the new contents.
			Vector availableGids = (Vector)form.get("yyAvalibleGids");
			Vector delGidIdxs = (Vector)form.get("yyDelGidIdxs");
			
			// Missing vectors are created here and stored on the form further down, so both keys
			// are always set after this method.
			if(availableGids == null){
				availableGids = new Vector();
			}
			if(delGidIdxs == null){
				delGidIdxs = new Vector();
			}
			Collection c = ug.getUserGroupAllByLevel(UserGroupLevel.GLOBAL);
			availableGids.clear();
			delGidIdxs.clear();
			form.set("yyAvalibleGids", availableGids);
			form.set("yyDelGidIdxs", delGidIdxs);

			Iterator it = c.iterator();
			// Index 0 is reserved for the super group, wherever it comes in c; the others follow in
			// their order.
			while (it.hasNext()) {					
				// A FALSE flag is added before the null check, so a group with a null gid still
				// gets one and delGidIdxs can be longer than availableGids; for groups A, null,
				// SUPER the flags are three FALSEs and the gids are SUPER, A.
				delGidIdxs.add(Boolean.FALSE);
				DynaBean gtemp = (DynaBean) it.next();
				String gid = (String) gtemp.get("gid");
				if (gid == null){
					continue;
				}
				else if (gid.equals(UserGroupType.SUPER.toString())) {
					// the super group always goes first
					availableGids.add(0, gid);
				} else {
					availableGids.add(gid);
				}
			}				
		} catch (UserGroupMgrException e) {
			throw new WebException(e.getErrVector());
		} catch (Exception e) {
			// Unexpected failures are printed and then wrapped whole, unlike manager failures,
			// which pass only their error vector.
			e.printStackTrace();
			throw new WebException(e);
		}
		logger.debug("Exit getUserGroups(from)");
	}
	public Collection getUserGroups(){
		logger.debug("Enter getUserGroups()");
		try {
			UserGroupMgrLocal ug = (UserGroupMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal(
							"UserGroupMgrLocal", UserGroupMgrLocalHome.class);
				
			Collection c = ug.getUserGroupAllByLevel(UserGroupLevel.GLOBAL);
			// A null result from the manager becomes an empty Vector, so callers never get null.
			if (c == null)
				c = new Vector();
			return c;

		} catch (UserGroupMgrException e) {
			throw new WebException(e.getErrVector());
		} catch (Exception e) {
			// Exceptions other than manager ones are printed and swallowed, falling through to
			// return an empty Vector.
			e.printStackTrace();
		}
		// Reached only on that swallowed-exception path, because the try block returns otherwise.
		logger.debug("Exit getUserGroups()");
		return new Vector();
	}

	public DynaBean getUserGroupDetail (DynaBean form){
		logger.debug("Enter getUserGroupDetail!");
			try {
				UserGroupMgrLocal ug = (UserGroupMgrLocal) EJBResourceMgr
						.getInstance().getTelveTorMgrLocal(
								"UserGroupMgrLocal", UserGroupMgrLocalHome.class);		

				// The level is set before the lookup so that the query targets the global group.
				form.set("level", UserGroupLevel.GLOBAL);
				DynaBean res = ug.getUserGroup(form);
					
				// Setting the level again after the call leaves the form at GLOBAL whatever
				// getUserGroup wrote into it.
				form.set("level", UserGroupLevel.GLOBAL);
				return res;
			} catch (FinderException e) {
				// A FinderException is wrapped whole and, unlike the other exceptions here, is not
				// logged.
				throw new WebException(e);
			} catch (UserGroupMgrException e) {
				logger.error("getUserGroupDetail :" + e.getMessage(), e);
				throw new WebException(e.getErrVector());
			} catch (Exception e) {
				logger.error("getUserGroupDetail :" + e.getMessage(), e);
				throw new WebException(e);
			}
	}

	public String editUserGroup(DynaBean form) throws Exception{
		String gid = null;
		try {
			UserGroupMgrLocal ug = (UserGroupMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal(
							"UserGroupMgrLocal", UserGroupMgrLocalHome.class);
			gid = (String) form.get("gid");
			// The super group is never edited; its gid is returned as if the edit succeeded.
			if (UserGroupType.SUPER.toString().equals(gid))
				return gid;
			form.set("level", UserGroupLevel.GLOBAL);
			ug.editUserGroup(form);
			form.set("level", UserGroupLevel.GLOBAL);
		} catch (UserGroupMgrException e) {
			// Every manager failure is reported as "being used". Other exceptions are logged and
			// reach the caller.
			throw new WebException("being used");
		} catch (Exception e) {
			logger.error("AdminNormalPermitServiceImpl.editUserGroup: "
					+ e.getMessage(), e);
			throw new WebException(e);
		}
		// Returns the gid read from the form, which is null if the form had none.
		return gid;
	}

	public String addUserGroup(DynaBean form) throws WebException {
		logger.debug("Enter addUserGroup");
		String gid = null;
		try {		
			UserGroupMgrLocal ug = (UserGroupMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal(
							"UserGroupMgrLocal", UserGroupMgrLocalHome.class);
			// The new gid is copied from "yyNewGid" into "gid" before the create call.
			gid = (String) form.get("yyNewGid");
			form.set("gid", gid);
			form.set("level", UserGroupLevel.GLOBAL);
			ug.createUserGroup(form);
			// "yyGidIdx" is set to 1 only after a successful create; on failure it is left as it
			// was.
			form.set("yyGidIdx", new Integer(1));
			return gid;

		} catch (UserGroupMgrException e) {
			// Every manager failure on create is reported as a duplicate gid. Other exceptions
			// are logged and reach the caller.
			throw new WebException("duplicate gid error");
		} catch (Exception e) {
			logger.error("AdminNormalPermitServiceImpl.addUserGroup: "
					+ e.getMessage(), e);
			throw new WebException(e);
		}
	}

	public void deleteUserGroup(String gid) throws WebException{		
		logger.debug("Enter deleteUserGroup");
		String fail = "delete fail";
		try {		
			UserGroupMgrLocal ug = (UserGroupMgrLocal) EJBResourceMgr
					.getInstance().getTelveTorMgrLocal(
							"UserGroupMgrLocal", UserGroupMgrLocalHome.class);			
			ug.deleteUserGroup(gid);
		} catch (UserGroupMgrException e) {
			// Manager failures are reported as "delete fail"; any other exception reaches the
			// caller as a WebException.
			throw new WebException(fail); 
		} catch (Exception e) {
			throw new WebException(e);
		} 
		logger.debug("Exit deleteUserGroup!");
	}
}
