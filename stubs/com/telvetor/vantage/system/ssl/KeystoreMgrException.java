/* Stand-in for the server's API: the KeystoreMgr manager's exception. */
package com.telvetor.vantage.system.ssl;

import com.telvetor.vantage.server.ErrorVectorException;

public class KeystoreMgrException extends ErrorVectorException {
}
