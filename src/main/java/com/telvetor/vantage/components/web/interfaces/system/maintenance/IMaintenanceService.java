/*
 * Declares restore by a backup id or from a stream, backup to a url with two further Strings,
 * fetching a file, deleting by ids, and listing backups.
 */
package com.telvetor.vantage.components.web.interfaces.system.maintenance;

import java.io.InputStream;
import java.util.Collection;

/**
 * The service that MaintenanceServiceImpl offers the web layer.
 */
public interface IMaintenanceService {
	void destroy();
	void restore(String backupId) throws Exception;
	void resotre(InputStream is) throws Exception;
	boolean backup(String url, String dsc, String fbu) throws Exception;
	/**
	 * Returns an untyped Object, so callers must cast the fetched file.
	 */
	Object getBackupFile(String fileID) throws Exception;
	void delete(Collection ids) throws Exception;
	Collection getBackupAll() throws Exception;
}
