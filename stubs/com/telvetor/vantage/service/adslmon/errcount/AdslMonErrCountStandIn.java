/* Stand-in for the server's finder of ErrCount reply records, bound as "AdslMonErrCountLocal". */
package com.telvetor.vantage.service.adslmon.errcount;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonErrCountStandIn extends AdslReplyFinder implements AdslMonErrCountLocalHome {

	public AdslMonErrCountStandIn() {
		super("ErrCount");
	}
}
