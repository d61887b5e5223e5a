/*
 * Gives the web layer access to a device's DNS settings by passing each call to a DnsMgrLocal
 * manager keyed by device id. The settings covered are the cache, the system settings, address
 * records, server records and dynamic DNS. Each public method looks up the manager through
 * EJBResourceMgr and shares one static home-interface Class, which the first call loads and later
 * calls reuse. Address and server writes treat an idx of 0 as a new record and any other idx as an
 * edit. Exceptions are logged and rethrown as WebException, except in getDdns, which returns a
 * built default bean instead.
 */
package com.telvetor.vantage.components.web.impl.config.dns;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.dns.IDNSSystemService;
import com.telvetor.vantage.comserver.commons.com.info.DDNSMapping;
import com.telvetor.vantage.comserver.commons.com.info.DDNSSub;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.dns.DnsMgrLocal;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class DNSSystemServiceImpl extends ConfigurationServiceImpl implements IDNSSystemService {
	private Logger log = Logger.getLogger(this.getClass());
	// lazily resolved home interface class of the DNS manager
	static Class dnsMgrLocalHomeClass;

	/**
	 * Returns the manager's cache bean for the device as is. A TelveTorDeviceConfigException
	 * becomes a WebException carrying the same error vector, while any other exception passes on
	 * only its message; the other methods follow the same pattern.
	 */
	public DynaBean getDnsCache(Long deviceId) throws Exception
	{
		try{
			log.info("get DNS Cache by device id: "+deviceId);
	    	// The ternary calls loadClass only while the static field is still null and stores the
	    	// result, so later calls from any method in this class skip Class.forName.
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal",
	        		dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			return mgr.getCache(deviceId);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("getDnsCache - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("getDnsCache - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Writes the cache bean through the manager's generic set call. setDDNS uses the same call
	 * with a different numeric code: 171 here, 172 there.
	 */
	public void setDnsCache(Long deviceId, DynaBean bean) throws Exception
	{
		try{
			log.info("set DNS Cache by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal",
	        		dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			mgr.set(deviceId, bean, 171, true);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("setDnsCache - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("setDnsCache - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Reads the device's DNS system bean; errors are translated as in getDnsCache.
	 */
	public DynaBean getSystem(Long deviceId) throws Exception {
		try{
			log.info("get DNS System by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal",
	        		dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			return mgr.getSystem(deviceId);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("getSystem - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("getSystem - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	public void setAddressRecord(Long deviceId, DynaBean bean)
			throws Exception {
		try{
			log.info("set Address Record by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal",
	        		dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			// An idx of 0 adds a new address record, and any other value sends the bean to the
			// edit call. A missing idx makes the Integer unboxing throw NullPointerException, and
			// a non-Integer value throws ClassCastException; both end as a WebException from the
			// general catch.
			if(((Integer)bean.get("idx")).intValue() == 0)
			{
				log.info("newly add an address record");
				mgr.addAddressRecord(deviceId, bean, true);
			}else
			{
				log.info("edit an address record");
				mgr.setAddressRecord(deviceId, bean, true);
			}
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("setAddressRecord - TelveTorDeviceConfigException: "+zye.getMessage());
			// Only this handler also prints the stack trace, which goes to standard error in
			// addition to the log line.
			zye.printStackTrace();
			WebException we = new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("setAddressRecord - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Returns the manager's DDNS bean only when it has a ddnsRecord entry. Otherwise, and on any
	 * exception, it logs and returns a default bean instead of throwing.
	 */
	public DynaBean getDdns(Long deviceId) throws Exception {
		try{
			log.info("get DDNS by device id: "+deviceId);
			DynaBean ret = null;
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal",
	        		dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
	        log.info("get local");
			ret = mgr.getDdns(deviceId);
			log.info("get bean");
			// A bean without ddnsRecord is treated as a failure: throwing here sends it to the
			// general catch and then on to the default. If the manager returned null, ret.get
			// throws NullPointerException, which takes the same route.
			if(ret.get("ddnsRecord") == null)
				throw new Exception("xxxxxx");
			return ret;
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("getDdns - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			}
		catch (Exception e) {
			log.error("getDdns - Exception: "+e.getMessage());
			}

		// on failure, fall back to a default DDNS setting with five records
	    DynaBean b = (new DDNSMapping()).getInstance();
	    // The fallback starts from a fresh DDNSMapping instance and is marked active with fixed
	    // user name and password values.
	    b.set("active", Boolean.TRUE);
	    b.set("userName", "sampleuser");
	    b.set("password", "PLACEHOLDER_PASSWORD");
		// Each of the five sub-records gets its own DDNSSub instance, with idx set to 1 through 5
		// in order. Its other fields keep whatever getInstance gives them.
		Collection c = new Vector(5);
		for (int i = 1; i <= 5; i++) {
			DynaBean bb = (new DDNSSub()).getInstance();
			bb.set("idx", new Integer(i));
			c.add(bb);
		}
		// Storing the list under ddnsRecord, the key the success path checks, gives the default
		// the same shape as a valid manager result.
		b.set("ddnsRecord", c);
		
		return b;
	}

	/**
	 * Fetches one address record by idx. No range check is done here, so values such as 0 or past
	 * the last record go straight to the manager.
	 */
	public DynaBean getAddressRecord(Long deviceId, int idx) throws Exception
	{
		try{
			log.info("get Address record "+idx+" by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal", dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			return mgr.getAddressRecord(deviceId, idx);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("getAddressRecord - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("getAddressRecord - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Deletes the address record at idx through the manager, again with no check on idx here.
	 */
	public void removeAddressRecord(Long deviceId, int idx) throws Exception
	{
		try{
			log.info("delete Address record "+idx+" by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal", dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			mgr.removeAddressRecord(deviceId, idx, true);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("removeAddressRecord - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("removeAddressRecord - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
		
	}

	/**
	 * Fetches the server record at index, which is passed straight to the manager.
	 */
	public DynaBean getServerRecord(Long deviceId, int index) throws Exception {
		try{
			log.info("get Server record "+index+" by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal", dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			return mgr.getServerRecord(deviceId, index);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("getServerRecord - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("getServerRecord - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	public void setServerRecord(Long deviceId, DynaBean bean) throws Exception {
		try{
			log.info("set Server Record by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal",
	        		dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			// An idx of 0 means a new record placed by the bean's insertBefore position; any other
			// idx edits that existing record.
			int idx = ((Integer)bean.get("idx")).intValue();
			log.info("idx: "+idx);
			if(idx == 0)
			{
				// insertBefore is read only for adds, so an edit bean may leave it out, but an add
				// bean without it fails with NullPointerException. Values of zero or below are
				// raised to 1: for example -2 or 0 becomes 1, while 4 is passed unchanged.
				int insertBefore = ((Integer)bean.get("insertBefore")).intValue();
				if(insertBefore <= 0)
					insertBefore = 1;
				log.info("newly add a server record");
				mgr.addServerRecord(deviceId, bean, insertBefore, true);
			}else
			{
				log.info("edit a server record");
				mgr.setServerRecord(deviceId, bean, true);
			}
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("setServerRecord - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("setServerRecord - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Deletes the server record at index through the manager.
	 */
	public void removeServerRecord(Long deviceId, int index) throws Exception {
		try{
			log.info("delete Server record "+index+" by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal",
	        		dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			mgr.removeServerRecord(deviceId, index, true);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("removeServerRecord - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("removeServerRecord - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Saves the DDNS bean through the manager's generic set call, as setDnsCache does, but with
	 * its own code.
	 */
	public void setDDNS(Long deviceId, DynaBean bean) throws Exception {
		try{
			log.info("set DDNS by device id: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal", dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			mgr.set(deviceId, bean, 172, true);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("setDDNS - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("setDDNS - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Asks the manager to move the server record at index up when moveUp is true and down
	 * otherwise. Edge cases such as moving the first record up are not checked here.
	 */
	public void moveServerRecord(Long deviceId, int index, boolean moveUp)
			throws Exception {
		try{
			log.info("move Server Record "+index+" device id: "+deviceId+" up? "+moveUp);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal", dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			mgr.moveServerRecord(deviceId, index, moveUp, true);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("moveServerRecord - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("moveServerRecord - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Replaces the device's DNS system settings with bean m in a single manager call.
	 */
	public void setSystem(Long deviceId, DynaBean m) throws Exception {
		try{
			log.info("set all the dns system, deviceId: "+deviceId);
	    	DnsMgrLocal mgr = (DnsMgrLocal) EJBResourceMgr.getTelveTorMgrLocal(
	        		"DnsMgrLocal", dnsMgrLocalHomeClass == null ? (dnsMgrLocalHomeClass = loadClass("com.telvetor.vantage.config.dns.DnsMgrLocalHome")) : dnsMgrLocalHomeClass);
			mgr.setSystem(deviceId, m, true);
		}
		catch (TelveTorDeviceConfigException zye){
			log.error("setSystem - TelveTorDeviceConfigException: "+zye.getMessage());
			WebException we =new WebException(zye.getMessage());
			we.setExceptionVector(zye.getErrVector());
			throw we;
			}
		catch (Exception e) {
			log.error("setSystem - Exception: "+e.getMessage());
			throw new WebException(e.getMessage());
			}
	}

	/**
	 * Resolves the home class by name for the lazy static field. A ClassNotFoundException is
	 * turned into NoClassDefFoundError, which is an Error, so it passes through the callers' catch
	 * (Exception) blocks unwrapped instead of becoming a WebException.
	 */
	static Class loadClass(String name)
	{
		try{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
			}
	}
	
}
