package com.telvetor.vantage.components.web.impl.config.firewall;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.firewall.IFirewallService;
import com.telvetor.vantage.service.firewall.TelveTorFirewallConfigLocal;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;

/**
 * Web-layer firewall service. Every method hands its arguments straight to the
 * TelveTorFirewallConfigLocal held in config, and exceptions from it reach the caller unchanged.
 */
public class FirewallServiceImpl extends ConfigurationServiceImpl implements IFirewallService{
	private Logger log = Logger.getLogger(getClass());
	/**
	 * Looked up once per instance at construction. All calls on this instance then share the same
	 * local interface.
	 */
	private TelveTorFirewallConfigLocal config = EJBResourceMgr.getTelveTorFirewallConfig();
	
	public DynaBean getACLRecord(Long id) throws Exception {
		log.debug(getClass()+".getACLRecord() id=" + id);
		return config.getACLRecord(id);
	}
	
	/**
	 * get a rule set.
	 * @param id device's id
	 * @param type the rule set type
	 * @return the rule set.
	 * @throws Exception
	 */
	public DynaBean getACLSet(Long id, byte type) throws Exception {
		return config.getACLSet(id, type);
	}
	
	public void removeACLRule(Long id, byte type, Collection ruleNums) throws Exception {
		config.removeACLRule(id, type, ruleNums);
	}
	
	/**
	 * move rules from one position to another of a rule set
	 * @param id device's id.
	 * @param type the rule set type
	 * @param ruleNums a collection of the indice of rules.
	 * @param to_priority rules will be moved to this priority.
	 * @param moveToUp not used; true is always passed on.
	 */
	public void moveACLRules(Long id, byte type, Collection ruleNums, int to_priority, boolean moveToUp) throws Exception {
		config.moveACLRules(id, type, ruleNums, to_priority, true);
	}

	/**
	 * just move a single rule to the destination priority.
	 * @param id device's id.
	 * @param type the rule set type
	 * @param fromPriority specify which rule to be moved. (priority.)
	 * @param toPriority specify where the rule will move to. (priority.)
	 */
	public void moveSingleRule(Long id, byte type, int fromPriority, int toPriority) throws Exception {
		config.moveSingleRule(id, type, fromPriority, toPriority);
	}
	
	public void editACLRecord(Long id, DynaBean aclRecord, Collection aclSetItemIndexsToDelete) throws Exception{
		config.editACLRecord(id, aclRecord, aclSetItemIndexsToDelete);
	}
	
	/**
	 * edit a rule set.
	 * @param id device's id.
	 * @param aclSetRecord the record of the new rule set
	 * @param indexsToDelete a collection of rule index to be deleted.
	 */
	public void editACLSet(Long id, DynaBean aclSetRecord, Collection indexsToDelete)throws Exception{
		config.editACLSet(id, aclSetRecord, indexsToDelete);
	}
	
	public boolean checkACLInfo(Long id, Byte aclType, String ruleInfo) throws Exception {
		// A null id throws NullPointerException here. The length counts decimal digits plus any
		// minus sign, so 100000000000 (12 characters) is checked and 99 is not.
		String deviceId = id.toString();
		log.debug("device id length =" + deviceId.length());
		//only device ids of length 12 are checked, all others pass.
		if(deviceId.length() == 12){
			return config.checkACLInfo(id, aclType, ruleInfo);
		} else {
			return true;
		}
	}
	
	/**
	 * get the default properties of a rule by type.
	 * @param id device's id
	 * @param type the property type
	 * @return an object, you can use its getMap or get method to retrieve the property
	 * @throws Exception
	 */
	public DynaBean retrieveACLRuleDefault(Long id, byte type)throws Exception{
		return config.retrieveACLRuleDefault(id, type);
	}
	
	/**
	 * converts service names into service information.
	 * @param id device's id.
	 * @param serviceNames service names of a rule.
	 * @return a collection of service information.
	 * @throws Exception
	 */
	public Collection serviceNamesToServiceInfo(Long id, Collection serviceNames)throws Exception{
		return config.serviceNamesToServiceInfo(id, serviceNames);
	}
	
	public boolean addACLRule(Long id, DynaBean ruleRecord)throws Exception{
		return config.addACLRule(id, ruleRecord);
	}
	
	public boolean editACLRule(Long id, DynaBean ruleRecord, Collection indice)throws Exception{
		return config.editACLRule(id, ruleRecord, indice);
	}
	
	public DynaBean getACLRule(Long id, byte type, int ruleIndex)throws Exception{
		return config.getACLRule(id, type, ruleIndex);
	}
	
	public DynaBean getService(Long id, String name) throws Exception{
		return config.getService(id, name);
	}
	
	/**
	 * Unlike the Byte overload above, this one applies no length filter and always asks config.
	 */
	public boolean checkACLInfo(Long id, String name, String oldName) throws Exception{
		return config.checkACLInfo(id, name, oldName);
	}
	
	public void removeService(Long id, String name) throws Exception{
		config.removeService(id, name);
	}

	/**
	 * Any ActionForm that is not a DynaActionForm fails with ClassCastException before config is
	 * reached.
	 */
	public void editService(Long id, String oldServiceName, ActionForm serviceRecord, Collection members) throws Exception{
		config.editService(id, oldServiceName, (DynaActionForm)serviceRecord, members);
	}
	
	/**
	 * Same cast rule as editService: only a DynaActionForm is accepted.
	 */
	public void addService(Long id, ActionForm serviceRecord) throws Exception{
		config.addService(id, (DynaActionForm)serviceRecord);
	}
	
	public void applyFirewallBB(Long id, Long fwBBID) throws Exception{
		config.applyFirewallBB(id, fwBBID);
	}
	
	public boolean checkRuleNum(Long id) throws Exception{
		return config.checkRuleNum(id);
	}
	
	public boolean checkServiceNum(Long id) throws Exception{
		return config.checkServiceNum(id);
	}
}
