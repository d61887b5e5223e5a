/* Stand-in for the server's API: the ROM file manager's exception. */
package com.telvetor.vantage.maint.romfile;

import com.telvetor.vantage.server.ErrorVectorException;

public class TelveTorRomFileMgrException extends ErrorVectorException {
}
