/*
 * Declares tree and topology operations: adding topologies and tree nodes, finding unmapped
 * devices by user or view, account and login checks, node removal, scope-based device lookups, and
 * topology icon creation and removal. Ids are passed as Strings throughout.
 */
package com.telvetor.vantage.components.web.interfaces.topology;

import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that TreeServiceImpl offers the web layer.
 */
public interface ITreeService {
	String testWS(String something);
	boolean addTopology(String topologyName, String description, String scope) throws Exception;
	DynaBean getUserScope(String accountId) throws Exception;
	Collection getAllTreeNodesByViewType(String view) throws Exception;
	Collection getUnMapDevicesByUID(String userID) throws Exception;
	/**
	 * getUnMapDevicesByViewType, getAllTreeNodesByTreeID and getDeviceByScope declare no checked
	 * exception, while the other lookups do.
	 */
	Collection getUnMapDevicesByViewType(String view,String userID);
	void addTreeNode(DynaBean db) throws Exception;
	Collection addTreeNodesForDevices (Collection deviceCollection, String location)throws Exception;
	boolean isAccountFolderExist(String accountID) throws Exception;
	boolean isCreator(String accountID, String loginID) throws Exception;
	boolean isLoggedin(String loginID) throws Exception;
	boolean hasVpns(String deviceID) throws Exception;
	void deleteTreeNode(String nodeID) throws Exception;
	/**
	 * Takes a device id beside the node id, while deleteTreeNode takes only the node id.
	 */
	void removeTreeNode(String nodeID,String deviceID) throws Exception;
	Collection getAllTreeNodesByTreeID (String treeID);
	Collection getDeviceByScope (String path);
	/**
	 * The three scope lookups take a path String, and the MAC lookup also takes a user id.
	 */
	Collection getDeviceIDByScope (String path) throws Exception;
	Collection getDeviceMACByScope (String path, String userID) throws Exception;
	Collection getAccountNodesByUID (String uid) throws Exception;
	/**
	 * Returns an int, while removeTopoIcon takes the icon id as a String.
	 */
	int createTopoIcon(String iconDesc,String deviceID) throws Exception;
	boolean removeTopoIcon(String iconID) throws Exception;
	void destroy();
}
