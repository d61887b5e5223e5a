/* Stand-in for the server's API: home of the backup manager. */
package com.telvetor.vantage.backup;

public interface BackupMgrLocalHome {
	BackupMgrLocal create() throws javax.ejb.CreateException;
}
