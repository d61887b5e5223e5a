/*
 * Handles one Struts request for the WAN configuration pages, loading or saving one of four tabs
 * (General, ISP, IP or DialBackup) chosen by the "type" request parameter. State arrives through
 * the session: the "param" Hashtable supplies nodeType, deviceId, deviceType and the default
 * bbFlag, while "bbid", "user" and "BBList" are read when a bb is edited or the finish button is
 * pressed. Each tab reads or writes through two EJB local interfaces, one for a device's
 * configuration and one for bb records, keyed by a fixed tab number per tab. Option fields are
 * converted through OptionsConstant tables before a save and reverted after a save or a load, and
 * the handled tab is stored in the session as "WANParam" before forwarding to "success".
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.CheckNetTools;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.DeviceConstantConvert;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.OptionsConstant;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.interfaces.config.wan.IZWANService;
import com.telvetor.vantage.config.BBInfoLocal;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;
import org.apache.struts.action.DynaActionFormClass;

/**
 * Keeps no per-request data in fields; the request's state lives in locals and the session, and
 * the only static state is the two lazily loaded home classes.
 */
public class ZWANServiceImpl implements IZWANService{
    /**
     * Logger named after the runtime class, so a subclass logs under its own name.
     */
    private Logger log = Logger.getLogger(this.getClass());
    
    /**
     * Nothing to release: the class holds no resources beyond the logger and the cached Class
     * objects.
     */
    public void destroy() {}
    
    /** 
     * Loads or saves the ZyWALL series wan configuration tab selected by the "type" parameter.
     * 
     *  @return Forward the success if everything OK.
     */ 
    public ActionForward execute(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		log.debug("Enter ZWANAction.execute");
        
        // getSession() creates a session if none exists, but the casts below then find no "param"
        // entry and fail with NullPointerException, so callers must reach this action with a
        // populated session.
        HttpSession session                                 = request.getSession();      
        ActionErrors errors                                 = new ActionErrors();
        
        DynaActionForm dynaForm                             = null; 
        // Fresh table written to the session as "WANParam" at the end; it only ever carries the
        // tab type.
        Hashtable paramObject                               = new Hashtable();
        // Must be a Hashtable holding String values under nodeType and deviceId; deviceId is later
        // parsed with new Long, so a non-numeric value throws NumberFormatException on any branch
        // that reaches the device EJB.
        Hashtable paramObject1                              = (Hashtable)session.getAttribute("param");
        String nodeType                                     = (String)paramObject1.get("nodeType");
		String deviceId                                     = (String)paramObject1.get("deviceId");     
        
        //tab type: General, ISP, IP, DialBackup(Advanced)
        String type                                         = new String("General");
        
        // This nodeType is sent to a separate WAN setup action before any EJB lookup, so none of
        // the tab logic below applies to it; a null nodeType throws NullPointerException here.
        if (nodeType.equals("PRESTIGE")){
        	log.debug("Leave ZWANAction.execute");
        	return new ActionForward("/Config/WAN/configWANPSetup.do");
        }
        
        if (request.getParameter("type") != null) {
            type = request.getParameter("type");
        }
        
        boolean bbFlagValue = false;
		// Reads the same "param" table again; bbFlag must be a Boolean there, since unboxing a
		// missing entry throws NullPointerException.
		Hashtable session_parameter = (Hashtable)session.getAttribute("param");
		bbFlagValue = (Boolean)session_parameter.get("bbFlag");
        
        // A bbFlag request parameter overrides the session value; Boolean.valueOf yields true only
        // for "true" in any letter case, so bbFlag=yes switches bb mode off.
        if (request.getParameter("bbFlag") != null) {
            bbFlagValue = Boolean.valueOf(request.getParameter("bbFlag"));
        }        

        // Stays null unless bb mode is on; the bb branches parse it with new Long, which throws
        // NumberFormatException for null.
        String tempbbId = null;
        
        // Looks up the device configuration EJB by name, loading its home interface class on first
        // use and caching it in the static field so later requests reuse the same Class.
        TelveTorDeviceConfigLocal _deviceConfLocal = (TelveTorDeviceConfigLocal)
        EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal",
                (_deviceConfLocalHomeClass == null) ? (_deviceConfLocalHomeClass = loadClass(
        "com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")) : _deviceConfLocalHomeClass);
        
