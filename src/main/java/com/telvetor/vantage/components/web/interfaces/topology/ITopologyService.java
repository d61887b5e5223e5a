/*
 * Declares adding, editing and deleting topology views, listing them per account, converting a
 * collection, and finding available admins.
 */
package com.telvetor.vantage.components.web.interfaces.topology;

import java.util.Collection;
import java.util.Vector;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that TopologyServiceImpl offers the web layer.
 */
public interface ITopologyService {
	boolean addTopology(DynaBean vo) throws Exception;
	boolean editTopology(String topoViewId, String topoViewName) throws Exception;
	boolean deleteTopology(String topoViewId) throws Exception;
	Collection getTopologyByAccount(String uid) throws Exception;
	void destroy();
	/**
	 * Returns a Vector built from a Collection argument and declares no checked exception, unlike
	 * the other data methods.
	 */
	Vector convertLocalToBean(Collection c);
	Collection getAvailableAdmin(String tuid) throws Exception;
}
