/* Stand-in for the server's API: the topology manager (views, the device tree, topology icons). */
package com.telvetor.vantage.topoview;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface TopologyMgr {

	boolean createTopology(DynaBean view);

	/** Adds the folder name under the scope. */
	boolean createTopology(String name, String description, String scope);

	boolean editTopology(String topoViewId, String topoViewName);

	boolean deleteTopology(String topoViewId);

	Collection getAvailableAdmin(String topoViewId);

	DynaBean getUserScope(String accountId);

	Collection getChildNodes(String viewType);

	Collection getUnMapDevicesByUID(String uid);

	Collection getUnMapDevicesByViewType(String viewType, String uid);

	void createTopoNode(DynaBean node);

	void createTopoNodeForCsvImport(DynaBean node);

	void deleteTopoNode(String topoNodeId);

	boolean isAccountFolderExist(String accountId);

	void setDeviceAlarmed(Long deviceId, boolean alarmed);

	Collection getTopoNodeAllByTreeID(String treeId);

	Collection getDeviceNodeByScope(String scope);

	Collection getDeviceByScope(String scope);

	Collection getAccountNodeByUID(String uid);

	int createTopoIcon(String iconDesc, String deviceId);

	boolean removeTopoIcon(String iconId);

	Collection getTopoIconByUID(String uid);

	Collection getTopoIconByDeviceId(String deviceId);

	void updateTopoIconInfoPos(String iconId, int x, int y) throws TopologyMgrException;

	void remove();
}
