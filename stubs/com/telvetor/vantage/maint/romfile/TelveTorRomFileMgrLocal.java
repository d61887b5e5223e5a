/* Stand-in for the server's API: the ROM file manager. */
package com.telvetor.vantage.maint.romfile;

import java.io.InputStream;
import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface TelveTorRomFileMgrLocal {
	String detectResult(long sgid);

	String RomStatus(long sgid);

	void remove();

	void backupToVantage(DynaBean romFileInfo, String url);

	void backupToComputer(long sgid);

	String UrlRetr(long sgid);

	void deleteTelveTorRomFile(Collection romFileInfos) throws TelveTorRomFileMgrException;

	DynaBean getRomFileByDevice(long sgid, String userid) throws TelveTorRomFileMgrException;

	void uploadFromVantage(DynaBean fileForm, long sgid);

	void uploadFromUser(InputStream in, long sgid);
}
