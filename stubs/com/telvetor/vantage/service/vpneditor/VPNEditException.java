/* Stand-in for the server's API: failure of the VPN editor manager. */
package com.telvetor.vantage.service.vpneditor;

import com.telvetor.vantage.server.ErrorVectorException;

public class VPNEditException extends ErrorVectorException {

	public VPNEditException(int errCode, String source) {
		super(errCode, source);
	}
}
