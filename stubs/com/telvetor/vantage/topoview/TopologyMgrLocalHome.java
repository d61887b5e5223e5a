/* Stand-in for the server's API: the topology manager's home. */
package com.telvetor.vantage.topoview;

public interface TopologyMgrLocalHome {

	TopologyMgrLocal create() throws javax.ejb.CreateException;
}
