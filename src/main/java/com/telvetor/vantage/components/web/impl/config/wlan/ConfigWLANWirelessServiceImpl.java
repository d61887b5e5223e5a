/*
 * Moves WLAN wireless settings between Struts dynamic forms and the device-config and
 * building-block EJBs. The settings are the enable flag, ESSID, channel, RTS, fragmentation, WEP
 * mode, default key and four WEP keys. On reads, getConfigData or getBBDynaBean fetch stored
 * values and pass them through getRevertData, which maps the channel, WEP mode and default key to
 * form option values and turns each stored key into a hex string sized by the mode. On writes,
 * setConfigData, editBBConfiguration and saveAsBB build a fresh bean through getCopyAndConvert,
 * which undoes both steps with the same option tables and the key lengths 10, 26 and 58, so a
 * change on one side must be matched on the other. EJB errors reach callers as WebException.
 */
package com.telvetor.vantage.components.web.impl.config.wlan;

import com.telvetor.vantage.commons.CommonFunc;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.components.web.commons.DeviceConstantConvert;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.OptionsConstant;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.config.wlan.IConfigWLANWirelessService;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.BBMgrLocalHome;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.DynaActionForm;

public class ConfigWLANWirelessServiceImpl extends ConfigurationServiceImpl
	implements IConfigWLANWirelessService {

	Logger logger = Logger.getLogger(this.getClass());

	public ConfigWLANWirelessServiceImpl() {
	}	
	public void destroy() {
	}

	/**
	 * Makes sure the form holds a wepKey vector of four empty strings, the shape getCopyAndConvert
	 * later reads by index 0 to 3; a vector that already has entries is left as it is.
	 */
	protected void initInfo(DynaActionForm formData){
		logger.debug("Enter initInfo");
		if (formData == null )
			logger.info("form is null");
		Vector tmpWEPKeyNDVector = (Vector)formData.get("wepKey");
		if (tmpWEPKeyNDVector == null)
		{
			logger.info("wepKey is null!!");
			tmpWEPKeyNDVector = new Vector();
			formData.set("wepKey", tmpWEPKeyNDVector);
		}
		if (tmpWEPKeyNDVector.isEmpty())
		{
			logger.info("wepKey is Empty!!");
			for (int i=0; i<4; ++i)
				tmpWEPKeyNDVector.add(i, new String());
		}
		logger.debug("Enter initInfo");
	}
	/**
	 * Logs the wireless fields of a bean at info level; a null bean only logs a notice.
	 */
	protected void test(DynaBean dynaBean)
	{
		logger.debug("Enter test");
		if (dynaBean != null)
		{
			logger.info("wirelessFlag: " + dynaBean.get("wirelessFlag"));
		       	logger.info("essID: " + dynaBean.get("essID"));
		       	logger.info("essIDFlag: " + dynaBean.get("essIDFlag"));
		       	logger.info("channelID: " + dynaBean.get("channelID"));
		       	logger.info("rts: " + dynaBean.get("rts"));
		       	logger.info("frag: " + dynaBean.get("frag"));
		       	logger.info("wepMode: " + dynaBean.get("wepMode"));

		       	logger.info("defaultKey: " + dynaBean.get("defaultKey"));

		}
		else
			logger.info("You give test_function a null pointer");
		logger.debug("Exit test");
	}
    /**
     * When the store returns a bean, it is copied into the form and reverted in place; the form
     * itself is returned, so a null bean from the store leaves the form as it came in.
     */
    public DynaBean getConfigData(DynaActionForm formData, Long devID, int tabId) throws Exception {
		logger.debug("Enter getConfigData");
        try {
			EJBResourceMgr mgr = EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal configMgr = (TelveTorDeviceConfigLocal)mgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", TelveTorDeviceConfigLocalHome.class);
			DynaBean dynaBean = configMgr.getTabDynabean(devID, tabId);
			if ( dynaBean == null)
				logger.info("YY_NOTE:nothing in database!");
			else
			{
				logger.info("WLAN>>Wireless data from Database");
				BeanUtils.copyProperties(formData, dynaBean);
				// getRevertData takes a DynaBean, so the DynaBean overload of revert is the one
				// applied here, chosen at compile time.
				getRevertData(formData);
			}
		}
		catch (TelveTorDeviceConfigException e)
		{
			Vector vector = e.getErrVector();
	        Iterator itr = vector.iterator();
	        while (itr.hasNext())
	        {
	        	ErrorInfo errorInfo = (ErrorInfo) itr.next();
	        	// Error code 5 counts as an empty store: the form gets four blank WEP keys and
	        	// loading goes on, while any other code rethrows the whole vector, even after a
	        	// code-5 entry was handled.
	        	if (errorInfo.getErrCode() == 5)
				{
					initInfo(formData);
	        		logger.info("YY_Message: Nothing in database! ");
				}
        		else
				{
					// This WebException goes straight to the caller, because the catch clause
					// below belongs to the same try and does not see exceptions thrown from this
					// one.
					throw new WebException(vector);
				}
	        }
		}
        catch (Exception e) {
			logger.error("getConfigLocal:" + e.getMessage(), e);
			throw new WebException(e);
        }
		logger.debug("Exit getConfigData");
        return formData;
    }
   	/**
   	 * Building-block read path: the parent fetches the bean and getRevertData applies the same
   	 * option and key reversion as for devices.
   	 */
   	public DynaBean getBBDynaBean(Long bbId, int tabId) throws Exception {
		DynaBean dynaBean =  super.getBBDynaBean(bbId, tabId);
		dynaBean = getRevertData(dynaBean);
		return dynaBean;
	}

	/**
	 * The form is never stored directly; getCopyAndConvert builds a separate bean in stored form,
	 * so the form keeps its display values.
	 */
	public void setConfigData(DynaActionForm formData, Long devID, int tabId) throws Exception {
		logger.debug("Enter setConfigData");

        try {
			EJBResourceMgr mgr = EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal configMgr = (TelveTorDeviceConfigLocal)mgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", TelveTorDeviceConfigLocalHome.class);

			configMgr.editTelveTorDeviceConfig(getCopyAndConvert(formData), devID, tabId);
        }
		catch (TelveTorDeviceConfigException e) {
			// Each error is logged, then the whole vector is rethrown.
			Vector vector = e.getErrVector();
	        Iterator itr = vector.iterator();
	        while (itr.hasNext())
	        {
	        	ErrorInfo errorInfo = (ErrorInfo) itr.next();
	        	if (errorInfo.getErrCode() == 5)
        			logger.info("YY_Message: Nothing in database! ");
        		else
        			logger.info("YY_Message:  TelveTorDeviceConfigException occurs !");
	        }
			throw new WebException(vector);
		}
        catch (Exception e) {
			logger.error("getConfigLocal:" + e.getMessage(), e);
			throw new WebException(e);
        }

		logger.debug("Exit setConfigData");
    }

	/**
	 * Same conversion as setConfigData, but the result goes to the building-block manager; the
	 * form must be a DynaActionForm.
	 */
	public void editBBConfiguration(Long bbId, int tabId, ActionForm formData)
	throws Exception {
		BBMgrLocal bbMgrLocal = (BBMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
		logger.debug("editBBConfiguration: bbid " + bbId + ", tabid" + tabId);
		bbMgrLocal.editBBConfiguration(bbId, tabId, getCopyAndConvert((DynaActionForm)formData));
	}

	/**
	 * Only dyBean is converted before the parent saves it; dynaForm is passed on unchanged.
	 */
	public void saveAsBB(String saveAsBBName, DynaBean dynaForm, DynaBean dyBean, int tabId, String identify) 
	throws Exception{
		super.saveAsBB(saveAsBBName, dynaForm, getCopyAndConvert((DynaActionForm)dyBean), tabId, identify);
	}

	/**
	 * Any failure while reaching the config EJB or reading the flag is logged and reported as
	 * false, so callers then treat keys as not hidden.
	 */
	public boolean doesHideWepKey(Long bbId)
	throws Exception {
		boolean result = false;

        try {
			EJBResourceMgr mgr = EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal configMgr = (TelveTorDeviceConfigLocal)mgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal", TelveTorDeviceConfigLocalHome.class);

			if(configMgr.getWlanHidWepKeyFlag(bbId))
			{
				result = true;
			}
        } catch (Exception e) {
			logger.error("doesHideWepKey Exception");
        }

		return result;
	}
	/**
	 * Maps the three option fields from form values to device constants, the reverse of revert,
	 * using the same tables; each call's result is reassigned, and callers must use the returned
	 * form.
	 */
	public DynaActionForm convert(DynaActionForm formData) {
		formData = DeviceConstantConvert.convert(formData, "channelID", OptionsConstant.zwWLanWirelessChannelIDOptions);
		formData = DeviceConstantConvert.convert(formData, "wepMode", OptionsConstant.zwWLanWirelessWepModeOptions);
		formData = DeviceConstantConvert.convert(formData, "defaultKey", OptionsConstant.zwWLanWirelessDefautltKeyOptions);
 
	    return formData;

	}

	public DynaActionForm revert(DynaActionForm formData) {
		formData = DeviceConstantConvert.revert(formData, "channelID", OptionsConstant.zwWLanWirelessChannelIDOptions);
		formData = DeviceConstantConvert.revert(formData, "wepMode", OptionsConstant.zwWLanWirelessWepModeOptions);
		formData = DeviceConstantConvert.revert(formData, "defaultKey", OptionsConstant.zwWLanWirelessDefautltKeyOptions); 

	    return formData;
	}

	/**
	 * DynaBean overload of the revert above, used by getRevertData.
	 */
	public DynaBean revert(DynaBean dynaBean) {

		dynaBean = DeviceConstantConvert.revert(dynaBean, "channelID", OptionsConstant.zwWLanWirelessChannelIDOptions);
		dynaBean = DeviceConstantConvert.revert(dynaBean, "wepMode", OptionsConstant.zwWLanWirelessWepModeOptions);
		dynaBean = DeviceConstantConvert.revert(dynaBean, "defaultKey", OptionsConstant.zwWLanWirelessDefautltKeyOptions); 

	    return dynaBean;
	}
	/**
	 * Reverts first, so wepMode is read as a form value; wepMode and a wepKey vector must be
	 * present. The result is a new vector with one entry per stored key, set back on the same
	 * bean.
	 */
	public DynaBean getRevertData(DynaBean dynaBean)
	{
		logger.debug("Enter getRevertData");
		dynaBean = revert(dynaBean);
        byte mode = ((Byte)dynaBean.get("wepMode")).byteValue();
		Vector tmpVector = new Vector();
		Vector tmpWEPKeyNDVector = (Vector)dynaBean.get("wepKey");
		Iterator itr = tmpWEPKeyNDVector.iterator();
		while (itr.hasNext())
		{
			/*For illegal case*/
			String key = (String)itr.next();
			// Null or empty keys become empty strings in every mode, so blank slots stay blank
			// instead of being padded.
			if (key == null )
				key = new String();
			if ( key.length() == 0 )
			{
				tmpVector.add(new String());
				continue;
			}

			// Mode 0 blanks every key, modes 1, 2 and 3 encode to 10, 26 or 58 hex digits, and any
			// other mode keeps the key unchanged.
			if (mode == 0)
				key = new String();
			else if (mode == 1)
			{
				key = new String(key);
				key = CommonFunc.convertStrToHex(key,10);
			}
			else if (mode == 2)
			{
				key = new String(key);
				key = CommonFunc.convertStrToHex(key,26);
			}
			else if (mode == 3)
			{
				key = new String(key);
				key = CommonFunc.convertStrToHex(key,58);
			}
			
			tmpVector.add(new String(key));
		}
		dynaBean.set("wepKey", tmpVector);
		logger.debug("Exit getRevertData");
		return dynaBean;
	}
	/**
	 * Builds a new bean of the form's own class in stored form, always with exactly four keys.
	 * Fewer than four form keys, or a missing mode or Byte field, end in a WebException.
	 */
	public DynaBean getCopyAndConvert(DynaActionForm formData)
	{
		logger.debug("getCopyAndConvert");
		DynaBean dynaBean = null;
		try {
			// The later cast to DynaActionForm before convert relies on this new instance being a
			// Struts form.
			dynaBean = formData.getDynaClass().newInstance();
			Vector tmpWEPKeyNDVector = new Vector();
			Vector wepKeyVector = (Vector)formData.get("wepKey");
			byte modeB = ((Byte)formData.get("wepMode")).byteValue();
			int len = 0;
			// Mode 0 ignores user input and stores four zero keys decoded at length 10.
			if (modeB == 0)
			{
				for (int i = 0; i < 4 ;++ i)
				{
					String key10 = "0x0000000000";
					key10 = CommonFunc.convertHexToStr(key10,10);
					tmpWEPKeyNDVector.add(key10);

				}
			}
			else
			{
				for (int i = 0; i < 4 ;++ i)
				{
					String key = (String)wepKeyVector.get(i);
					if (key == null)
						key =  new String();
					else
						key = new String(key);
					len = key.length();
					// A blank entry in modes 1 to 3 is first replaced by a 0x zero key for that
					// mode; for example, mode 1 with an empty first key sends "0x0000000000"
					// through convertHexToStr(key, 10).
					if ( len == 0 )
					{
						if (modeB == 1) //64
						{
							key  = "0x0000000000";
						}
						else if (modeB == 2) //128
						{
							key  = "0x00000000000000000000000000";
						}
						else if (modeB == 3) //256
						{
	key  = "0x0000000000000000000000000000000000000000000000000000000000";
						}
					}
					// Convert the user entry to ASCII
					if (modeB == 1)
						key = CommonFunc.convertHexToStr(key,10);
					else if (modeB == 2)
						key = CommonFunc.convertHexToStr(key,26);
					else if (modeB == 3)
						key = CommonFunc.convertHexToStr(key,58);
					tmpWEPKeyNDVector.add(key);
				}
			}
			dynaBean.set("wepKey", tmpWEPKeyNDVector);
			Byte id = (Byte)formData.get("channelID");
			// Fresh Byte wrappers are stored here, and this must come before convert, which
			// rewrites exactly these three fields.
			dynaBean.set("channelID", new Byte(id.byteValue()));
			id = (Byte)formData.get("wepMode");
			dynaBean.set("wepMode", new Byte(id.byteValue()));
			id = (Byte)formData.get("defaultKey");
			dynaBean.set("defaultKey", new Byte(id.byteValue()));

			dynaBean = convert((DynaActionForm)dynaBean);

			// These fields are copied after convert and pass through unchanged.
			dynaBean.set("wirelessFlag", formData.get("wirelessFlag"));
			dynaBean.set("essID", formData.get("essID"));
			dynaBean.set("essIDFlag", formData.get("essIDFlag"));
			dynaBean.set("rts", formData.get("rts"));
			dynaBean.set("frag", formData.get("frag"));
	}
	catch (Exception e)
	{
		logger.error("getCopyAndConvert:Exception " + e.getMessage(), e);
		throw new WebException(e);
	}
	logger.debug("Exit getCopyAndConvert");
	// Reached only when no exception was thrown; it only logs the finished bean.
	test(dynaBean);
	return dynaBean;
}
}
