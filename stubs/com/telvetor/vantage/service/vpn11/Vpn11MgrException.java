/* Stand-in for the server's API: failure of the VPN 11d policy manager. */
package com.telvetor.vantage.service.vpn11;

import com.telvetor.vantage.server.ErrorVectorException;

public class Vpn11MgrException extends ErrorVectorException {
}
