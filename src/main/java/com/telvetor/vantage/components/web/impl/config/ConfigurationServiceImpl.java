/*
 * Web-layer facade that forwards configuration requests for devices and BBs to local EJB managers.
 * Each method first obtains its manager through EJBResourceMgr.getTelveTorMgrLocal, passing a bean
 * name and a home class. That class is loaded on first use and then kept in a static field shared
 * by all instances. Reads and edits exchange DynaBean values, and the ActionForm overloads cast
 * the form to DynaBean and delegate the same way. Where caught, TelveTorDeviceConfigException and
 * BBMgrException are rethrown as WebException carrying the manager's error vector.
 */
package com.telvetor.vantage.components.web.impl.config;

import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import com.telvetor.vantage.config.BBMgrException;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceLocal;
import com.telvetor.vantage.service.firewall.TelveTorFirewallConfigLocal;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;

public class ConfigurationServiceImpl implements IConfigurationService {

	/**
	 * Obtained from the runtime class, so a subclass would log under its own name rather than this
	 * one.
	 */
	private Logger log = Logger.getLogger(this.getClass());

	/**
	 * Home classes cached after the first call to load; each stays null until a method needing
	 * that manager runs, and is then reused by every instance.
	 */
	static Class bbMgrLocalHomeClass;
	static Class telveTorDeviceConfigLocalHomeClass;
	static Class telveTorFirewallConfigLocalHomeClass;

	public ConfigurationServiceImpl() {
	}

	/*
	 * Nothing to release.
	 */
	public void destroy() {
	}