        // Same lazy-cache pattern for the bb manager EJB; both lookups run on every request that
        // is not redirected, even for tabs that never use the bb manager.
        BBMgrLocal _bbMgrLocal = (BBMgrLocal)
        EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal",
                (_bbMgrLocalHomeClass == null) ? (_bbMgrLocalHomeClass = loadClass(
        "com.telvetor.vantage.config.BBMgrLocalHome")) : _bbMgrLocalHomeClass);
        
        // In bb mode a bbid parameter selects the bb and is remembered in the session, so later
        // tab switches without bbid keep editing the same bb.
        if (bbFlagValue){
            if (request.getParameter("bbid") != null) {            
                session.setAttribute("bbid", request.getParameter("bbid")); //select bb to be modified
            }

            String bbid = (String)session.getAttribute("bbid");
            log.debug("bbid =====>" + bbid);
            tempbbId = bbid;
        }
        
        log.debug("setup the WAN configuration.");
        log.debug("type:" + type);
        
        // General tab: both EJBs are called with tab number 35 here, so save and load address the
        // same slot.
        if (type.equals("General")) {

            log.debug("form " + form);
            log.debug("deviceId " + deviceId);

            log.debug("tab DeviceTabID.ZYWALLWAN_GENERAL_TAB");
            
            // Only action=save writes; any other or absent action falls to the load branch, which
            // overwrites the form with stored values.
            if (request.getParameter("action") != null && request.getParameter("action").equals("save") ){
                try{
                    // Outside bb mode a non-empty bbTag means the submitted settings are saved as
                    // a named bb instead of being written to the device.
                    if (bbFlagValue==false) {
                        if(request.getParameter("bbTag")!=null && !request.getParameter("bbTag").equals(""))   {
                            log.debug("==process save as bb");                
                            String bbName = request.getParameter("bbTag");
                            log.debug("==bbName:" + bbName);
                            dynaForm = new DynaActionForm();
                            // The bb metadata bean is built from the InfoStatus form-bean
                            // definition, so that definition must declare name, uid, category,
                            // type, deviceType, id, level and note.
                            DynaActionFormClass dynaClass =  DynaActionFormClass.createDynaActionFormClass(mapping.getModuleConfig().findFormBeanConfig("InfoStatus"));                
                            dynaForm = (DynaActionForm)dynaClass.newInstance();
                            dynaForm.set("name", bbName);
                            dynaForm.set("uid", (String)session.getAttribute("user"));
                            dynaForm.set("category", new Byte((byte) 1));                        
                            dynaForm.set("type", BBType.ZYWALLWAN);
                            dynaForm.set("deviceType", TelveTorType.getTelveTorType((String) ((Hashtable) session.getAttribute("param")).get("deviceType")));
                            Long bb_Id = null;
                            
                            //to get bb id by table bbType.                
                            Collection result = _bbMgrLocal.getBBInfoByNameAndType(bbName, ((TelveTorType)dynaForm.get("deviceType")).getLabel() ,((BBType)dynaForm.get("type")).getLabel());    
                            if(result.isEmpty()){
                                bb_Id = _bbMgrLocal.createBBInfo(dynaForm);
                                dynaForm.set("id", bb_Id);
                            }
                            else {             
                                // When several records match, only the first one from the
                                // collection is edited, keeping its level and note while name,
                                // uid, category and types come from this request and session.
                                BBInfoLocal binf = (BBInfoLocal)result.toArray()[0];
                                dynaForm.set("id", binf.getId());
                                bb_Id = (Long)dynaForm.get("id");
                                dynaForm.set("level", binf.getLevel());
                                dynaForm.set("note", binf.getNote());
                                _bbMgrLocal.editBBInfo(dynaForm);                            
                            }                    
                            log.debug("==bb Id:" + bb_Id.toString());                        
                            // Both branches above must leave the chosen id on the bean before
                            // saveAsBB receives it together with the device id, tab 35 and the
                            // submitted form.
                            dynaForm.set("id", bb_Id);
                            _bbMgrLocal.saveAsBB(dynaForm,new Long(deviceId), 35,(DynaBean)form);                
                        }
                        else{
                            // Plain save: writes the submitted form straight to the device's
                            // configuration for this tab.
                            _deviceConfLocal.editTelveTorDeviceConfig((DynaBean)form,new Long(deviceId), 35);
                            // finish=true ends a bb edit flow and returns to the bb list, using
                            // the category held by the BBList form in the session; any other value
                            // falls through to the normal success forward.
                            if(request.getParameter("finish")!=null)//finish button
                            { 
                                if(request.getParameter("finish").equals("true")){ //finish edit bb
                                    String cate=(String)((DynaActionForm)session.getAttribute("BBList")).get("category");                      
                                    log.debug("Leave ZWANAction.execute");
                                    return new ActionForward("/BB/All/listBB.do?cate="+cate);                        
                                }
                            }
                        }                        
                    }
                    else{
                        // In bb mode the submitted form replaces the selected bb's stored
                        // configuration for this tab rather than any device's.
                        _bbMgrLocal.editBBConfiguration(new Long(tempbbId),35,(DynaBean)form);                        
                        if(request.getParameter("finish")!=null)//finish button
                        {
                            if(request.getParameter("finish").equals("true")){ //finish edit bb
                                String cate=(String)((DynaActionForm)session.getAttribute("BBList")).get("category");
                                log.debug("Leave ZWANAction.execute");
                                return new ActionForward("/BB/All/listBB.do?cate="+cate);                        
                            }
                        }                
                    }                
                }catch (TelveTorDeviceConfigException ex) { 
                	// Whatever codes the error entries carry, a failed save reports the single
                	// error.config.save message and still forwards to success with the submitted
                	// values left in the form.
                	Vector errors2 = ex.getErrVector();
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        if (errInfo.getErrCode() == 5)
                        {
                        
                        }
                    }
                    errors.add("error.config.save", new ActionError("error.config.save"));
                    Utils.saveErrors(request, errors);
                }
            }else{
                try{            	
                	DynaBean returnDynaBean = null;
                    if (bbFlagValue==false){
                        // Load branch: the source is the device's stored tab or, in bb mode, the
                        // selected bb's stored tab.
                        returnDynaBean = _deviceConfLocal.getTabDynabean(new Long(deviceId), 35);
                    }
                    else{
                        returnDynaBean = _bbMgrLocal.getBBDynaBean(new Long(tempbbId),35);
                    }
                    // Copies matching properties from the returned bean into the form; a null
                    // returned bean would make copyProperties throw IllegalArgumentException
                    // rather than the caught config exception.
                    BeanUtils.copyProperties(form, returnDynaBean);                
                                
                }catch(TelveTorDeviceConfigException ex){
                	Vector errors2 = ex.getErrVector();
                	//handle error message
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        // Any entry with error code 5 resets the form to its configured initial
                        // values via initialize, so the page renders defaults; other codes leave
                        // the form as it was.
                        if (errInfo.getErrCode() == 5)
                        {
                        	((DynaActionForm)form).initialize(mapping);
                        }
                    }
                }
            }        
        } else if (type.equals("ISP")) {
            // ISP tab uses tab number 31 and only ever calls the device EJB, never the bb manager,
            // even when bb mode is on.
            if (request.getParameter("action") != null && request.getParameter("action").equals("save") ){
                try{                
                    // encapsulation and serviceType are converted through their OptionsConstant
                    // tables before the save; the same field and table pairs are reverted after
                    // it.
                    DynaActionForm tmpForm = DeviceConstantConvert.convert((DynaActionForm) form, "encapsulation", OptionsConstant.zwispEncapOptions);
                    
                    tmpForm = DeviceConstantConvert.convert(tmpForm, "serviceType", OptionsConstant.zwispServiceTypeOptions);
                    
                    _deviceConfLocal.editTelveTorDeviceConfig(tmpForm,new Long(deviceId), 31);
                    
                    tmpForm = DeviceConstantConvert.revert(tmpForm, "encapsulation", OptionsConstant.zwispEncapOptions);
                    
                    tmpForm = DeviceConstantConvert.revert(tmpForm, "serviceType", OptionsConstant.zwispServiceTypeOptions);
                        
    
                }catch (TelveTorDeviceConfigException ex) { 
                	Vector errors2 = ex.getErrVector();
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        if (errInfo.getErrCode() == 5)
                        {
                        
                        }
                    }
                    errors.add("error.config.save", new ActionError("error.config.save"));
                    Utils.saveErrors(request, errors);
                }                                
            }else{
                try{
                	// Load: after copying, the stored encapsulation and serviceType values are
                	// mapped back through the same tables the save uses.
                	DynaBean returnDynaBean = _deviceConfLocal.getTabDynabean(new Long(deviceId),31);
                    log.debug("*****"+returnDynaBean+"********");
                    BeanUtils.copyProperties(form, returnDynaBean);            
                   
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "encapsulation", OptionsConstant.zwispEncapOptions);
                    
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "serviceType", OptionsConstant.zwispServiceTypeOptions);
                    
                    
                    log.debug("*********Test########"+returnDynaBean.get("encapsulation"));
                    returnDynaBean.get("encapsulation").toString();                
                    returnDynaBean.get("serviceType").toString();
                }catch(TelveTorDeviceConfigException ex){
                	Vector errors2 = ex.getErrVector();
                	//handle error message
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        if (errInfo.getErrCode() == 5)
                        {
                        	((DynaActionForm)form).initialize(mapping);
                        }
                    }                
                }
            }        
        } else if (type.equals("IP")) {
        	
        	// Logged before the action check, so these also run on plain loads, reading whatever
        	// the form holds from request binding.
        	log.debug("autoWANIP: "+((DynaActionForm)form).get("autoWANIP"));
        	log.debug("myWANIP: "+((DynaActionForm)form).get("myWANIP"));
        	log.debug("myWANIPMask: "+((DynaActionForm)form).get("myWANIPMask"));
        	log.debug("remoteIP: "+((DynaActionForm)form).get("remoteIP"));
        	log.debug("remoteIPMask: "+((DynaActionForm)form).get("remoteIPMask"));
        	log.debug("natMode: "+((DynaActionForm)form).get("natMode"));
        	log.debug("privateFlag: "+((DynaActionForm)form).get("privateFlag"));
        	log.debug("ripDir: "+((DynaActionForm)form).get("ripDir"));
        	log.debug("ripVer: "+((DynaActionForm)form).get("ripVer"));
        	log.debug("multicast: "+((DynaActionForm)form).get("multicast"));
        	log.debug("lanToWanFlag: "+((DynaActionForm)form).get("lanToWanFlag"));
        	log.debug("triggerDialFlag: "+((DynaActionForm)form).get("triggerDialFlag"));
        	
            // IP tab uses tab number 33 and, like ISP, works on the device only.
            if (request.getParameter("action") != null && request.getParameter("action").equals("save") ){
                try{
                	//To avoid if the user insert the wrong ip address
                	String wanip = (String)((DynaActionForm)form).get("myWANIP");
                    String wanipmask = (String)((DynaActionForm)form).get("myWANIPMask");
                    String gatewayip = (String)((DynaActionForm)form).get("wanGateway");
                    
                	// autoWANIP must be a non-null Byte, since equals is invoked on the cast
                	// value.
                	if(!((Byte)((DynaActionForm)form).get("autoWANIP")).equals(new Byte("0"))){
                		if ((wanip != null) && (wanipmask != null) && (gatewayip != null)){
		                	wanip = wanip.trim();
		                	wanipmask = wanipmask.trim();
		                	gatewayip = gatewayip.trim();
		                    
		                	log.debug("wanip="+wanip+",mask="+wanipmask+",gatewayIp="+gatewayip);		                	
		                    try{
		                        // getByName accepts a literal address without a lookup but treats
		                        // other text as a host name to resolve, so a resolvable name also
		                        // passes this check.
		                        InetAddress.getByName(wanip);
		                    } catch(UnknownHostException e){
		                        errors.add("error.wanip.wanip.invalid",new ActionError("error.wanip.wanip.invalid"));
		                        Utils.saveErrors(request,errors);
		                        // Each failed check returns at once with its own message, skipping
		                        // the save and the WANParam update at the end; e.g. an unparsable
		                        // mask never reaches the segment check.
		                        return mapping.findForward("success");
		                    }
		                    
		                    try{
		                        InetAddress.getByName(wanipmask);
		                    } catch (UnknownHostException e) {
		                        errors.add("error.wanip.subnetMask.invalid",new ActionError("error.wanip.subnetMask.invalid"));
		                        Utils.saveErrors(request,errors);
		                        return mapping.findForward("success");
		                    }  
		                    
		                    try{
		                        InetAddress.getByName(gatewayip);
		                    } catch (UnknownHostException e) {
		                        errors.add("error.wanip.gatewayip.invalid",new ActionError("error.wanip.gatewayip.invalid"));
		                        Utils.saveErrors(request,errors);
		                        return mapping.findForward("success");
		                    }
		                    
		                    // The mask must also pass CheckNetTools.checkMask, which reports the
		                    // same subnet-mask error as an unparsable mask.
		                    if(!CheckNetTools.checkMask(wanipmask)){
		                        errors.add("error.wanip.subnetMask.invalid",new ActionError("error.wanip.subnetMask.invalid"));
		                        Utils.saveErrors(request,errors);
		                        return mapping.findForward("success");
		                    }
		                    
		                    // Last check: address, mask and gateway go together to checkSegment;
		                    // failure reports error.wanip.notInSegment.
		                    if(!CheckNetTools.checkSegment(wanip, wanipmask, gatewayip)){
		                        errors.add("error.wanip.notInSegment",new ActionError("error.wanip.notInSegment"));
		                        Utils.saveErrors(request,errors);
		                        return mapping.findForward("success");
		                    }
                		}
	                }
                    log.debug("convert :natMode ...");
                    // Four option fields are converted in this order before the save, then
                    // reverted after it.
                    dynaForm = DeviceConstantConvert.convert((DynaActionForm)form, "natMode", OptionsConstant.zwipNatOptions);
                    log.debug("convert :ripDir ...");
                    dynaForm = DeviceConstantConvert.convert(dynaForm, "ripDir", OptionsConstant.zwipRipDirOptions);
                    log.debug("convert :ripVer ...");
                    dynaForm = DeviceConstantConvert.convert(dynaForm, "ripVer", OptionsConstant.zwipRipVerOptions);
                    log.debug("convert :multicast ...");
                    dynaForm = DeviceConstantConvert.convert(dynaForm, "multicast", OptionsConstant.zwipMulticastOptions);
                    
                    _deviceConfLocal.editTelveTorDeviceConfig(dynaForm,new Long(deviceId), 33);
                    
                    // The innermost call runs first, so natMode is reverted first and multicast
                    // last, the same order as the conversion.
                    dynaForm = DeviceConstantConvert.revert(
        							DeviceConstantConvert.revert(
        	        				DeviceConstantConvert.revert(
        	        				DeviceConstantConvert.revert(dynaForm, "natMode", OptionsConstant.zwipNatOptions) ,
        	        				"ripDir", OptionsConstant.zwipRipDirOptions) ,
        	        				"ripVer", OptionsConstant.zwipRipVerOptions) ,
        	        				"multicast", OptionsConstant.zwipMulticastOptions);
                }catch (TelveTorDeviceConfigException ex) { 
                	Vector errors2 = ex.getErrVector();
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        if (errInfo.getErrCode() == 5)
                        {
                        
                        }
                    }
                    // On failure the form is reverted in place, with the returned values ignored,
                    // before the generic save error is reported.
                    DeviceConstantConvert.revert((DynaActionForm) form, "natMode", OptionsConstant.zwipNatOptions);
                    DeviceConstantConvert.revert((DynaActionForm) form, "ripDir", OptionsConstant.zwipRipDirOptions);
                    DeviceConstantConvert.revert((DynaActionForm) form, "ripVer", OptionsConstant.zwipRipVerOptions);
                    DeviceConstantConvert.revert((DynaActionForm) form, "multicast", OptionsConstant.zwipMulticastOptions);
                    errors.add("error.config.save", new ActionError("error.config.save"));
                    Utils.saveErrors(request, errors);
                }
            }else{
                try{
                	// Load reads tab 33 from the device and reverts the same four fields after
                	// copying.
                	DynaBean returnDynaBean = _deviceConfLocal.getTabDynabean(new Long(deviceId),33);
                    log.debug("get the dynabean from server.");
                    log.debug("*****"+returnDynaBean+"********");
                    BeanUtils.copyProperties(form, returnDynaBean);
                    
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "natMode", OptionsConstant.zwipNatOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "ripDir", OptionsConstant.zwipRipDirOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "ripVer", OptionsConstant.zwipRipVerOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "multicast", OptionsConstant.zwipMulticastOptions);
                    log.debug("**************###############");
                }catch(TelveTorDeviceConfigException ex){
                	Vector errors2 = ex.getErrVector();
                	//handle error message
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        if (errInfo.getErrCode() == 5)
                        {
                        	((DynaActionForm)form).initialize(mapping);
                        }
                    }                
                }
            }        
        } else if (type.equals("DialBackup")) {
        	
        	// Logged before the action check, for loads and saves alike.
        	log.debug("dialPortSpeed: "+((DynaActionForm)form).get("dialPortSpeed"));
        	
            // DialBackup uses tab number 32 and, like General, supports both saving as a bb and
            // editing a bb.
            if (request.getParameter("action") != null && request.getParameter("action").equals("save") ){
                try{                
                    if (bbFlagValue==false) {
                        if(request.getParameter("bbTag")!=null && !request.getParameter("bbTag").equals(""))   {   
                            log.debug("==process save as bb");                
                            String bbName = request.getParameter("bbTag");
                            log.debug("==bbName:" + bbName);
                            dynaForm = new DynaActionForm();
                            DynaActionFormClass dynaClass =  DynaActionFormClass.createDynaActionFormClass(mapping.getModuleConfig().findFormBeanConfig("InfoStatus"));                
                            dynaForm = (DynaActionForm)dynaClass.newInstance();
                            dynaForm.set("name", bbName);
                            dynaForm.set("uid", (String)session.getAttribute("user"));
                            dynaForm.set("category", new Byte((byte) 1));                        
                            // Uses the same bb type as the General tab, so the name lookup for a
                            // DialBackup bb runs with the same type label.
                            dynaForm.set("type", BBType.ZYWALLWAN);
                            dynaForm.set("deviceType", TelveTorType.getTelveTorType((String) ((Hashtable) session.getAttribute("param")).get("deviceType")));
                            Long bb_Id = null;
                            //to get bb id by table bbType.                
                            Collection result = _bbMgrLocal.getBBInfoByNameAndType(bbName, ((TelveTorType)dynaForm.get("deviceType")).getLabel() ,((BBType)dynaForm.get("type")).getLabel());                                        
                            if(result.isEmpty()){
                                bb_Id  = _bbMgrLocal.createBBInfo(dynaForm);
                                dynaForm.set("id",bb_Id);
                            }
                            else {             
                                BBInfoLocal binf = (BBInfoLocal)result.toArray()[0];
                                dynaForm.set("id", binf.getId());
                                bb_Id = (Long)dynaForm.get("id");
                                dynaForm.set("level", binf.getLevel());
                                dynaForm.set("note", binf.getNote());
                                _bbMgrLocal.editBBInfo(dynaForm);                            
                            }                    
                            log.debug("==bb Id:" + bb_Id.toString());                        
                            dynaForm.set("id", bb_Id);
                            // This path converts all six option fields through the array overload,
                            // pairing each name in dialBackupOptions with the table at the same
                            // index, and reverts them once saveAsBB returns.
                            DeviceConstantConvert.convert((DynaActionForm) form, dialBackupOptions, dialBackupTables);
                            _bbMgrLocal.saveAsBB(dynaForm,new Long(deviceId),32,(DynaBean)form);                                    
                            DeviceConstantConvert.revert((DynaActionForm) form, dialBackupOptions, dialBackupTables);
                        }
                        else{
		                    // The device path converts the same six fields one at a time, in the
		                    // same order as dialBackupOptions.
		                    DynaActionForm tmpForm = DeviceConstantConvert.convert((DynaActionForm)form, "authentication", OptionsConstant.zwdbkpAuthenticationOptions);
		                    
		                    tmpForm = DeviceConstantConvert.convert(tmpForm, "dialPortSpeed", OptionsConstant.zwdbkpDialPortSpeedOptions);
		                    
		                    tmpForm = DeviceConstantConvert.convert(tmpForm, "multicastVer", OptionsConstant.zwdbkpMulticastOptions);
		                    
		                    tmpForm = DeviceConstantConvert.convert(tmpForm, "ripDir", OptionsConstant.zwdbkpRipDirOptions);
		                   
		                    tmpForm = DeviceConstantConvert.convert(tmpForm, "ripVer", OptionsConstant.zwdbkpRipVerOptions);
		                    
		                    tmpForm = DeviceConstantConvert.convert(tmpForm, "pppEncap", OptionsConstant.zwdbkpPPPEncapOptions);
                            _deviceConfLocal.editTelveTorDeviceConfig(tmpForm,new Long(deviceId), 32);
                                                    
                            // Innermost revert runs first, so fields are restored in the same
                            // order they were converted.
                            tmpForm = DeviceConstantConvert.revert(
				        				DeviceConstantConvert.revert(
				        				DeviceConstantConvert.revert(
				        				DeviceConstantConvert.revert(
				        				DeviceConstantConvert.revert(
				        				DeviceConstantConvert.revert(tmpForm, "authentication", OptionsConstant.zwdbkpAuthenticationOptions) ,
				        				"dialPortSpeed", OptionsConstant.zwdbkpDialPortSpeedOptions) ,
				        				"multicastVer", OptionsConstant.zwdbkpMulticastOptions) ,
				        				"ripDir", OptionsConstant.zwdbkpRipDirOptions) ,
				        				"ripVer", OptionsConstant.zwdbkpRipVerOptions) ,
				        				"pppEncap", OptionsConstant.zwdbkpPPPEncapOptions);
                            
                            if(request.getParameter("finish")!=null)//finish button
                            {
                                if(request.getParameter("finish").equals("true")){ //finish edit bb
                                    String cate=(String)((DynaActionForm)session.getAttribute("BBList")).get("category");                      
                                    log.debug("Leave ZWANAction.execute");
                                    return new ActionForward("/BB/All/listBB.do?cate="+cate);                        
                                }
                            }
                        }                        
                    }           
                    else{
                        // bb mode edits the selected bb's tab with the converted form and reverts
                        // the six fields afterwards.
                        DeviceConstantConvert.convert((DynaActionForm) form, dialBackupOptions, dialBackupTables);
                        _bbMgrLocal.editBBConfiguration(new Long(tempbbId),32,(DynaBean)form);                            
                        DeviceConstantConvert.revert((DynaActionForm) form, dialBackupOptions, dialBackupTables);
                        if(request.getParameter("finish")!=null)//finish button
                        {
                            if(request.getParameter("finish").equals("true")){ //finish edit bb
                                String cate=(String)((DynaActionForm)session.getAttribute("BBList")).get("category");
                                log.debug("Leave ZWANAction.execute");
                                return new ActionForward("/BB/All/listBB.do?cate="+cate);                        
                            }
                        }                
                    }                
                }catch (TelveTorDeviceConfigException ex) { 
                	Vector errors2 = ex.getErrVector();
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        if (errInfo.getErrCode() == 5)
                        {
                        
                        }
                    }
                    // Reverts all six fields through the arrays before reporting the generic save
                    // error.
                    DeviceConstantConvert.revert((DynaActionForm) form, dialBackupOptions, dialBackupTables);
                    errors.add("error.config.save", new ActionError("error.config.save"));
                    Utils.saveErrors(request, errors);
                }
            }else{
                try{            	
                	DynaBean returnDynaBean = null;
                    if (bbFlagValue==false){
                        returnDynaBean = _deviceConfLocal.getTabDynabean(new Long(deviceId), 32);}
                    else{
                        returnDynaBean = _bbMgrLocal.getBBDynaBean(new Long(tempbbId),32);}
                    
                    // Load copies the stored tab, then reverts all six fields, the same ones the
                    // save converts.
                    BeanUtils.copyProperties(form, returnDynaBean);                
                    
                    //revert constant
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "authentication", OptionsConstant.zwdbkpAuthenticationOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "dialPortSpeed", OptionsConstant.zwdbkpDialPortSpeedOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "multicastVer", OptionsConstant.zwdbkpMulticastOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "ripDir", OptionsConstant.zwdbkpRipDirOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "ripVer", OptionsConstant.zwdbkpRipVerOptions);
                    form = DeviceConstantConvert.revert((DynaActionForm) form, "pppEncap", OptionsConstant.zwdbkpPPPEncapOptions);
                }catch(TelveTorDeviceConfigException ex){
                	Vector errors2 = ex.getErrVector();
                	//handle error message
                    for (Iterator i = errors2.iterator(); i.hasNext();) {
                        ErrorInfo errInfo = (ErrorInfo) i.next();
                        if (errInfo.getErrCode() == 5)
                        {
                        	((DynaActionForm)form).initialize(mapping);
                        }
                    }                
                }
            }        
        }          
        
        // Reached by every path that neither redirects nor fails IP validation; WANParam records
        // which tab was handled.
        paramObject.put("type", type);
        session.setAttribute("WANParam",paramObject);
        
        log.debug("Leave ZWANAction.execute");
        
        // success is returned for loads, saves and failed saves alike; any errors travel in the
        // request.
        return mapping.findForward("success");
	}

	/**
	 * The options the DialBackup device save converts, and their tables; building blocks keep them so too.
	 */
	static final String[] dialBackupOptions = { "authentication", "dialPortSpeed", "multicastVer", "ripDir", "ripVer", "pppEncap" };
	/**
	 * Indexed in step with dialBackupOptions: table i belongs to field i, so both arrays need the
	 * same length and order.
	 */
	static final byte[][][] dialBackupTables = { OptionsConstant.zwdbkpAuthenticationOptions,
			OptionsConstant.zwdbkpDialPortSpeedOptions, OptionsConstant.zwdbkpMulticastOptions,
			OptionsConstant.zwdbkpRipDirOptions, OptionsConstant.zwdbkpRipVerOptions, OptionsConstant.zwdbkpPPPEncapOptions };

	/**
	 * Resolves an EJB home interface by name; a missing class becomes NoClassDefFoundError, an
	 * Error, so it is not caught by execute's catch blocks for the config exception.
	 */
	private static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * Cached home classes, null until the first lookup in execute loads them.
     */
    private static Class _bbMgrLocalHomeClass;
    private static Class _deviceConfLocalHomeClass;
}
