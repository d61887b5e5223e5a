/* Stand-in for the server's API: the topology manager's error. */
package com.telvetor.vantage.topoview;

import com.telvetor.vantage.server.ErrorVectorException;

public class TopologyMgrException extends ErrorVectorException {

	public TopologyMgrException(int errCode, String source) {
		super(errCode, source);
	}
}