	/**
	 * Saves the device's configuration for one tab as a BB owned by uid, reusing the id of an
	 * existing BB with the same name, device type and type, or creating a new one. deviceid must
	 * parse as a long; otherwise new Long throws NumberFormatException, and it does so only after
	 * the BB record has already been created or edited.
	 */
	public void saveAsBB(String deviceid, DynaBean instance, DynaBean form, int tabid, String uid) throws Exception {
		log.debug("ConfigurationServiceImpl.saveAsBB: deviceid" + deviceid + ",instance " + Utils.convertDynaBean(instance) + ", form " + Utils.convertDynaBean(form) + ", tabid=" + tabid + ",user=" + uid);
		BBMgrLocal local = (BBMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", bbMgrLocalHomeClass != null ? bbMgrLocalHomeClass : (bbMgrLocalHomeClass = load("com.telvetor.vantage.config.BBMgrLocalHome")));
		// Looks for an existing BB with the same name, device type, BB type and owner; instance
		// must hold "name", a TelveTorType "deviceType" and a BBType "type".
		Collection c = local.getBBInfoByNameAndTypeAndOwner((String)instance.get("name"), ((TelveTorType)instance.get("deviceType")).getLabel(), ((BBType)instance.get("type")).getLabel(), uid);
		DynaBean db = null;
		// No match: createBBInfo returns the new id, which is written back so the final saveAsBB
		// call targets the new record.
		if (c.isEmpty()) {
			instance.set("id", local.createBBInfo(instance));
		} else {
			// With several matches, only the first element of the converted collection is used.
			db = (DynaBean)local.convertLocalToDynaBean(c).toArray()[0];
			// Keeps the existing record's id, level and note, so the save replaces the content but
			// not those attributes; uid is set to the caller.
			instance.set("id", (Long)db.get("id"));
			instance.set("uid", uid);
			instance.set("level", (BBLevel)db.get("level"));
			instance.set("note", (String)db.get("note"));
			local.editBBInfo(instance);
		}

		log.debug("ConfigurationServiceImpl.saveAsBB: instance " + Utils.convertDynaBean(instance) + ",deviceId " + deviceid + ", tabid " + tabid + ", form " + Utils.convertDynaBean(form));
		// Runs only after instance holds an id from either branch above.
		local.saveAsBB(instance, new Long(deviceid), tabid, form);
	}

	
	/**
	 * Passes the bean straight to the device config manager; on a TelveTorDeviceConfigException
	 * only the device id and tab id are logged, not the bean content.
	 */
	public void editConfiguration(Long deviceId, int tabId, DynaBean dynabean) throws Exception {
		TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
		try {
			log.debug("editConfiguration: form " + Utils.convertDynaBean(dynabean) + ", deviceId " + deviceId + ", tabid" + tabId);
			local.editTelveTorDeviceConfig(dynabean, deviceId, tabId);
		} catch (TelveTorDeviceConfigException e) {
			log.debug("editConfiguration exception,deviceId=" + deviceId + ",tabid=" + tabId + ",DynaBean=(ignore)");
			log.debug(e.getMessage());
			throw new WebException(e.getErrVector());
		}
	}

	
	/**
	 * Same as the DynaBean overload, but form must also be a DynaBean, such as a DynaActionForm.
	 * Otherwise the cast in the first log call throws ClassCastException, which the catch below
	 * does not handle, before the manager is called.
	 */
	public void editConfiguration(Long deviceId, int tabId, ActionForm form) throws Exception {
		TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
		try {
			log.debug("editConfiguration: form " + Utils.convertDynaBean((DynaBean)form) + ", deviceId " + deviceId + ", tabid" + tabId);
			local.editTelveTorDeviceConfig((DynaBean)form, deviceId, tabId);
		} catch (TelveTorDeviceConfigException e) {
			// Unlike the DynaBean overload, this logs the form itself through its toString.
			log.debug("editConfiguration exception,deviceId=" + deviceId + ",tabid=" + tabId + ",form=" + (DynaActionForm)form);
			log.debug(e.getMessage());
			throw new WebException(e.getErrVector());
		}
	}

	/**
	 * Exceptions from the BB manager are not translated here and reach the caller as thrown.
	 */
	public void editBBConfiguration(Long bbId, int tabId, ActionForm form) throws Exception {
		BBMgrLocal local = (BBMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", bbMgrLocalHomeClass != null ? bbMgrLocalHomeClass : (bbMgrLocalHomeClass = load("com.telvetor.vantage.config.BBMgrLocalHome")));
		log.debug("editBBConfiguration: bbid " + bbId + ", form " + Utils.convertDynaBean((DynaBean)form) + ", tabid" + tabId);
		local.editBBConfiguration(bbId, tabId, (DynaBean)form);
	}

	public void editBBConfiguration(Long bbId, int tabId, DynaBean dynabean) throws Exception {
		BBMgrLocal local = (BBMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", bbMgrLocalHomeClass != null ? bbMgrLocalHomeClass : (bbMgrLocalHomeClass = load("com.telvetor.vantage.config.BBMgrLocalHome")));
		log.debug("editBBConfiguration: bbid " + bbId + ", form " + Utils.convertDynaBean(dynabean) + ", tabid" + tabId);
		local.editBBConfiguration(bbId, tabId, dynabean);
	}

	/**
	 * Returns the manager's bean for the device and tab unchanged, after logging its contents.
	 */
	public DynaBean getTabDynaBean(Long deviceId, int tabId) throws Exception {
		TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
		DynaBean dynabean = null;
		try {
			log.debug("getTabDynabean: deviceId " + deviceId + ", tabid" + tabId);
			dynabean = local.getTabDynabean(deviceId, tabId);
		} catch (TelveTorDeviceConfigException e) {
			log.debug(e.getMessage());
			throw new WebException(e.getErrVector());
		}
		log.debug("getTabDynaBean return " + Utils.convertDynaBean(dynabean));
		return dynabean;
	}

	/**
	 * Same flow as getTabDynaBean but against the BB manager, translating BBMgrException instead.
	 */
	public DynaBean getBBDynaBean(Long bbId, int tabId) throws Exception {
		BBMgrLocal local = (BBMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", bbMgrLocalHomeClass != null ? bbMgrLocalHomeClass : (bbMgrLocalHomeClass = load("com.telvetor.vantage.config.BBMgrLocalHome")));
		DynaBean dynabean = null;
		try {
			log.debug("getBBDynaBean: bbid " + bbId + ", tabid" + tabId);
			dynabean = local.getBBDynaBean(bbId, tabId);
		} catch (BBMgrException e) {
			log.debug(e.getMessage());
			throw new WebException(e.getErrVector());
		}
		log.debug("getBBDynaBean return " + Utils.convertDynaBean(dynabean));
		return dynabean;
	}

	/**
	 * Looks up a device from the values in dynabean and returns the manager's bean for it.
	 */
	public DynaBean getDevice(DynaBean dynabean) throws Exception {
		TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
		DynaBean db = null;
		try {
			log.debug("getDevice bean " + Utils.convertDynaBean(dynabean));
			db = local.getTelveTorDevice(dynabean);
		} catch (TelveTorDeviceConfigException e) {
			log.debug(e.getMessage());
			throw new WebException(e.getErrVector());
		}
		log.debug("getDevice return " + Utils.convertDynaBean(db));
		return db;
	}

	/**
	 * Exceptions from the lookup or from getTelveTorDevice propagate untranslated.
	 */
	public String getTelveTorDeviceName(Long deviceId) throws Exception {
		TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
		log.debug("getTelveTorDeviceName deviceId " + deviceId);
		TelveTorDeviceLocal device = local.getTelveTorDevice(deviceId);
		log.debug("getTelveTorDeviceName name " + device.getName());
		return device.getName();
	}

	/**
	 * Returns the manager's collection as is, without logging or exception translation.
	 */
	public Collection getAllDeviceByUid(String uid) throws Exception {
		TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
		return local.getAllDeviceByUID(uid);
	}

	/**
	 * Returns the device type label from the firewall config manager, or null when the manager
	 * reports no type or NA.
	 */
	public String getDeviceType(Long deviceId) throws Exception {

		log.debug("getDeviceType of deviceid =" + deviceId);
		TelveTorFirewallConfigLocal local = (TelveTorFirewallConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorFirewallConfigLocal", telveTorFirewallConfigLocalHomeClass != null ? telveTorFirewallConfigLocalHomeClass : (telveTorFirewallConfigLocalHomeClass = load("com.telvetor.vantage.service.firewall.TelveTorFirewallConfigLocalHome")));
		log.debug("getDeviceType deviceId " + deviceId);

		// 取得device type
		TelveTorType type = local.getDeviceType(deviceId);

		log.debug("getDeviceType type " + (type != null ? type.getLabel() : null));

		// TelveTorType.NA is reported the same as no type, as null.
		if (type == null || type == TelveTorType.NA) {
			return null;
		} else {
			return type.getLabel();
		}
	}

	/**
	 * Declares no checked exceptions. Any Exception from the lookup or from getDeviceIP is logged,
	 * and the result becomes 0.0.0.0. If getDeviceIP returns normally, its value, null included,
	 * is returned unchanged.
	 */
	public String getDeviceWanIp(Long deviceId) {
		String ip = null;
		try {
			TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
			ip = local.getDeviceIP(deviceId);
		} catch (Exception e) {
			log.debug("getDeviceWanIp exception :" + e.getMessage());
			ip = "0.0.0.0";
		} finally {
			return ip;
		}
	}

	/**
	 * deviceId arrives as a String and is parsed with new Long. A non-numeric id throws
	 * NumberFormatException, which the catch below does not handle.
	 */
	public byte getDeviceMode(String deviceId) throws Exception {
		try {
			TelveTorDeviceConfigLocal local = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass != null ? telveTorDeviceConfigLocalHomeClass : (telveTorDeviceConfigLocalHomeClass = load("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")));
			byte mode = local.getDeviceModeByID(new Long(deviceId));
			log.debug(" getDeviceMode " + mode);
			return mode;
		} catch (TelveTorDeviceConfigException e) {
			log.debug(e.getMessage());
			throw new WebException(e.getErrVector());
		}
	}
	
	// Resolves an EJB home class by name for the manager lookup
	static Class load(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Rethrown as an Error, so the catches for TelveTorDeviceConfigException and
			// BBMgrException in the methods here do not handle a missing home class.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
