/* Stand-in for the server's API: the VPN 11d policy manager of a device. */
package com.telvetor.vantage.service.vpn11;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface Vpn11MgrLocal {

	DynaBean getGlobalSettings(Long deviceId);

	void setGlobalSettings(Long deviceId, DynaBean setting, boolean flag);

	DynaBean getIpsecNatRules(Long deviceId, int ikeOffset);

	void setIpsecNatRules(Long deviceId, DynaBean rule, boolean flag);

	Collection getManualPolicyList(Long deviceId);

	DynaBean getManualPolicy(Long deviceId, int idx);

	void deleteManualPolicy(Long deviceId, int idx, boolean flag) throws Vpn11MgrException;

	void setManualPolicy(Long deviceId, DynaBean policy, boolean flag) throws Vpn11MgrException;

	Collection getIkePolicyList(Long deviceId);

	void deleteIkePolicy(Long deviceId, int idx, boolean flag) throws Vpn11MgrException;

	void deleteIpsecPolicy(Long deviceId, int offset, boolean isIpsecOffset) throws Vpn11MgrException;

	void setIkePolicy(Long deviceId, DynaBean policy, boolean flag) throws Vpn11MgrException;

	void setIpsecPolicy(Long deviceId, DynaBean policy, boolean flag) throws Vpn11MgrException;

	boolean moveIpsecPolicy(Long deviceId, int priority, int destIkeIdx) throws Vpn11MgrException;

	DynaBean getIpsecPolicy(Long deviceId, int priority);

	DynaBean getIkePolicy(Long deviceId, int idx);

	Collection getCertificateList(Long deviceId);

	Collection getIpsecPolicyList(Long deviceId, int parentProposal);

	Collection getSimpleIkePolicyList(Long deviceId);
}
