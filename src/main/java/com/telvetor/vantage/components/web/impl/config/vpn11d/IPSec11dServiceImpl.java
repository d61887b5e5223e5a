/*
 * Serves as the web-tier facade for a device's VPN configuration: global settings, IKE and IPsec
 * policies, manual-key policies, IPsec-NAT forward rules and certificates go through the
 * Vpn11MgrLocal manager, and DDNS domain names come from DnsMgrLocal. Each method looks up its
 * manager through EJBResourceMgr, logs the device id and hands its arguments straight on. The home
 * class for each lookup is resolved on the first call and then kept in a static field that all
 * methods share. The setters copy the caller's DynaBean into a new bean of the matching type
 * before saving it. The write methods turn a Vpn11MgrException into a WebException that carries
 * the manager's error vector.
 */
package com.telvetor.vantage.components.web.impl.config.vpn11d;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.vpn11d.IIPSec11dService;
import com.telvetor.vantage.comserver.commons.com.info.Vpn11Ike;
import com.telvetor.vantage.comserver.commons.com.info.Vpn11Ipsec;
import com.telvetor.vantage.comserver.commons.com.info.Vpn11ManualKey;
import com.telvetor.vantage.config.dns.DnsMgrLocal;
import com.telvetor.vantage.service.vpn11.Vpn11MgrException;
import com.telvetor.vantage.service.vpn11.Vpn11MgrLocal;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

/**
 * The IPSec service class which implements the methods of interface
 * IIPSec11dService
 */
public class IPSec11dServiceImpl extends ConfigurationServiceImpl implements IIPSec11dService
{
  /**
   * The logger is named after the runtime class, so a subclass instance logs under the subclass
   * name and not under IPSec11dServiceImpl.
   */
  private Logger log = Logger.getLogger (this.getClass());

  /**
   * Stays null until the first manager lookup, then holds the resolved Vpn11MgrLocalHome class.
   * Every method that reads it sets it the same way on first use, so which method runs first does
   * not matter and no call order is required.
   */
  static Class vpn11MgrLocalHomeClass;
  /**
   * Holds the resolved DnsMgrLocalHome class once it has been looked up; only getAllDDNSName reads
   * or sets it.
   */
  static Class dnsMgrLocalHomeClass;
  
