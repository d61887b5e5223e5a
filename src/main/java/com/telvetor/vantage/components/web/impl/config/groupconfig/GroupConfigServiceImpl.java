/*
 * Web-side service that relays group configuration requests to the group configuration, topology
 * and firewall manager beans. Some calls chain two beans: device types for a scope come from
 * topology and are then handed to the group configuration manager, and a template id from the
 * group configuration manager selects the firewall ACL data. Home interface classes are cached in
 * static fields shared by all instances and loaded lazily through loadClass. Calls need no set
 * order; each fetches its beans afresh.
 */
package com.telvetor.vantage.components.web.impl.config.groupconfig;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.groupconfig.IGroupConfigService;
import com.telvetor.vantage.config.GroupConfigMgrException;
import com.telvetor.vantage.config.GroupConfigMgrLocal;
import com.telvetor.vantage.service.firewall.TelveTorFirewallConfigLocal;
import com.telvetor.vantage.topoview.TopologyMgrException;
import com.telvetor.vantage.topoview.TopologyMgrLocal;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * Looks up local manager beans on every call and reports most failures as null or false rather
 * than throwing; editing a template's tab and applying it to devices rethrow as WebException.
 */
public class GroupConfigServiceImpl extends ConfigurationServiceImpl implements IGroupConfigService {

