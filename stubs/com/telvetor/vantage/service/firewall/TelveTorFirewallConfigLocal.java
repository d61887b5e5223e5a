/* Stand-in for the server's API: the firewall configuration manager. */
package com.telvetor.vantage.service.firewall;

import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface TelveTorFirewallConfigLocal {

	TelveTorType getDeviceType(Long id);

	DynaBean getACLRecord(Long id);

	void editACLRecord(Long id, DynaBean aclRecord, Collection aclSetTypesToDelete);

	DynaBean getACLSet(Long id, byte type);

	void editACLSet(Long id, DynaBean aclSet, Collection ruleIndexesToDelete);

	DynaBean retrieveACLRuleDefault(Long id, byte type);

	boolean addACLRule(Long id, DynaBean rule);

	DynaBean getACLRule(Long id, byte type, int ruleIndex);

	boolean editACLRule(Long id, DynaBean rule, Collection ruleIndexes);

	void removeACLRule(Long id, byte type, Collection ruleIndexes);

	void moveACLRules(Long id, byte type, Collection ruleIndexes, int toPriority, boolean moveToUp);

	void moveSingleRule(Long id, byte type, int fromPriority, int toPriority);

	boolean checkACLInfo(Long id, Byte type, String ruleName);

	boolean checkACLInfo(Long id, String serviceName, String oldServiceName);

	DynaBean getService(Long id, String name);

	void addService(Long id, DynaBean service);

	void editService(Long id, String oldName, DynaBean service, Collection members);

	void removeService(Long id, String name);

	Collection serviceNamesToServiceInfo(Long id, Collection names);

	void applyFirewallBB(Long id, Long bbId) throws TelveTorDeviceConfigException;

	boolean checkRuleNum(Long id);

	boolean checkServiceNum(Long id);
}
