/* Stand-in for the server's finder of StandMode reply records, bound as "AdslMonStandModeLocal". */
package com.telvetor.vantage.service.adslmon.standmode;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonStandModeStandIn extends AdslReplyFinder implements AdslMonStandModeLocalHome {

	public AdslMonStandModeStandIn() {
		super("StandMode");
	}
}
