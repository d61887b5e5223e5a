/* Stand-in for the server's finder of LinkStatus reply records, bound as "AdslMonLinkStatusLocal". */
package com.telvetor.vantage.service.adslmon.linkstatus;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonLinkStatusStandIn extends AdslReplyFinder implements AdslMonLinkStatusLocalHome {

	public AdslMonLinkStatusStandIn() {
		super("LinkStat");
	}
}
