/* Stand-in for the server's finder of DnStrmNoise reply records, bound as "AdslMonDnStrmNoiseLocal". */
package com.telvetor.vantage.service.adslmon.downstream;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonDnStrmNoiseStandIn extends AdslReplyFinder implements AdslMonDnStrmNoiseLocalHome {

	public AdslMonDnStrmNoiseStandIn() {
		super("DnStrm");
	}
}
