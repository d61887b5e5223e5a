/* Stand-in for the server's API: the server backup manager. */
package com.telvetor.vantage.backup;

import java.io.InputStream;
import java.util.Collection;

public interface BackupMgrLocal {
	void restoreFromVantage(String backupId) throws BackupMgrException;

	void restoreFromUser(InputStream is) throws BackupMgrException;

	boolean addBackup(String url, String dsc, String fbu) throws BackupMgrException;

	Object getBackupFile(String fileID) throws BackupMgrException;

	void deleteBackup(String id) throws BackupMgrException;

	Collection getBackupAll() throws BackupMgrException;
}
