/* Stand-in for the server's finder of ResetLine reply records, bound as "AdslMonResetLineLocal". */
package com.telvetor.vantage.service.adslmon.resetline;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonResetLineStandIn extends AdslReplyFinder implements AdslMonResetLineLocalHome {

	public AdslMonResetLineStandIn() {
		super("ResetLine");
	}
}
