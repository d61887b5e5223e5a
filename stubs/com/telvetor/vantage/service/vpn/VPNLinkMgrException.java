/* Stand-in for the server's API: failure of the VPN tunnel-link manager. */
package com.telvetor.vantage.service.vpn;

import com.telvetor.vantage.server.ErrorVectorException;

public class VPNLinkMgrException extends ErrorVectorException {

	public VPNLinkMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
