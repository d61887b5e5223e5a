/*
 * Serves the web layer's topology-tree requests by passing each call on to a TopologyMgr, a
 * user-account manager, the VPN managers or the device-config manager, each obtained through
 * EJBResourceMgr. Most methods follow one sequence: call EJBResourceMgr.getInstance(), fetch a
 * manager, make a single call, then remove() it. addTreeNodesForDevices has logic of its own. It
 * turns device beans that reached the communication server into tree-node beans, built by
 * createDynaNodeBean and typed by getNodeTypeByDeviceType. Shared state is limited to the logger
 * and the three static home-interface Class fields, which classForName fills on first use.
 */
package com.telvetor.vantage.components.web.impl.topology;

import com.telvetor.vantage.commons.Converter;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.topology.ITreeService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.service.vpn.VPNLinkMgrLocal;
import com.telvetor.vantage.service.vpneditor.VPNEditMgrLocal;
import com.telvetor.vantage.topoview.TopologyMgr;
import com.telvetor.vantage.uam.UserAccountMgrLocal;
import com.telvetor.vantage.uam.UserAccountState;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.commons.beanutils.DynaProperty;
import org.apache.log4j.Logger;

/**
 * Each method fetches its own manager and removes it after the call; on an exception remove() is
 * skipped, the error is logged, and null, false or an empty result is returned instead of
 * throwing, except in addTopology, which reports the failure as a WebException.
 */
public class TreeServiceImpl implements ITreeService{
	
	/**
	 * The logger is named after the runtime class, so a subclass logs under its own name.
	 */
	Logger log = Logger.getLogger(this.getClass());
    
    /**
     * Plain echo with no manager lookup; a null argument yields "Hello,  null".
     */
    public String testWS(String something){
    	return "Hello,  " + something;
    }
	  
    /**
     * The exit log line is reached only on success, because the catch block always rethrows as
     * WebException.
     */
    public boolean addTopology(String topologyName, String description, String scope) throws Exception  {
        log.info("Enter TreeServiceImpl.addTopology");
        boolean created;
        try {
			// The returned instance is discarded; every method calls getInstance() before using
			// the static getters.
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			created = rm.createTopology(topologyName, description, scope);
			rm.remove();
        }catch(Exception e) {
        	log.error("addTopology Exception: "+e.getMessage(), e);
        	throw new WebException(e);
        }
        log.info("Exit addTopology");
        return created;
    }

    public DynaBean getUserScope(String accountId) throws Exception  {
        log.info("Enter TreeServiceImpl.getUserScope");
        DynaBean result = null;
        try {
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();			
			result = rm.getUserScope(accountId);
			rm.remove();
        }catch(Exception e) {
        	log.error("getUserScope Exception: "+e.getMessage(), e);
        }
		log.info("Exit TreeServiceImpl.getUserScope");
        return result;
        
    }

	public Collection getAllTreeNodesByViewType(String view) throws Exception {

		log.info("Enter TreeServiceImpl.getAllTreeNodesByViewType");
	
		// The minutes:seconds:milliseconds stamps before and after the fetch time the server call;
		// the second stamp is written only when the fetch succeeds.
		log.debug("begin to get data from server :"+new java.text.SimpleDateFormat("mm:ss:SSS").format(new java.util.Date()));
		
		Collection rtn = null;
		 try {
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();			
			rtn = rm.getChildNodes(view);
			rm.remove();
			log.debug("after get data from server :"+new java.text.SimpleDateFormat("mm:ss:SSS").format(new java.util.Date()));
        }catch(Exception e) {
        	log.error("getAllTreeNodesByViewType Exception "+e.getMessage(), e);
        }
        
		log.info("exit TreeServiceImpl.getAllTreeNodesByViewType");
		return rtn;
	}
	
	public Collection getUnMapDevicesByUID(String userID) throws Exception {
		
		log.debug("Enter TreeServiceImpl.getUnMapDevicesByUID"); 
		Collection result = null;
		try {
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			result = rm.getUnMapDevicesByUID(userID);
			rm.remove();
		}catch(Exception e) {
			log.error("getUnMapDevicesByUID Exception: "+e.getMessage(), e);
		}
		log.debug("exit TreeServiceImpl.getUnMapDevicesByUID");
		return result;
	}
	
