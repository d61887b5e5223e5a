/*
 * Firewall settings reached through a Long id that leads every call. Access-control rules live in
 * sets chosen by a type byte and are read, added, edited, removed and reordered by index or
 * priority. Named services are read, added, edited and removed by name. A firewall building block
 * is applied by its own id.
 */
package com.telvetor.vantage.components.web.interfaces.config.firewall;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;
import org.apache.struts.action.ActionForm;

/**
 * The service that FirewallServiceImpl offers the web layer.
 */
public interface IFirewallService extends IConfigurationService {
	DynaBean getACLRecord(Long id) throws Exception;
	/**
	 * The type byte selects which rule set is returned.
	 */
	DynaBean getACLSet(Long id, byte type) throws Exception;
	void removeACLRule(Long id, byte type, Collection ruleNums) throws Exception;
	/**
	 * Moves the rules listed in ruleNums together; to_priority and moveToUp give where they land.
	 */
	void moveACLRules(Long id, byte type, Collection ruleNums, int to_priority, boolean moveToUp) throws Exception;
	void moveSingleRule(Long id, byte type, int fromPriority, int toPriority) throws Exception;
	void editACLRecord(Long id, DynaBean aclRecord, Collection aclSetItemIndexsToDelete) throws Exception;
	void editACLSet(Long id, DynaBean aclSetRecord, Collection indexsToDelete)throws Exception;
	/**
	 * This overload checks rule info within the set of aclType.
	 */
	boolean checkACLInfo(Long id, Byte aclType, String ruleInfo) throws Exception;
	DynaBean retrieveACLRuleDefault(Long id, byte type)throws Exception;
	Collection serviceNamesToServiceInfo(Long id, Collection serviceNames)throws Exception;
	/**
	 * Adds and edits report their result as a boolean.
	 */
	boolean addACLRule(Long id, DynaBean ruleRecord)throws Exception;
	boolean editACLRule(Long id, DynaBean ruleRecord, Collection indice)throws Exception;
	DynaBean getACLRule(Long id, byte type, int ruleIndex)throws Exception;
	DynaBean getService(Long id, String name) throws Exception;
	/**
	 * This overload takes a new and an old name instead of a set type and rule info.
	 */
	boolean checkACLInfo(Long id, String name, String oldName) throws Exception;
	void removeService(Long id, String name) throws Exception;
	void editService(Long id, String oldServiceName, ActionForm serviceRecord, Collection members) throws Exception;
	void addService(Long id, ActionForm serviceRecord) throws Exception;
	/**
	 * fwBBID is the id of the building block applied to id.
	 */
	void applyFirewallBB(Long id, Long fwBBID) throws Exception;
	boolean checkRuleNum(Long id) throws Exception;
	boolean checkServiceNum(Long id) throws Exception;
}
