/* Stand-in for the server's API: the topology manager as device registration and group configuration use it. */
package com.telvetor.vantage.topoview;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

public interface TopologyMgrLocal {

	boolean checkDeviceNameIsDup(String owner, String name);

	/** The entries of names (device beans or names) whose name the owner already uses, as beans. */
	Collection checkDeviceNameIsDup(String owner, Vector names);

	/** The type labels of the devices in the scope. */
	Collection getAllDeviceTypeByScope(String scope, boolean isContainDeploy) throws TopologyMgrException;

	/** The ids of the devices of that type label in the scope. */
	Collection getDeviceByTypeScope(String scope, String deviceType, boolean isContainDeploy) throws TopologyMgrException;

	/** A Hashtable of device id to device name. */
	Map getDeviceFullName(Collection deviceIds);
}