	/**
	 * The beans are changed after the manager has been removed, so each change affects only the
	 * returned objects. A null result from the manager throws in iterator(), and the method
	 * returns null. This method logs errors without the stack trace.
	 */
	public Collection getUnMapDevicesByViewType(String view,String userID) {
		
		log.debug("Enter TreeServiceImpl.getUnMapDevicesByViewType");
		Collection result = null;
		try {
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			result = rm.getUnMapDevicesByViewType(view,userID);
			rm.remove();
			
			Iterator ir = result.iterator();
			DynaBean db = null;
			
			while(ir.hasNext()){
				db = (DynaBean)ir.next();
				// Every returned bean gets the caller's userID as accountID.
				db.set("accountID",userID);
			}
			
		}catch(Exception e) {
			log.error("getUnMapDevicesByViewType Exception :"+e.getMessage());
		}
		log.debug("exit TreeServiceImpl.getUnMapDevicesByViewType");
		return result;
	}
    
    public void addTreeNode(DynaBean db) throws Exception  {
        log.debug("Enter TreeServiceImpl.addTreeNode");
        try {
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			rm.createTopoNode(db);
			rm.remove();
        }catch(Exception e) {
        	log.error("addTopoTreeNode Exception : "+e.getMessage(), e);
        }
        
        log.debug("Exit TreeServiceImpl.addTreeNode");
    }

    /**
     * Returns null for a null input; otherwise returns the same collection it was given, after
     * creating nodes for qualifying devices. The device beans are only read, never changed.
     */
    public Collection addTreeNodesForDevices (Collection deviceCollection, String location)throws Exception {
    	log.debug("Enter TreeServiceImpl.addTreeNodesForDevices");
    	if(deviceCollection==null){
    		return null;
    	}
    	
    	Iterator ir = deviceCollection.iterator(); 
    	DynaBean deviceBean = null;
    	// One node bean is reused for every device. Each qualifying device overwrites all six
    	// fields it uses, while accountID keeps its initial value.
    	DynaBean db = createDynaNodeBean();
    	String viewId = null ;
    	String nodeName = null;
    	String topoNodeId = null;
    	String viewType = "MainView";
    	String comResult = null;
    	Byte nodeType = null;
    	// without a given location the devices come from a CSV import and carry their own location
    	boolean isCSVImport = false;
    	// The flag is fixed once, before the loop, because location is reassigned per device in
    	// CSV mode; testing location again would see the previous device's value.
    	if(location == null || location.equals("")){
    		isCSVImport = true;
    	}
     	
    	try {
    		EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
    		while(ir.hasNext()){
    			deviceBean = (DynaBean)ir.next();
    			comResult =(String)deviceBean.get("comServer");
    			
    			// A missing comServer value is treated as a failure, so only an exact "Success!"
    			// string produces a node.
    			if(comResult == null ){
    				comResult = "fail";
    			}
    			if(comResult.equals("Success!")){
    				viewId = String.valueOf(Converter.MAC2SGID((String)deviceBean.get("mac")));
    				if(isCSVImport){
    					location = (String)deviceBean.get("location");
    				}
    				// Node IDs join the path and the device number, e.g. location "Root/SiteA"
    				// with viewId "42" gives "Root/SiteA:42".
    				topoNodeId = location+":"+viewId;
        			nodeName = (String)deviceBean.get("name");
        			nodeType = getNodeTypeByDeviceType((TelveTorType)deviceBean.get("type"));
        			
        			db.set("topoNodeID",topoNodeId);
        			db.set("nodeType",nodeType);
        			db.set("viewType",viewType);
        			db.set("label",nodeName);
        			db.set("path",location);
        			// deviceID is the same number as viewId, parsed back from the string form of
        			// MAC2SGID's result.
        			db.set("deviceID",new Long(viewId));
					try {
						if(isCSVImport){
							// CSV-imported devices go through a separate creation call from
							// devices placed at a given location.
							rm.createTopoNodeForCsvImport(db);
						}else{
							rm.createTopoNode(db);
						}
					}catch(Exception e) {
						log.error("addTreeNodesForDevices Exception :"+e.getMessage(), e);
					}
    			}
    		}
    		// A device whose node cannot be made is logged and skipped; the devices after it still
    		// get their nodes.
    		rm.remove();
    	}catch(Exception e) {
    		log.error("addTreeNodesForDevices Exception :"+e.getMessage(), e);
    	}
    	log.debug("Exit TreeServiceImpl.addTreeNodesForDevices");
    	return deviceCollection;
    }

