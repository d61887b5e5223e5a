/*
 * Creates, lists, fetches, deletes and restores backups through the backup manager bean, which is
 * looked up again on every call. The two restore methods and backup first ask the user account
 * manager, through checkAndGetLoginedUser, for accounts in the LOGIN state, and refuse with a
 * WebException carrying that vector when any exist. Only after that check do they call the backup
 * manager. A BackupMgrException becomes a WebException with the manager's error vector; backup
 * also keeps the original exception as the cause.
 */
package com.telvetor.vantage.components.web.impl.system.maintenance;

import com.telvetor.vantage.backup.BackupMgrException;
import com.telvetor.vantage.backup.BackupMgrLocal;
import com.telvetor.vantage.backup.BackupMgrLocalHome;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.system.maintenance.IMaintenanceService;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountMgrLocalHome;
import com.telvetor.vantage.uam.UserAccountState;

import java.io.InputStream;
import java.util.Collection;
import java.util.Vector;

/**
 * Maintenance service
 */
public class MaintenanceServiceImpl implements IMaintenanceService {
	public void destroy() { }

	/**
	 * restore
	 */
	public void restore(String backupId) throws Exception {
		try {
			// The cast requires the account manager to return a Vector; another Collection type
			// throws ClassCastException.
			Vector loginedUsers = (Vector) checkAndGetLoginedUser();
			if(loginedUsers.size() > 0){
				// This WebException is not a BackupMgrException, so it passes the catch below and
				// reaches the caller with the logged-in accounts as its payload.
				throw new WebException((Object) loginedUsers);
			}
			((BackupMgrLocal) EJBResourceMgr.getInstance()
					.getTelveTorMgrLocal("BackupMgrLocal", BackupMgrLocalHome.class))
					.restoreFromVantage(backupId);
		} catch (BackupMgrException e) {
			throw new WebException(e.getErrVector());
		}
	}

	/**
	 * Same logged-in guard as restore, but the data comes from the caller's stream, which is
	 * handed to the manager and not closed here.
	 */
	public void resotre(InputStream is) throws Exception {
		try {
			Vector loginedUsers = (Vector) checkAndGetLoginedUser();
			if(loginedUsers.size() > 0){
				throw new WebException((Object) loginedUsers);
			}
			((BackupMgrLocal) EJBResourceMgr.getInstance()
					.getTelveTorMgrLocal("BackupMgrLocal", BackupMgrLocalHome.class))
					.restoreFromUser(is);
		} catch (BackupMgrException e) {
			throw new WebException(e.getErrVector());
		}
	}

	
	public boolean backup(String url, String dsc, String fbu) throws Exception {
		try {
			Vector loginedUsers = (Vector) checkAndGetLoginedUser();
			if(loginedUsers.size() > 0){
				throw new WebException((Object) loginedUsers);
			}
			return ((BackupMgrLocal) EJBResourceMgr.getInstance()
					.getTelveTorMgrLocal("BackupMgrLocal", BackupMgrLocalHome.class))
					.addBackup(url, dsc, fbu);
		} catch (BackupMgrException e) {
			// Unlike the other methods, the whole exception is kept as the cause and the error
			// vector is attached separately.
			WebException we = new WebException(e);
			we.setExceptionVector(e.getErrVector());
			throw we;
		}
	}

	
	public Object getBackupFile(String fileID) throws Exception {
		try {
			return ((BackupMgrLocal) EJBResourceMgr.getInstance()
					.getTelveTorMgrLocal("BackupMgrLocal", BackupMgrLocalHome.class))
					.getBackupFile(fileID);
		} catch (BackupMgrException e) {
			throw new WebException(e.getErrVector());
		}
	}

	
	public void delete(Collection ids) throws Exception {
		try {
			BackupMgrLocal bbi = (BackupMgrLocal) EJBResourceMgr.getInstance()
					.getTelveTorMgrLocal("BackupMgrLocal", BackupMgrLocalHome.class);
			// Deletes run from the last index down to 0; for three ids the elements at 2, 1 and 0
			// are deleted in turn. An empty collection deletes nothing, and a failure part way
			// leaves the lower-index backups in place.
			int len = ids.size();
			while (len > 0) {
				// ids must be a Vector of Strings, or the casts throw ClassCastException.
				bbi.deleteBackup((String) ((Vector) ids).elementAt(len - 1));
				len--;
			}
		} catch (BackupMgrException e) {
			throw new WebException(e.getErrVector());
		}
	}

	
	public Collection getBackupAll() throws Exception {
		try {
			return ((BackupMgrLocal) EJBResourceMgr.getInstance()
					.getTelveTorMgrLocal("BackupMgrLocal", BackupMgrLocalHome.class))
					.getBackupAll();
		} catch (BackupMgrException e) {
			throw new WebException(e.getErrVector());
		}
	}
	
	/**
	 * A non-empty result is what blocks backup and both restores.
	 */
	private Collection checkAndGetLoginedUser() throws Exception{
		return ((UserAccountMgrLocal) EJBResourceMgr.getInstance()
				.getTelveTorMgrLocal("UserAccountMgrLocal", UserAccountMgrLocalHome.class))
				.getAccountAllByStateDBF(UserAccountState.LOGIN);
				
	}

}
