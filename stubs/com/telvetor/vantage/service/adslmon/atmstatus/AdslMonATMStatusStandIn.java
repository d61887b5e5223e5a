/* Stand-in for the server's finder of ATMStatus reply records, bound as "AdslMonATMStatusLocal". */
package com.telvetor.vantage.service.adslmon.atmstatus;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonATMStatusStandIn extends AdslReplyFinder implements AdslMonATMStatusLocalHome {

	public AdslMonATMStatusStandIn() {
		super("ATMStat");
	}
}