    /**
     * Unlike the other methods there is no try block, so any failure in the lookup or the call
     * reaches the caller and remove() is not called.
     */
    public boolean isAccountFolderExist(String accountID) throws Exception {
			
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			boolean rst = rm.isAccountFolderExist(accountID);
			rm.remove();
			
			return rst;
    }
	
    /**
     * Returns true only when accountID equals the creator recorded on loginID's account. A null
     * accountID or an unknown login throws and ends as false. The account manager is not removed
     * here.
     */
    public boolean isCreator(String accountID, String loginID) throws Exception {
		boolean isCreator = false;
		try{
			EJBResourceMgr.getInstance();
			// The ternary stores the home class in the static field on first use and reuses it
			// after that. classForName raises NoClassDefFoundError, an Error, which the
			// catch(Exception) block does not intercept.
			UserAccountMgrLocal rmAccount = (UserAccountMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("UserAccountMgrLocal", userAccountMgrLocalHomeClass == null ? userAccountMgrLocalHomeClass = classForName("com.telvetor.vantage.uam.UserAccountMgrLocalHome") : userAccountMgrLocalHomeClass);
			
			if(accountID.equals(rmAccount.getUserAccount(loginID).getCreator())){
				isCreator = true;
			}
		}catch(Exception e){
			log.error("isCreator Exception: "+e.getMessage(), e);
		}
		return isCreator;
    }

    public boolean  isLoggedin(String loginID) throws Exception {
		boolean isLoggedin = false;
		try{
			EJBResourceMgr.getInstance();
			UserAccountMgrLocal rmAccount = (UserAccountMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("UserAccountMgrLocal", userAccountMgrLocalHomeClass == null ? userAccountMgrLocalHomeClass = classForName("com.telvetor.vantage.uam.UserAccountMgrLocalHome") : userAccountMgrLocalHomeClass);
			
			// Only the LOGIN state counts; every other state, or a failed lookup, gives false.
			if(rmAccount.getUserAccount(loginID).getState().equals(UserAccountState.LOGIN)){
				isLoggedin = true;
			}
		}catch(Exception e){
			log.error("isLoggedin Exception : "+e.getMessage(), e);
		}
		return isLoggedin;

    }

    /**
     * A device has VPNs if either source reports one, e.g. an empty tunnelList with
     * isTunnelExisted true gives true. Both managers are queried before deciding. A deviceID that
     * is not numeric throws NumberFormatException and yields false.
     */
    public boolean  hasVpns(String deviceID) throws Exception {
		boolean hasVpns = false;
		try{
			EJBResourceMgr.getInstance();
			VPNLinkMgrLocal rmVPNLink = (VPNLinkMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("VPNLinkMgrLocal", vpnLinkMgrLocalHomeClass == null ? vpnLinkMgrLocalHomeClass = classForName("com.telvetor.vantage.service.vpn.VPNLinkMgrLocalHome") : vpnLinkMgrLocalHomeClass);
			Collection tunnelLinks = (Collection)rmVPNLink.getTunnelLinkAllByDevice(new Long(deviceID)).get("tunnelList");
			
			VPNEditMgrLocal rmVPNEdit = (VPNEditMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("VPNEditMgrLocal", vpnEditMgrLocalHomeClass == null ? vpnEditMgrLocalHomeClass = classForName("com.telvetor.vantage.service.vpneditor.VPNEditMgrLocalHome") : vpnEditMgrLocalHomeClass);
			boolean tunnelEdits = rmVPNEdit.isTunnelExisted(new Long(deviceID));
			
			if((tunnelLinks == null || tunnelLinks.isEmpty()) && !tunnelEdits){
				hasVpns = false;
			}else{
				hasVpns = true;
			}
			
		}catch(Exception e){
			log.error("hasVpns Exception : "+e.getMessage(), e);		
		}
		return hasVpns;
    }

    public void deleteTreeNode(String nodeID) throws Exception {
		
		log.debug("Enter TreeServiceImpl.deleteTreeNode");
				
		try{
			
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			rm.deleteTopoNode(nodeID);
			rm.remove();
		}catch(Exception e){
			log.error("deleteTopoNode Exception: "+e.getMessage(), e);
		}
		log.debug("exit TreeServiceImpl.deleteTreeNode");
    }
    
    /**
     * Looks up both the topology and device-config managers and checks the device's alarm status
     * before deleting it. If the device is alarmed, the topology manager clears the alarm first,
     * and then the device is deleted through the config manager.
     */
    public void removeTreeNode(String nodeID,String deviceID) throws Exception {
    	log.debug("Enter TreeServiceImpl.removeTreeNode");
    	try{
    		EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			EJBResourceMgr.getInstance();
    		TelveTorDeviceConfigLocal telveTorDeviceConfig = EJBResourceMgr.getTelveTorDeviceConfigLocal();
    		if(telveTorDeviceConfig.getDeviceStatus(Long.valueOf(deviceID)).isAlarm()){
    			rm.setDeviceAlarmed(Long.valueOf(deviceID),false);
    		}
    		telveTorDeviceConfig.deleteTelveTorDevice(Long.valueOf(deviceID));
	        telveTorDeviceConfig.remove();
			rm.remove();    		
			
    	}catch(TelveTorDeviceConfigException e){
    		log.error("removeTopoNode TelveTorDeviceConfigException: "+e.getMessage(), e);
    	}catch(Exception e){
    		log.error("removeTopoNode Exception: "+e.getMessage(), e);
    	}
    	log.debug("Exit TreeServiceImpl.removeTreeNode");
    }
	
    public Collection getAllTreeNodesByTreeID (String treeID) {
		log.debug("Enter TreeServiceImpl.getAllTreeNodesByTreeID");
		Collection result =  null;
		try{
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			result = rm.getTopoNodeAllByTreeID(treeID);
			rm.remove();
		}catch(Exception e){
			log.error("getAllTreeNodesByTreeID Exception: "+e.getMessage(), e);
		}
		log.debug("Enter TreeServiceImpl.getAllTreeNodesByTreeID");
		return result;
	}
    
    /**
     * Uses the manager's getDeviceNodeByScope, while getDeviceIDByScope below uses
     * getDeviceByScope.
     */
    public Collection getDeviceByScope (String path) {
		log.debug("Enter TreeServiceImpl.getDeviceByScope");
		Collection result =  null;
		try{
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			result = rm.getDeviceNodeByScope(path);
			rm.remove();
		}catch(Exception e){
			log.error("getDeviceByScope Exception:"+e.getMessage(), e);
		}
		log.debug("exit TreeServiceImpl.getDeviceByScope");
		return result;
	}
    public Collection getDeviceIDByScope (String path) throws Exception {
		log.debug("Enter TreeServiceImpl.getDeviceByScope");
		Collection result =  null;
        try {
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			result = rm.getDeviceByScope(path);
			rm.remove();
        }catch(Exception e) {
        	log.error("getDeviceIDByScope Exception:"+e.getMessage(), e);
        }
		log.debug("exit TreeServiceImpl.getDeviceByScope");
		return result;
	}
    
    /**
     * Starts from an empty Vector, so this method never returns null. A failure partway through
     * returns the MAC strings already collected, in iteration order.
     */
    public Collection getDeviceMACByScope (String path, String userID) throws Exception {
		log.debug("Enter TreeServiceImpl.getDeviceMACByScope");
		Collection result =  new Vector();
        try {
			Collection ds = null;
        	EJBResourceMgr.getInstance();
    		TelveTorDeviceConfigLocal telveTorDeviceConfig = EJBResourceMgr.getTelveTorDeviceConfigLocal();
			// Paths containing "@TypeView" are resolved per user through the type-view filter.
			// Other paths use the plain scope filter, and no filter argument is passed in either
			// case.
			if(path.indexOf("@TypeView")!=-1){
	    		ds = telveTorDeviceConfig.getTypeViewDeviceFilter(userID,path,null);
			}else{
	    		ds = telveTorDeviceConfig.getTelveTorDeviceByScopeFilter(path,null);
			} 
			telveTorDeviceConfig.remove();
			if(ds != null){
				Iterator ir = ds.iterator();
	        	DynaBean db = null;
	        	while(ir.hasNext()){
	        		db = (DynaBean)ir.next();
	        		String tmp = (String)db.get("mac");
	        		log.info("mac:" + tmp);
	        		result.add((String)db.get("mac"));
	        	}
			}
        }catch(Exception e) {
        	log.error("getDeviceMACByScope Exception:"+e.getMessage(), e);
        }
		log.debug("exit TreeServiceImpl.getDeviceMACByScope");
		return result;
	}
    
	public Collection getAccountNodesByUID (String uid) throws Exception {
		log.debug("Enter TreeServiceImpl.getAccountNodesByUID"); 
		Collection result = null;
		try {
			EJBResourceMgr.getInstance();
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			result = rm.getAccountNodeByUID(uid);
			rm.remove();
		}catch(Exception e){
			log.error("getAccountNodesByUID Exception:"+e.getMessage());
		}
		log.debug("exit TreeServiceImpl.getAccountNodesByUID");
		return result;
	}

	/**
	 * Skips EJBResourceMgr.getInstance(), unlike the other methods. On any failure it returns 1,
	 * and 0 remains only if the manager itself returns 0.
	 */
	public int createTopoIcon(String iconDesc,String deviceID) throws Exception {
		int iconID = 0;
		try {
			log.info("createTopoIcon, deviceId: "+deviceID);
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			iconID = rm.createTopoIcon(iconDesc,deviceID);
			rm.remove();
		} catch(Exception e) {
			log.error("createTopoIcon-Exception: " + e.getMessage());
			iconID = 1;
		}
		return iconID;
	}

	/**
	 * Returns false when the lookup or the removal throws; otherwise it returns the manager's own
	 * answer.
	 */
	public boolean removeTopoIcon(String iconID) throws Exception {
		boolean success = false;
		try {
			log.info("removeTopoIcon, deviceId: "+iconID);
			TopologyMgr rm = EJBResourceMgr.getTopologyMgr();
			success = rm.removeTopoIcon(iconID);
			rm.remove();
		} catch(Exception e) {
			log.error("removeTopoIcon-Exception: " + e.getMessage());
		}
		return success;
	}

    public void destroy() {}
    
    /**
     * Builds a fresh bean for each call with seven typed properties, including accountID, which
     * addTreeNodesForDevices never sets. It returns null if class resolution or instantiation
     * fails.
     */
    protected DynaBean createDynaNodeBean() {
        DynaBean bean = null;
        try {
            DynaProperty[] properties = {
                    		new DynaProperty("topoNodeID", Class.forName("java.lang.String")),
                    		new DynaProperty("nodeType", Class.forName("java.lang.Byte")),
                    		new DynaProperty("viewType", Class.forName("java.lang.String")),
                    		new DynaProperty("label", Class.forName("java.lang.String")),
                    		new DynaProperty("path", Class.forName("java.lang.String")),
                    		new DynaProperty("deviceID", Class.forName("java.lang.Long")),
                    		new DynaProperty("accountID", Class.forName("java.lang.String"))
                    	   };
            DynaClass beanClass = new BasicDynaClass("DynaTreeNodeFormBean", null,properties);
            bean = beanClass.newInstance();
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
        return bean;
    }

	/**
	 * The checks run in order, so a type that both predicates accept is given 3. Any type matching
	 * neither predicate gets 5, and a null deviceType throws before any check.
	 */
	protected Byte getNodeTypeByDeviceType(TelveTorType deviceType){
		Byte nodeType = null;
		short devType = deviceType.getType();
		if(TelveTorType.isZyWall(devType)){
			nodeType = new Byte((byte) 3);
		}else if(TelveTorType.isADSL(devType)){
			nodeType = new Byte((byte) 4);
		}else{
			nodeType = new Byte((byte) 5);
		}
		return nodeType;
	}
	
	// home interface classes, looked up lazily on first use
	static Class  userAccountMgrLocalHomeClass;
	static Class  vpnLinkMgrLocalHomeClass;
	static Class  vpnEditMgrLocalHomeClass;
    
 	/**
 	 * Turns the checked ClassNotFoundException into an Error, so the lookup can sit inside the
 	 * lazy-caching ternary expressions without a try block.
 	 */
 	static Class classForName(String className){
	 	try{
	 		return Class.forName(className);
	 	}catch (ClassNotFoundException x){
	 		throw new NoClassDefFoundError(x.getMessage());
	 	}
 	}
    
}
