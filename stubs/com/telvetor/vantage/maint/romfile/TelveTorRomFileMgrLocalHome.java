/* Stand-in for the server's API: home of the ROM file manager. */
package com.telvetor.vantage.maint.romfile;

public interface TelveTorRomFileMgrLocalHome {
	TelveTorRomFileMgrLocal create() throws javax.ejb.CreateException;
}
