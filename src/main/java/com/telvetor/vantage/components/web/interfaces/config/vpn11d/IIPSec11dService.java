/*
 * Extends IConfigurationService with device-keyed getters, setters, deletes, a move and list
 * queries. Every method takes a Long device id first and declares a checked Exception. Single
 * items are addressed by int offsets or a priority, and lists come back as raw Collections that
 * callers must cast.
 */
package com.telvetor.vantage.components.web.interfaces.config.vpn11d;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that IPSec11dServiceImpl offers the web layer.
 */
public interface IIPSec11dService extends IConfigurationService {
	DynaBean getGlobalSetting (Long pDeviceId) throws Exception;
	void setGlobalSetting (Long pDeviceId, DynaBean pGlobalSetting) throws Exception;
	/**
	 * Reads by an int IKE offset. setForwardRule takes no offset argument, only the rule DynaBean.
	 */
	DynaBean getForwardRule (Long pDeviceId, int pIKEOffset) throws Exception;
	void setForwardRule (Long pDeviceId, DynaBean pIPSecNATRule) throws Exception;
	Collection getManualPolicyList (Long pDeviceId) throws Exception;
	DynaBean getManualPolicy (Long pDeviceId, int pPolicyOffset) throws Exception;
	void deleteManualPolicy (Long pDeviceId, int pVPNMNLOffset) throws Exception;
	void setManualPolicy (Long pDeviceId, DynaBean pPolicy) throws Exception;
	Collection getIkePolicyList (Long pDeviceId) throws Exception;
	void deleteIkePolicy (Long pDeviceId, int pIkeOffset) throws Exception;
	/**
	 * Takes the same device id and offset arguments as deleteIkePolicy, plus a boolean flag that
	 * tells the two calls apart.
	 */
	void deleteIpsecPolicy (Long pDeviceId, int pIkeOffset, boolean pIsIpsecOffset) throws Exception;
	void setIkePolicy (Long pDeviceId, DynaBean pIkeObject) throws Exception;
	void setIpsecPolicy (Long pDeviceId, DynaBean pIpsecObject) throws Exception;
	/**
	 * Returns a boolean, while the other mutators here return void, so a caller can branch on the
	 * outcome.
	 */
	boolean moveIpsecPolicy (Long pDeviceId, int pSrcIkeOffset, int pDestIkeOffset) throws Exception;
	/**
	 * Looks up by an int priority, while getIkePolicy and getManualPolicy look up by offsets.
	 */
	DynaBean getIpsecPolicy (Long pDeviceId, int pPriority) throws Exception;
	DynaBean getIkePolicy (Long pDeviceId, int pIkeOffset) throws Exception;
	Collection getCertificateList (Long pDeviceId) throws Exception;
	/**
	 * The only list query that takes a second argument, an int parentProposal, besides the device
	 * id.
	 */
	Collection getIpsecPolicyList (Long pDeviceId, int parentProposal) throws Exception;
	Collection getSimpleIkePolicyList (Long pDeviceId) throws Exception;
	Collection getAllDDNSName (Long pDeviceId) throws Exception;
}