  /**
   * Get IPSec global setting object.
   * @param pDeviceId
   * @return global IPSec object
   */
  public DynaBean getGlobalSetting (Long pDeviceId) throws Exception
  {
	// The conditional expression returns the cached home class if it is set; otherwise it resolves
	// the class by name and stores it in the same step. The same lookup expression opens every
	// Vpn11MgrLocal method in this class.
	Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
		   "Vpn11MgrLocal",
		   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
				   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));

    // A null pDeviceId throws NullPointerException here, before the manager is called; the other
    // methods dereference the id the same way before they delegate.
    log.info("Get VPN global setting of device: " + pDeviceId.toString());
    
    return vpn11MgrLocal.getGlobalSettings(pDeviceId);
  }

  /**
   * Set IPSec global setting object.
   * @param pDeviceId
   * @param pGlobalSetting global setting object
   */
  public void setGlobalSetting (Long pDeviceId, DynaBean pGlobalSetting) throws Exception
  {
	Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
			   "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
    
    
    log.info("Set VPN global setting of device: " + pDeviceId.toString());
    
    // The trailing true is a fixed literal; every manager call that takes a third argument gets it
    // except deleteIpsecPolicy, which passes its caller's flag instead.
    vpn11MgrLocal.setGlobalSettings(pDeviceId,pGlobalSetting, true);
  }

  /**
   * Get IPSec-NAT Rule matching a selected IKE table row.
   * @param pDeviceId
   * @param pIKEOffset
   * @return IPSecNATRULE Info
   */
  public DynaBean getForwardRule (Long pDeviceId, int pIKEOffset) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
    
    
    log.info("Get VPN ike-ipsec forward rules of device: " + pDeviceId.toString());
    
    // pIKEOffset picks the IKE table row and is passed unchanged; this method does no range check.
    return vpn11MgrLocal.getIpsecNatRules(pDeviceId, pIKEOffset);
  }

  /**
   * Set IPSec-NAT Rule matching a selected IKE table row.
   * @param pDeviceId
   * @param pIPSecNATRule
   */
  public void setForwardRule (Long pDeviceId, DynaBean pIPSecNATRule) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
    
    
    log.info("Set VPN ike-ipsec forward rules of device: " + pDeviceId.toString());

    vpn11MgrLocal.setIpsecNatRules(pDeviceId, pIPSecNATRule, true);
  }

  /**
   * Get the manual policy list for the manual table.
   * @param pDeviceId
   * @return manual policy list
   */

  public Collection getManualPolicyList (Long pDeviceId) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
    
    
    log.info("Get manual-key ipsec of device: " + pDeviceId.toString());
    
    return vpn11MgrLocal.getManualPolicyList(pDeviceId);
  }

  /**
   * Get the selected manual policy.
   * @param pDeviceId
   * @param pPolicyOffset
   * @return DynaBean info
   */
  public DynaBean getManualPolicy (Long pDeviceId, int pPolicyOffset) throws Exception
  {

    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
    
    
    log.info("Get manual-key ipsec device: " + pDeviceId.toString());
   
    return vpn11MgrLocal.getManualPolicy(pDeviceId, pPolicyOffset);
  }

  /**
   * Delete a manual policy object.
   * @param pDeviceId
   * @param pVPNMNLOffset
   */
  public void deleteManualPolicy (Long pDeviceId, int pVPNMNLOffset) throws Exception
  {
    // Only Vpn11MgrException is caught; a lookup failure or any other exception leaves through the
    // throws clause without change.
    try
    {
      Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     
      
      log.info("Delete manual-key ipsec " + pVPNMNLOffset + " of device: " + pDeviceId.toString());
      
      vpn11MgrLocal.deleteManualPolicy(pDeviceId, pVPNMNLOffset, true);
    }
    catch (Vpn11MgrException vme)
    {
      log.error("Vpn11MgrException.deleteManualPolicy: " + vme.getMessage());
      // Only the exception message is logged; the caller gets the manager's error vector wrapped
      // in a WebException, not the original exception.
      throw new WebException(vme.getErrVector());
    }
  }

  /**
   * Set a manual object.
   * @param pDeviceId
   * @param pPolicy
   */
  public void setManualPolicy (Long pDeviceId, DynaBean pPolicy) throws Exception
  {
    try
    {
      Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     
      
      log.info("Set VPN manual-key ipsec of device: " + pDeviceId.toString());
    
    
      DynaBean dbManualKey;
        
      // A fresh Vpn11ManualKey bean is the copy target, so the manager always receives a bean of
      // that type whatever DynaBean class the caller used.
      dbManualKey = new Vpn11ManualKey().getInstance();
     
      // BeanUtils takes the destination first and the source second; the properties of pPolicy
      // that also exist on dbManualKey are converted and copied, and the others are skipped. If
      // the copy itself fails, its reflection exception is not a Vpn11MgrException, so it leaves
      // the method unwrapped.
      BeanUtils.copyProperties(dbManualKey, pPolicy);

      vpn11MgrLocal.setManualPolicy(pDeviceId, dbManualKey, true);
    }
    catch (Vpn11MgrException vme)
    {
      log.error("Vpn11MgrException.setManualPolicy: " + vme.getMessage());
      throw new WebException(vme.getErrVector());
    }
  }

  /**
   * Get the ike policy list for the ike table.
   * @param pDeviceId
   * @return ike policy list
   */

  public Collection getIkePolicyList (Long pDeviceId) throws Exception
  {
	  
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal( 
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
    
    
    log.info("Get ike & ipsec policy of device: " + pDeviceId.toString());

    return vpn11MgrLocal.getIkePolicyList(pDeviceId);
  }

  /**
   * Delete the selected ike policy object.
   * @param pDeviceId
   * @param pIkeOffset
   */
  public void deleteIkePolicy (Long pDeviceId, int pIkeOffset) throws Exception
  {
    try
    {
      Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     
      
      // The offset is logged first so that a failed delete can still be matched to its row.
      log.info("Delete ike policy " + pIkeOffset + " of device: " + pDeviceId.toString());
    
      vpn11MgrLocal.deleteIkePolicy(pDeviceId, pIkeOffset, true);
    }
    catch (Vpn11MgrException vme)
    {
      log.error("Vpn11MgrException.deleteIkePolicy: " + vme.getMessage());
      throw new WebException(vme.getErrVector());
    }
  }

  /**
   * Delete the ipsec policy object.
   * @param pDeviceId
   * @param pIkeOffset
   * @param pIsIpsecOffset
   */
  public void deleteIpsecPolicy (Long pDeviceId, int pIkeOffset,
                                 boolean pIsIpsecOffset) throws Exception
  {
    try
    {
      Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
      
     
      log.info("Delete ipsec policy " + pIkeOffset + " of device: " + pDeviceId.toString());
      
      // Instead of the literal true used by the other write calls, the caller's pIsIpsecOffset is
      // forwarded as is.
      vpn11MgrLocal.deleteIpsecPolicy(pDeviceId, pIkeOffset, pIsIpsecOffset);
    }
    catch (Vpn11MgrException vme)
    {
      log.error("Vpn11MgrException.deleteIpsecPolicy: " + vme.getMessage());
      throw new WebException(vme.getErrVector());
    }
  }

  /**
   * Set ike policy.
   * @param pDeviceId
   * @param pIkeObject
   */
  public void setIkePolicy (Long pDeviceId, DynaBean pIkeObject) throws Exception
  {
    try
    {
      Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     
      
      log.info("Set VPN ike policy of device: " + pDeviceId.toString());
 
      DynaBean dbVpn11Ike;
      dbVpn11Ike = new Vpn11Ike().getInstance();
      // Same copy pattern as setManualPolicy, with a Vpn11Ike bean as the destination; the
      // caller's pIkeObject is left unchanged.
      BeanUtils.copyProperties(dbVpn11Ike, pIkeObject);
      
      vpn11MgrLocal.setIkePolicy(pDeviceId, dbVpn11Ike, true);
    }
    catch (Vpn11MgrException vme)
    {
      log.error("Vpn11MgrException.setIkePolicy: " + vme.getMessage());
      throw new WebException(vme.getErrVector());
    }
  }

  /**
   * Set ipsec policy.
   * @param pDeviceId
   * @param pIpsecObject
   */
  public void setIpsecPolicy (Long pDeviceId, DynaBean pIpsecObject) throws Exception
  {
    try
    {
      Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     
      
      log.info("Set VPN ike-ipsec policy of device: " + pDeviceId.toString());
    
      DynaBean dbVpn11Ipsec;
      
      // Properties are copied from pIpsecObject as in setManualPolicy.
      dbVpn11Ipsec = new Vpn11Ipsec().getInstance();
      BeanUtils.copyProperties(dbVpn11Ipsec, pIpsecObject);
      
      vpn11MgrLocal.setIpsecPolicy(pDeviceId, dbVpn11Ipsec, true);
    }
    catch (Vpn11MgrException vme)
    {
      log.error("Vpn11MgrException.setIpsecPolicy: " + vme.getMessage());
      throw new WebException(vme.getErrVector());
    }
  }

  /**
   * Move ipsec to another ike
   * @param pDeviceId
   * @param pSrcIkeOffset
   * @param pDestIkeOffset
   */
  public boolean moveIpsecPolicy (Long pDeviceId, int pSrcIkeOffset, int pDestIkeOffset)
    throws Exception
  {
    // The false default is never returned on failure, because the catch rethrows; the value
    // returned is always the manager's own result.
    boolean isSuccess = false;

    try
    {
      Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     
      
      log.info("Move ike-ipsec " + pSrcIkeOffset + " to ike " + pDestIkeOffset +
               " of device: " + pDeviceId.toString());
      
      // Both offsets go through unchanged; the source and destination rows are not checked here,
      // for example against each other.
      isSuccess = vpn11MgrLocal.moveIpsecPolicy(pDeviceId, pSrcIkeOffset, pDestIkeOffset);
    }
    catch (Vpn11MgrException vme)
    {
      log.error("Vpn11MgrException.moveIpsecPolicy: " + vme.getMessage());
      throw new WebException(vme.getErrVector());
    }
    return isSuccess;
  }

  /**
   * Get ipsec policy by priority
   * @param pDeviceId
   * @param pPriority
   */
  public DynaBean getIpsecPolicy (Long pDeviceId, int pPriority) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));

    log.info("Get ike-ipsec policy of device: " + pDeviceId.toString());
    // pPriority goes in as the manager's second argument, in the place where the other getters
    // pass a table offset.
    return vpn11MgrLocal.getIpsecPolicy(pDeviceId, pPriority);
  }

  /**
   * Get ike policy
   * @param pDeviceId
   * @param pIkeOffset
   */
  public DynaBean getIkePolicy (Long pDeviceId, int pIkeOffset) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     
    log.info("Get ike policy of device: " + pDeviceId.toString());
    
    // Unlike the write methods, the getters let a Vpn11MgrException propagate without wrapping it.
    return vpn11MgrLocal.getIkePolicy(pDeviceId, pIkeOffset);
  }

  /**
   * Get certificate object list
   * @param pDeviceId
   * @return certificate collection
   */
  public Collection getCertificateList (Long pDeviceId) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
   
    log.info("Get Certificates list of device: " + pDeviceId.toString());
    
    return vpn11MgrLocal.getCertificateList(pDeviceId);
  }

  /**
   * Get ipsec policy list
   * @param pDeviceId
   * @param parentProposal
   * @return ipsec policy collection
   */
  public Collection getIpsecPolicyList (Long pDeviceId, int parentProposal) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
     

    log.info("Get ipsec policy list of device: " + pDeviceId.toString());
    
    // parentProposal is forwarded unchanged; only the manager decides which IPsec policies it
    // selects.
    return vpn11MgrLocal.getIpsecPolicyList(pDeviceId, parentProposal);
  }

  /**
   * Get simple IKE policy name and index,  for [IKE rule]
   * @param pDeviceId
   * @return simple ike policy collection
   */
  public Collection getSimpleIkePolicyList (Long pDeviceId) throws Exception
  {
    Vpn11MgrLocal vpn11MgrLocal = (Vpn11MgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		"Vpn11MgrLocal",
			   (vpn11MgrLocalHomeClass != null) ? vpn11MgrLocalHomeClass
					   : (vpn11MgrLocalHomeClass = classForName(("com.telvetor.vantage.service.vpn11.Vpn11MgrLocalHome"))));
    
    log.info("Get simple ike policy list of device: " + pDeviceId.toString());
    
    // Returns whatever collection the manager builds; this layer adds no paging, sorting or null
    // handling.
    return vpn11MgrLocal.getSimpleIkePolicyList(pDeviceId);
  }

  /**
   * Get all DDNS information, for Local and Remote ID
   * @param pDeviceId
   * @return DDNS domain name collection, empty on any error
   */
  public Collection getAllDDNSName (Long pDeviceId) throws Exception
  {
    // This try covers the lookup, the logging and the call, so any Exception from these steps ends
    // in the empty result below.
    try
    {
      // A missing DnsMgrLocalHome class raises NoClassDefFoundError from classForName; that is an
      // Error, so it escapes the catch below instead of giving an empty list.
      DnsMgrLocal dnsMgrLocal = (DnsMgrLocal)EJBResourceMgr.getTelveTorMgrLocal(
    		  "DnsMgrLocal",
			   (dnsMgrLocalHomeClass != null) ? dnsMgrLocalHomeClass
					   : (dnsMgrLocalHomeClass = classForName(("com.telvetor.vantage.config.dns.DnsMgrLocalHome"))));
      
      
      // A null pDeviceId throws a NullPointerException inside the try, so that case also returns
      // an empty collection.
      log.info("Get all DDNS domain name list of device: " + pDeviceId.toString());
     
      return dnsMgrLocal.getDdnsDomainNames(pDeviceId);
    }
    catch (Exception ex)
    {
      // Callers cannot tell a failed lookup from a device that has no DDNS names, since both give
      // an empty Vector; the exception is dropped without being logged.
      return new  Vector(0);
    }
  }
  
  // Resolves an EJB home class by name for the manager lookups
  static Class classForName (String paramString)
  {
	try {
		// Class.forName resolves the name with the class loader that loaded this class and
		// initialises the class it finds.
		return Class.forName(paramString);
	}
	catch (ClassNotFoundException e) {
	  // Rethrowing as NoClassDefFoundError makes the failure unchecked, so the lookup expressions
	  // need no try block; the original ClassNotFoundException is reduced to its message.
	  throw new NoClassDefFoundError(e.getMessage());                                                    	
    }	
  }
}
