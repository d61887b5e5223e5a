/*
 * Web-tier facade for topology views that delegates to the topology and user-account managers
 * obtained from EJBResourceMgr. After each TopologyMgr call the manager is released with remove().
 * Exceptions are caught and logged, so callers get false or null rather than an exception despite
 * the throws clauses. getTopologyByAccount passes the account's TopoViewLocal entries through
 * convertLocalToBean to produce TopoViewForm beans. The logger is the only state kept between
 * calls.
 */
package com.telvetor.vantage.components.web.impl.topology;

import com.telvetor.vantage.commons.TopoViewForm;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.interfaces.topology.ITopologyService;
import com.telvetor.vantage.topoview.TopoViewLocal;
import com.telvetor.vantage.topoview.TopologyMgr;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountMgrLocalHome;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class TopologyServiceImpl implements ITopologyService
{
	Logger log = Logger.getLogger(this.getClass());
	
	
	public boolean addTopology(DynaBean vo) throws Exception
	{
		log.debug("Enter TopologyServiceImpl.addTopology");
		try{
			TopologyMgr topologyMgr = EJBResourceMgr.getInstance().getTopologyMgr();
			try {
				// The finally block releases the manager before the result is returned, and also
				// when createTopology throws; that exception is then logged and false returned.
				return topologyMgr.createTopology(vo);
			} finally {
				topologyMgr.remove();
			}
		}catch (Exception e)
		{	
			log.error("addTopology Exception: "+e.getMessage(),e);
		}
		// Reached only after an exception, because a normal run returns inside the try.
		log.debug("exit TopologyServiceImpl.addTopology");
		return false;
		
	}
	
	
	
	public boolean editTopology(String topoViewId, String topoViewName) throws Exception
	{
		log.debug("Enter TopologyServiceImpl.editTopology");
		try{
			TopologyMgr topologyMgr = EJBResourceMgr.getInstance().getTopologyMgr();
			boolean b= topologyMgr.editTopology(topoViewId, topoViewName);
			// The result is held in b so that remove() can run before returning it.
			topologyMgr.remove();
			return b;
		}catch (Exception e)
		{	
			log.error(e.getMessage());
		}
		log.debug("exit TopologyServiceImpl.editTopology");
		return false;
		
	}
	
	public boolean deleteTopology(String topoViewId)
	throws Exception {
		log.debug("Enter TopologyServiceImpl.deleteTopology");
		try{
			TopologyMgr topologyMgr = EJBResourceMgr.getInstance().getTopologyMgr();
			boolean result = topologyMgr.deleteTopology(topoViewId);
			topologyMgr.remove();
			return result;
		} catch (Exception e)
		{
			log.error("deleteTopology Exception :"+e.getMessage(),e);
		}
		log.debug("exit TopologyServiceImpl.deleteTopology");

		// False covers both a refusal from the manager and a logged exception, so callers cannot
		// tell them apart.
		return false;
	}
	
	
	public Collection getTopologyByAccount(String uid) throws Exception{
		log.debug("Enter TopologyServiceImpl.getTopologyByAccount");
		
		Vector returnValue = null;

		try{			
			
			UserAccountMgrLocal userAccountMgrLocal = (UserAccountMgrLocal)
				EJBResourceMgr.getInstance().getTelveTorMgrLocal("UserAccountMgrLocal",UserAccountMgrLocalHome.class);
			
			Collection c = userAccountMgrLocal.getTopoViewByUid(uid);
			
			// A null collection from the account manager leaves the result null, while an empty
			// one yields an empty Vector.
			if (c!=null) {
				Vector topoViews = new Vector();
				topoViews.addAll(c);
				returnValue = convertLocalToBean(topoViews);
			}
		}catch (Exception e)
		{
			log.error("getTopologyByAccount Exception : "+e.getMessage(),e);
			// Failure also gives null, the same as an account with no views.
			returnValue = null;
		}
		
		log.debug("Exit TopologyServiceImpl.getTopologyByAccount");

		return returnValue;
	}



	public void destroy()
	{
		
		
	}

	/**
	 * Converts TopoViewLocal entries into TopoViewForm beans.
	 * @param c collection of TopoViewLocal
	 * @return vector of TopoViewForm
	 */
	public Vector convertLocalToBean(Collection c)
	{
		Vector v = new Vector();

		// Null or empty input returns an empty Vector, never null.
		if(c!= null && !c.isEmpty()){
			for (Iterator it = c.iterator(); it.hasNext();)
			{
				// Every element must be a TopoViewLocal, or the cast throws ClassCastException.
				TopoViewLocal topoViewLocal = (TopoViewLocal) it.next();
				TopoViewForm topoViewForm = new TopoViewForm();
				topoViewForm.setTopoViewID(topoViewLocal.getTopoViewID());
				topoViewForm.setName(topoViewLocal.getName());
				topoViewForm.setNote(topoViewLocal.getNote());
				v.add(topoViewForm);
			}
		}
		return v;
	}

	public Collection getAvailableAdmin(String tuid) throws Exception{
		log.debug("Enter getAvailableAdmin");
		Collection returnValue = null;
		
		try{
			log.debug("Enter TopologyServiceImpl.getAvailableAdmin");
			
			TopologyMgr topologyMgr = EJBResourceMgr.getInstance().getTopologyMgr();
			
			try {
				// The finally block releases the manager even if the lookup throws.
				returnValue=topologyMgr.getAvailableAdmin(tuid);
			} finally {
				topologyMgr.remove();
			}
		} catch (Exception e){
			log.error("getAvailableAdmin Exception:"+e.getMessage(),e);
			returnValue = null;
		}
		
		
		log.debug("Exit TopologyServiceImpl.getAvailableAdmin");

		// Null here means either that the manager returned null or that an exception was logged.
		return returnValue;
	}



}