	/**
	 * Named after the runtime class, so a subclass logs under its own name.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	
		
	public GroupConfigServiceImpl () {

	}
	
	public Collection getGroupConfigByScope(String scope) throws Exception {
		
		try {
		
			// The ternary stores the loaded class in the static field on first use and reuses it
			// afterwards. A missing class raises NoClassDefFoundError, an Error that the catch
			// (Exception) blocks below do not catch, so it leaves this method.
			GroupConfigMgrLocal groupConfig = (GroupConfigMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"GroupConfigMgrLocal",
				(groupConfigMgrLocalHomeClass == null)
				? (groupConfigMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.config.GroupConfigMgrLocalHome"))
				: groupConfigMgrLocalHomeClass);
				
			TopologyMgrLocal topology = (TopologyMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"TopologyMgrLocal",
				(topologyMgrLocalHomeClass == null)
				? (topologyMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.topoview.TopologyMgrLocalHome"))
				: topologyMgrLocalHomeClass);
			
			logger.info("getGroupConfigByScope(), scope: " + scope);
			Collection deviceTypes = topology.getAllDeviceTypeByScope(scope,false);
			// A null device type collection returns null before the group configuration manager is
			// called. An empty collection is still passed on.
			if(deviceTypes == null)
				return null;
			
			logger.info("The number of deviceTypes: " + deviceTypes.size() );
			
			return groupConfig.getGroupConfigByScope(scope, deviceTypes);
			
		} catch (TopologyMgrException e) {
			logger.debug("TopologyMgrException: " + e.getMessage(),e);
			return null;
		}
		catch(GroupConfigMgrException e) {
			logger.debug("GroupConfigMgrException: " + e.getMessage(),e);
			return null;
		}
		catch(Exception e) {
			logger.debug("Error: " + e.getMessage(),e);
			return null;
		}
		
	}
	
	/**
	 * Returns true whenever the manager call ends without throwing. Any exception gives false, and
	 * only its message is logged, not the stack trace.
	 */
	public boolean removeGroupConfigByTab(String name, String deviceName, int tabType) throws Exception {
		
		try {
			GroupConfigMgrLocal groupConfig = (GroupConfigMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"GroupConfigMgrLocal",
				(groupConfigMgrLocalHomeClass == null)
				? (groupConfigMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.config.GroupConfigMgrLocalHome"))
				: groupConfigMgrLocalHomeClass);
				
			logger.info("removeGroupConfigByTab(), scope: " + name + " deviceType: " + deviceName);
			// The deviceName argument is passed where the manager takes the device type.
			groupConfig.removeGroupConfigByScopeAndType(name,deviceName);
			
			return true;
		}
		catch (Exception e){
			logger.error("removeGroupConfigByTab: " + e.getMessage());
			logger.info("Exit removeGroupConfigByTab");						
			return false;
		}
		
	}
	
	public Map getDeviceByScope(String name, String deviceType, boolean isContainDeploy) throws Exception {
		try {
			Map deviceNames = null;
			TopologyMgrLocal topology = (TopologyMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"TopologyMgrLocal",
				(topologyMgrLocalHomeClass == null)
				? (topologyMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.topoview.TopologyMgrLocalHome"))
				: topologyMgrLocalHomeClass);
				
			logger.info("getDeviceByScope(), scope: " + name + " device: " + deviceType);
			Collection deviceIds = topology.getDeviceByTypeScope(name, deviceType,isContainDeploy);
			// The full name result is cast to Hashtable. Any other Map type fails the cast, and
			// the generic catch then turns that into a null return.
			deviceNames = (Hashtable) topology.getDeviceFullName(deviceIds);
			return deviceNames;
		}
		catch (TopologyMgrException e){
			// Falls through to the shared null return below, as does the generic catch.
			logger.debug("TopologyMgrException: " + e.getMessage());
		}
		catch (Exception e) {
			logger.error("getDeviceByScope: " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * Same lookup as getDeviceByScope but returns the raw device ids without resolving names.
	 */
	public Collection getDeviceIdByScope(String name, String deviceType, boolean isContainDeploy) throws Exception {
		try {
			Collection deviceIds = null;
			TopologyMgrLocal topology = (TopologyMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"TopologyMgrLocal",
				(topologyMgrLocalHomeClass == null)
				? (topologyMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.topoview.TopologyMgrLocalHome"))
				: topologyMgrLocalHomeClass);
				
			logger.info("getDeviceIdByScope(), scope: " + name + " device: " + deviceType);
			deviceIds = topology.getDeviceByTypeScope(name, deviceType,isContainDeploy);
			
			return deviceIds;
		}
		catch (TopologyMgrException e){
			logger.debug("TopologyMgrException: " + e.getMessage());
		}
		catch (Exception e) {
			logger.error("getDeviceIdByScope: " + e.getMessage());
		}
		return null;
	}
	
	/**
	 * The Exit debug line is reached only after a caught exception, because the success path
	 * returns true first.
	 */
	public boolean addGroupConfig(String name, String deviceType) throws Exception {

		logger.debug("Enter addGroupConfig");
		
		try {
			GroupConfigMgrLocal groupConfig = (GroupConfigMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"GroupConfigMgrLocal",
				(groupConfigMgrLocalHomeClass == null)
				? (groupConfigMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.config.GroupConfigMgrLocalHome"))
				: groupConfigMgrLocalHomeClass);
			logger.info("addGroupConfig(), scope: " + name + " deviceType: " + deviceType);
			groupConfig.addGroupConfig(name, deviceType);
			
			return true;
		} catch (GroupConfigMgrException e){
			logger.debug("GroupConfigMgrException: " + e.getMessage());
		}
		catch (Exception e) {
			logger.error("addGroupConfig: " + e.getMessage());
		}
		logger.debug("Exit addGroupConfig");
		return false;
		
	}
	
	public void editGroupConfig(String name, String deviceType, int tab, DynaBean config) throws Exception {

		logger.debug("Enter editGroupConfig");
		
		try {
			GroupConfigMgrLocal groupConfig = (GroupConfigMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"GroupConfigMgrLocal",
				(groupConfigMgrLocalHomeClass == null)
				? (groupConfigMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.config.GroupConfigMgrLocalHome"))
				: groupConfigMgrLocalHomeClass);
				
			logger.info("editGroupConfig(), scope: " + name + " deviceType: " + deviceType + " tab " + tab);
			groupConfig.editGroupConfigByTab(name,deviceType,tab,config);
		
		} catch (GroupConfigMgrException e){
			// The manager's error vector is handed to WebException, so its error list reaches the
			// caller. Other exceptions are wrapped whole.
			logger.debug("GroupConfigMgrException: " + e.getMessage());
			throw new WebException(e.getErrVector());
		}
		catch (Exception e) {
			logger.error("editGroupConfig: " + e.getMessage());
			throw new WebException(e);
		}
		// Logged only when the edit succeeds, because both catches throw.
		logger.debug("Exit editGroupConfig");
		
	}

	public void applyGroupConfigToDevices(String name, String deviceType, int tab, Collection selectedDevices, DynaBean config) throws Exception {
		
		// The log labels here use the editGroupConfig name, so log searches for this method must
		// look under that label.
		logger.debug("Enter editGroupConfig");
		
		try {
			GroupConfigMgrLocal groupConfig = (GroupConfigMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"GroupConfigMgrLocal",
				(groupConfigMgrLocalHomeClass == null)
				? (groupConfigMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.config.GroupConfigMgrLocalHome"))
				: groupConfigMgrLocalHomeClass);
				
			logger.info("editGroupConfig(), scope: " + name + " deviceType: " + deviceType + " tab " + tab);
			// A null selection only skips this log line and is still forwarded to the manager.
			if (selectedDevices != null)
				logger.info("The selected devices: " + selectedDevices.toString());
			
			// Note the argument order: config comes before selectedDevices here, the reverse of
			// this method's own signature.
			groupConfig.applyGroupConfigToDevices(name,deviceType,tab,config,selectedDevices);
		
		} catch (GroupConfigMgrException e){
			logger.debug("GroupConfigMgrException: " + e.getMessage());
			throw new WebException(e.getErrVector());
		}
		catch (Exception e) {
			logger.error("editGroupConfig: " + e.getMessage());
			throw new WebException(e);
		}
		logger.debug("Exit editGroupConfig");
		
		
	}

	/**
	 * Picks the firewall data from tabType. With 0 it returns the ACL record for the template.
	 * With 1 it returns the ACL set for setType, so tabType 1 and setType 2 call getACLSet(id, 2).
	 * Any other value returns null without an exception.
	 */
	public DynaBean getFirewallDynaBean(String name, String deviceType, int tabType, byte setType) throws Exception {
		logger.debug("Enter getTabDynaBean");
		try {
		
			GroupConfigMgrLocal groupConfig = (GroupConfigMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"GroupConfigMgrLocal",
				(groupConfigMgrLocalHomeClass == null)
				? (groupConfigMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.config.GroupConfigMgrLocalHome"))
				: groupConfigMgrLocalHomeClass);

			// The firewall bean comes from its own EJBResourceMgr accessor rather than through a
			// cached home class.
			TelveTorFirewallConfigLocal firewall = EJBResourceMgr.getTelveTorFirewallConfig();

			logger.info("getFirewallDynaBean(), scope: " + name + " deviceType: " + deviceType + " tab " + tabType);
			// A null template id is not checked here and is passed to the firewall bean as it is.
			Long templateId = groupConfig.getGroupConfigTabId(name,deviceType);
			logger.info("getFirewallDynaBean(), Template ID: " + templateId);						
			DynaBean retval = null;
			if (tabType == 0)
				retval = firewall.getACLRecord(templateId);
			else if (tabType == 1)
				retval = firewall.getACLSet(templateId,setType);
				
			return retval;
			
		} catch(Exception e) {
			logger.error("getTabDynaBean:Exception " + e.getMessage());
			logger.debug("Exit getTabDynaBean");						
			// Every failure, including a failed bean lookup, becomes null, the same result as an
			// unknown tabType.
			return null;		
		}
	}
	
	/**
	 * Returns the manager's id, or null both when no id exists and when any exception occurs.
	 */
	public Long getGroupConfigTabId(String name, String deviceType) throws Exception {
		try {
			GroupConfigMgrLocal groupConfig = (GroupConfigMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
				"GroupConfigMgrLocal",
				(groupConfigMgrLocalHomeClass == null)
				? (groupConfigMgrLocalHomeClass =
				loadClass("com.telvetor.vantage.config.GroupConfigMgrLocalHome"))
				: groupConfigMgrLocalHomeClass);
			
			Long groupConfigTabId = groupConfig.getGroupConfigTabId(name,deviceType);
			if (groupConfigTabId == null)
				return null;
				
			return groupConfigTabId;
			
		} catch (Exception e) {
			logger.error("getGroupConfigTabId:Exception " + e.getMessage());
			return null;
		}
			
	}
	// Home interface classes, resolved on first use
	static Class groupConfigMgrLocalHomeClass;
	/**
	 * Static, so the first call from any instance fills it for all later calls.
	 */
	static Class topologyMgrLocalHomeClass;
	
	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError with the
	 * same message, so it can be called inline inside the lookup ternaries without a try block.
	 * Class.forName(name) resolves through the class loader of this class.
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
		
}
