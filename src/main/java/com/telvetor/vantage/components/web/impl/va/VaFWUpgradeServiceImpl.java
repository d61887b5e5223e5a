/*
 * Guards and starts a VA firmware upgrade through the upgrade manager bean. vaFWUpgrade first asks
 * the user account manager for every account in the LOGIN state. If any exist, it refuses with a
 * WebException holding that list; only otherwise does it pass the uploaded stream to the upgrade
 * manager. vaExecuteUpgrade triggers the execute step on the same manager with no login check.
 * Both look up beans through EJBResourceMgr, resolving home classes by name once and caching them
 * in static fields.
 */
package com.telvetor.vantage.components.web.impl.va;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.va.IVaFWUpgradeService;
import com.telvetor.vantage.system.UpgradeMgrException;
import com.telvetor.vantage.system.UpgradeMgrLocal;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountState;

import java.io.InputStream;
import java.util.Collection;
import java.util.Vector;

public class VaFWUpgradeServiceImpl implements IVaFWUpgradeService {
	@Override
	public void vaFWUpgrade(InputStream inputStream) throws WebException,
			Exception {
		
		// check if any user is online
		Vector onlineUser = null;
		onlineUser = (Vector) this.checkAndGetLoginedUser();
		if ( onlineUser.size() > 0 ) {
			// The exception carries the Vector of logged-in accounts itself, and the input stream
			// has not been read on this path.
			throw new WebException((Object) onlineUser);
		}
		
		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		UpgradeMgrLocal upgradeMgrLocal = (UpgradeMgrLocal)mgr.getTelveTorMgrLocal("UpgradeMgrLocal", 
				upgradeMgrLocalHomeClass == null ? (upgradeMgrLocalHomeClass = classForName("com.telvetor.vantage.system.UpgradeMgrLocalHome")) :  upgradeMgrLocalHomeClass );

		try {
			upgradeMgrLocal.doVAFWUpgrade( inputStream );
		} catch (UpgradeMgrException ex) {
			WebException ex2 = new WebException(ex);
			// The manager's error vector is copied onto the WebException, so its per-item errors
			// reach the caller along with the cause.
			ex2.setExceptionVector(ex.getErrVector());
			throw ex2;
		}		
	}
	
	@Override
	public void vaExecuteUpgrade() throws WebException, Exception {
		EJBResourceMgr mgr = EJBResourceMgr.getInstance();
		UpgradeMgrLocal upgradeMgrLocal = (UpgradeMgrLocal)mgr.getTelveTorMgrLocal("UpgradeMgrLocal", 
				upgradeMgrLocalHomeClass == null ? (upgradeMgrLocalHomeClass = classForName("com.telvetor.vantage.system.UpgradeMgrLocalHome")) :  upgradeMgrLocalHomeClass );
		try {
			upgradeMgrLocal.executeVAFWupgrade();
		} catch (UpgradeMgrException ex) {
			// Unlike vaFWUpgrade, only the cause is wrapped here; no error vector is copied.
			throw new WebException(ex);
		}	
	}
	
	@Override
	public void destroy() {
	}	
	
	private Collection checkAndGetLoginedUser() throws Exception{
		Collection loginedUser = null;
		
        EJBResourceMgr mgr = EJBResourceMgr.getInstance();
        UserAccountMgrLocal userAccountMgrLocal = (UserAccountMgrLocal)mgr.getTelveTorMgrLocal("UserAccountMgrLocal", 
        		userAccountMgrLocalHomeClass == null ? (userAccountMgrLocalHomeClass = classForName("com.telvetor.vantage.uam.UserAccountMgrLocalHome")) :  userAccountMgrLocalHomeClass );
        // vaFWUpgrade casts this result to Vector, so the call must return a Vector.
        loginedUser = userAccountMgrLocal.getAccountAllByStateDBF(UserAccountState.LOGIN);
		
		return loginedUser;
	}
	/**
	 * Null until the first lookup assigns it inside the conditional argument to
	 * getTelveTorMgrLocal; later calls reuse it.
	 */
	static Class upgradeMgrLocalHomeClass;
	static Class userAccountMgrLocalHomeClass;
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException ex) {
			// Rethrown as an Error, so a missing home class passes unchecked through the
			// UpgradeMgrException catch blocks.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
