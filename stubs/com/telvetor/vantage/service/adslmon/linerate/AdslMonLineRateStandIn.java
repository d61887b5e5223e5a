/* Stand-in for the server's finder of LineRate reply records, bound as "AdslMonLineRateLocal". */
package com.telvetor.vantage.service.adslmon.linerate;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonLineRateStandIn extends AdslReplyFinder implements AdslMonLineRateLocalHome {

	public AdslMonLineRateStandIn() {
		super("LineRate");
	}
}
