/* Stand-in for the server's finder of LpBackTest reply records, bound as "AdslMonLpBackTestLocal". */
package com.telvetor.vantage.service.adslmon.loopback;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonLpBackTestStandIn extends AdslReplyFinder implements AdslMonLpBackTestLocalHome {

	public AdslMonLpBackTestStandIn() {
		super("LpBkTest");
	}
}
