/* Stand-in for the server's finder of UpStrmNoise reply records, bound as "AdslMonUpStrmNoiseLocal". */
package com.telvetor.vantage.service.adslmon.upstream;

import com.telvetor.vantage.service.adslmon.AdslReplyFinder;

public class AdslMonUpStrmNoiseStandIn extends AdslReplyFinder implements AdslMonUpStrmNoiseLocalHome {

	public AdslMonUpStrmNoiseStandIn() {
		super("UpStrm");
	}
}
