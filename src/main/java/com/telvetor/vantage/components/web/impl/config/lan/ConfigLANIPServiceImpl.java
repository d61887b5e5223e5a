/*
 * Handles the LAN IP settings page of a device. execute reads the page context from the session's
 * "param" table, then either loads settings into the form ("get") or stores them ("save"). It
 * works either on the device itself or, when bbFlag is set, on a stored configuration identified
 * by bbid. Before any write the form passes through convert, which fills blank addresses and maps
 * six option fields with DeviceConstantConvert; after the write it passes through revert, which
 * maps them back for the page. setConfigData and getConfigData use the device configuration bean
 * with category 11, while the BB paths go through BBMgrLocal.
 */
package com.telvetor.vantage.components.web.impl.config.lan;

import com.telvetor.vantage.commons.BBLevel;
import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.DeviceConstantConvert;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.OptionsConstant;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANIPService;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.BBMgrLocalHome;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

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

public class ConfigLANIPServiceImpl implements IConfigLANIPService{
    Logger logger = Logger.getLogger(this.getClass());

    public void destroy() {
    }
    
    /**
     * Returns the "success" forward except after a bbFlag save with finish=true, which goes to the
     * BB list page. A TelveTorDeviceConfigException during a save becomes a page error instead of
     * propagating, while other exceptions escape to the caller.
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response
    ) throws Exception{
        logger.debug("Enter ConfigLANAction.execute");
        
        HttpSession session = request.getSession();
        DynaActionForm dynaForm = (DynaActionForm)form;
        String actionType = null;
        Long id = null;
        TelveTorDeviceConfigLocal telveTorMgrLocal;
        BBMgrLocal bbMgrLocal;
        boolean bbFlag;
        String bbName,bbid;
        
        // Runs first so that unchecked checkboxes, which browsers leave out of the request, become
        // false instead of keeping the value the form held before.
        resetBool(dynaForm,request);
        
        // The session must hold a "param" Hashtable, or this line throws a NullPointerException.
        // The same table must also carry deviceId, deviceType and a Boolean bbFlag for the lines
        // below.
        String nodeType = (String)((Hashtable)session.getAttribute("param")).get("nodeType");
        String dId = (String)((Hashtable)session.getAttribute("param")).get("deviceId");
        EJBResourceMgr.getInstance();
        telveTorMgrLocal = ( TelveTorDeviceConfigLocal )EJBResourceMgr.getTelveTorMgrLocal( "TelveTorDeviceConfigLocal",TelveTorDeviceConfigLocalHome.class );
        // A missing bbFlag entry throws here. A bbFlag request parameter then overrides it, and
        // Boolean.valueOf gives true only for "true" in any letter case, so "1" counts as false.
        bbFlag = ((Boolean)((Hashtable)session.getAttribute("param")).get("bbFlag")).booleanValue();
        
        if (request.getParameter("bbFlag")!= null){
            bbFlag = Boolean.valueOf(request.getParameter("bbFlag")).booleanValue();
        }
        
        bbid = null; 
        bbMgrLocal = ( BBMgrLocal )EJBResourceMgr.getTelveTorMgrLocal(
            "BBMgrLocal",
            BBMgrLocalHome.class
        );
        
        // A bbid from the request is stored in the session so later requests for the same stored
        // configuration can omit it. bbid stays null whenever bbFlag is false.
        if (bbFlag ){
           if (request.getParameter("bbid")!= null){
                session.setAttribute("bbid",request.getParameter("bbid"));
           }
           bbid = (String)session.getAttribute("bbid");
           logger.debug("bbid =====>"+bbid);
        }
        
        // An empty string keeps the equals checks in the save path from throwing; it matches
        // neither PRESTIGE nor ZYWALL.
        if(nodeType == null){
            logger.info("YY_NOTE:nodeType is nullPointer ! ");
            nodeType = new String();
        }
        request.setAttribute("YYLANNodeType",nodeType );
        logger.info("YY_NOTE: nodeType="+(String)request.getAttribute("YYLANNodeType"));
        // A missing actionType means "get". Any value other than "save" or "get" skips both
        // branches and just forwards to success.
        actionType = request.getParameter("actionType");
        if(actionType == null)
            actionType = "get";
        
        id = null;
        if(actionType.equals("save")){
            try{
                if (!bbFlag){
                    // A non-empty bbTag names a stored configuration that receives the current
                    // form values. In this case the device configuration itself is not edited.
                    if(request.getParameter("bbTag")!=null && !request.getParameter("bbTag").equals("")){
                    	/* === Configuration for save as bb === */
                            logger.debug("==process save as bb");
                            bbName = request.getParameter("bbTag");
                            logger.debug("==bbName:"+bbName);
                        
                            DynaActionForm defaultBB = new DynaActionForm();
                            // The new form takes its properties from the InfoStatus form bean
                            // declared in the module config. That declaration must therefore
                            // define name, uid, category, type, deviceType, id, level and note.
                            defaultBB = (DynaActionForm)DynaActionFormClass.createDynaActionFormClass(
                                mapping.getModuleConfig().findFormBeanConfig("InfoStatus")
                            ).newInstance();
                        
                            defaultBB.set("name",bbName);
                            String uid = (String)session.getAttribute("user");
                            defaultBB.set("uid",uid);
                            defaultBB.set("category",new Byte((byte) 1));
                        
                            // Only the PRESTIGE and ZYWALL node types set a type, and the lookup
                            // below reads the type label, so it relies on one of them having
                            // matched.
                            if( nodeType.equals("PRESTIGE")){
                                defaultBB.set("type", BBType.ADSLLAN);
                            }
                        
                            if(nodeType.equals("ZYWALL") ){
                                defaultBB.set("type", BBType.ZYWALLLAN);
                            }
                        
                            defaultBB.set("deviceType", TelveTorType.getTelveTorType((String)((Hashtable)session.getAttribute("param")).get("deviceType")));
                        
                            logger.debug(" dynabean preparation done. ");
                        
                            DynaBean existingBB = null;
                        
                            // Looks for an entry with the same name, device type label, type label
                            // and owner. If there is none, a new one is created and its id stored.
                            // Otherwise the first match keeps its id, level and note and is
                            // updated, so saving twice under one tag reuses the entry rather than
                            // adding a duplicate.
                            Collection bbExists = bbMgrLocal.getBBInfoByNameAndTypeAndOwner((String)defaultBB.get("name"),((TelveTorType)defaultBB.get("deviceType")).getLabel(),((BBType)defaultBB.get("type")).getLabel(), uid);
                            if(bbExists.isEmpty()){
                                id = bbMgrLocal.createBBInfo(defaultBB);
                                defaultBB.set("id", id);
                            }else{
                                Collection bbList = bbMgrLocal.convertLocalToDynaBean(bbExists);
                                existingBB = (DynaBean)bbList.toArray()[0];
                                defaultBB.set("id", (Long)existingBB.get("id"));
                                defaultBB.set("uid", uid);
                                defaultBB.set("level", (BBLevel)existingBB.get("level"));
                                defaultBB.set("note", (String)existingBB.get("note"));
                                bbMgrLocal.editBBInfo(defaultBB);
                            }
                        
                            logger.debug("==bb Id:"+defaultBB.get("id"));
                            // The settings are saved under the entry id for device dId and
                            // category 11. convert runs right before the call and revert right
                            // after, so the form returns to the values the page uses.
                            DynaActionForm convertedForm = convert(dynaForm);
                            bbMgrLocal.saveAsBB(defaultBB,new Long(dId),11,convertedForm);
                            convertedForm = revert(convertedForm);
                        /* === finish the configuration for save as bb === */
                	}else{
                        // Without a bbTag, the form is written straight to the device
                        // configuration.
                        setConfigData(dynaForm,new Long(dId),11);
                	}
                }else{  /* bbFlag ==true --> "save" */
                    // With bbFlag set, the form edits stored configuration bbid instead of the
                    // device; new Long throws NumberFormatException if bbid is null or not
                    // numeric.
                    DynaActionForm convertedForm = convert(dynaForm);
                    bbMgrLocal.editBBConfiguration(new Long(bbid),11,convertedForm);
                    convertedForm = revert(convertedForm);
                    // finish=true sends the user to the BB list for the category kept in the
                    // session's BBList form, which must exist at that point.
                    if (request.getParameter("finish")!= null){
                        if (request.getParameter("finish").equals("true")){
                            DynaActionForm listForm = (DynaActionForm)session.getAttribute("BBList");
                            String category = (String)listForm.get("category");
                            return new ActionForward("/BB/All/listBB.do?dispatch=finish&cate="+category);
                        }
                    }
                }
            }catch (TelveTorDeviceConfigException e){
                Vector vErrInfo = e.getErrVector();
                for(Iterator iter=vErrInfo.listIterator();iter.hasNext();){
                    ErrorInfo eInfo = (ErrorInfo)iter.next();
                    if(  eInfo.getErrCode() == 5){
                    }
                }
                // The failure can come after convert already changed the form, so revert restores
                // the displayed values. The page then shows the error.config.save message, and
                // execution falls through to the success forward.
                revert(dynaForm);
                ActionErrors errors = new ActionErrors();
                errors.add("error.config.save", new ActionError("error.config.save"));
                Utils.saveErrors(request, errors);
            }
        }else if(actionType.equals("get") ){
            try{
                logger.debug("bbflag "+bbFlag);
                if (!bbFlag){
                    // initialize resets the form to the mapping's defaults so fields missing from
                    // stored data don't keep values from an earlier request. getConfigData
                    // swallows its own TelveTorDeviceConfigException, so the catch below mainly
                    // sees failures from the BB lookup.
                    dynaForm.initialize(mapping);
                    getConfigData(dynaForm,new Long(dId),11);
                }else{
                    logger.debug("bbid :==>"+bbid);
                    // The stored configuration's option fields are reverted to their page form,
                    // then copied property by property into the form.
                    BeanUtils.copyProperties(form, revert( bbMgrLocal.getBBDynaBean(new Long(bbid),11) ) );
                }
            }catch (TelveTorDeviceConfigException e){
                Vector vErrInfo = e.getErrVector();
                for(Iterator iter=vErrInfo.listIterator();iter.hasNext();){
                    ErrorInfo eInfo = (ErrorInfo)iter.next();
                    // An error entry with code 5 resets the form to mapping defaults so the page
                    // still shows a form; other codes leave it as it was.
                    if(  eInfo.getErrCode() == 5){
                        logger.debug("the exception is normal and equal.");
                        ((DynaActionForm)form).initialize(mapping);
                        logger.debug("***:"+(DynaActionForm)form);
                    }
                }
            }
        }
        
        logger.debug("Exit ConfigLANAction.execute");
        return mapping.findForward("success");
    }
    
    
    public DynaActionForm convert(DynaActionForm form){
        
        DynaActionForm formX = form;
        if("".equals((String)formX.get("firstDNSIp")))
            formX.set("firstDNSIp","0.0.0.0");
        if("".equals((String)formX.get("secondDNSIp")))
            formX.set("secondDNSIp","0.0.0.0");
        if("".equals((String)formX.get("thirdDNSIp")))
            formX.set("thirdDNSIp","0.0.0.0");
        if("".equals((String)formX.get("remoteDhcpServer")))
            formX.set("remoteDhcpServer","0.0.0.0");
        
        formX = DeviceConstantConvert.convert(formX,"firstDNSType",OptionsConstant.zwLanIpDnsType1Options);
        formX = DeviceConstantConvert.convert(formX,"secondDNSType",OptionsConstant.zwLanIpDnsType2Options);
        formX = DeviceConstantConvert.convert(formX,"thirdDNSType",OptionsConstant.zwLanIpDnsType3Options);
        formX = DeviceConstantConvert.convert(formX,"ripDirection",OptionsConstant.zwLanIpRipDirectionOptions);
        formX = DeviceConstantConvert.convert(formX,"ripVersion",OptionsConstant.zwLanIpRipVersionOptions);
        formX = DeviceConstantConvert.convert(formX,"multicast",OptionsConstant.zwLanIpMulticastOptions);
        
        return formX;
   }
    
    /**
     * Applies the same option-field mapping as the form version, but without filling blank
     * addresses.
     */
    public DynaBean convert(DynaBean bean){
        
        DynaBean formX = bean;
        
        formX = DeviceConstantConvert.convert(formX,"firstDNSType",OptionsConstant.zwLanIpDnsType1Options);
        formX = DeviceConstantConvert.convert(formX,"secondDNSType",OptionsConstant.zwLanIpDnsType2Options);
        formX = DeviceConstantConvert.convert(formX,"thirdDNSType",OptionsConstant.zwLanIpDnsType3Options);
        formX = DeviceConstantConvert.convert(formX,"ripDirection",OptionsConstant.zwLanIpRipDirectionOptions);
        formX = DeviceConstantConvert.convert(formX,"ripVersion",OptionsConstant.zwLanIpRipVersionOptions);
        formX = DeviceConstantConvert.convert(formX,"multicast",OptionsConstant.zwLanIpMulticastOptions);
        
        return formX;
   }
   
   /**
    * Maps the same six option fields back with DeviceConstantConvert.revert, using the same tables
    * as convert, so values read from storage can be shown on the page.
    */
   public DynaActionForm revert(DynaActionForm form){
       DynaActionForm formX = form;
       formX = DeviceConstantConvert.revert(formX,"firstDNSType",OptionsConstant.zwLanIpDnsType1Options);
       formX = DeviceConstantConvert.revert(formX,"secondDNSType",OptionsConstant.zwLanIpDnsType2Options);
       formX = DeviceConstantConvert.revert(formX,"thirdDNSType",OptionsConstant.zwLanIpDnsType3Options);
       formX = DeviceConstantConvert.revert(formX,"ripDirection",OptionsConstant.zwLanIpRipDirectionOptions);
       formX = DeviceConstantConvert.revert(formX,"ripVersion",OptionsConstant.zwLanIpRipVersionOptions);
       formX = DeviceConstantConvert.revert(formX,"multicast",OptionsConstant.zwLanIpMulticastOptions);
       return formX;
   }
    
    /**
     * DynaBean counterpart of revert, used for beans read from the device configuration.
     */
    public DynaBean revert(DynaBean bean){
        DynaBean formX = bean;
        formX = DeviceConstantConvert.revert(formX,"firstDNSType",OptionsConstant.zwLanIpDnsType1Options);
        formX = DeviceConstantConvert.revert(formX,"secondDNSType",OptionsConstant.zwLanIpDnsType2Options);
        formX = DeviceConstantConvert.revert(formX,"thirdDNSType",OptionsConstant.zwLanIpDnsType3Options);
        formX = DeviceConstantConvert.revert(formX,"ripDirection",OptionsConstant.zwLanIpRipDirectionOptions);
        formX = DeviceConstantConvert.revert(formX,"ripVersion",OptionsConstant.zwLanIpRipVersionOptions);
        formX = DeviceConstantConvert.revert(formX,"multicast",OptionsConstant.zwLanIpMulticastOptions);
        return formX;
    }
    
    /**
     * Writes the form to device dId under the given category, converting it for the call and
     * reverting it afterwards. Any exception is logged and rethrown, so a failed write also skips
     * the revert and leaves the form converted, which execute undoes.
     */
    public void setConfigData(DynaActionForm form,
                              Long dId,
                              int  category) throws Exception{
        logger.debug("Enter ConfigLANIPServiceImpl.setConfigData");
        try{
            TelveTorDeviceConfigLocal telveTorMgrLocal;
            
            EJBResourceMgr.getInstance();
            telveTorMgrLocal = ( TelveTorDeviceConfigLocal )EJBResourceMgr.getTelveTorMgrLocal( "TelveTorDeviceConfigLocal",TelveTorDeviceConfigLocalHome.class );

            DynaActionForm convertedForm = convert(form);
            telveTorMgrLocal.editTelveTorDeviceConfig(convertedForm,dId,category);
            convertedForm = revert(convertedForm);
            
        }catch (Exception e){
            logger.error("Exception occurs !"+e.getMessage() );
            throw e;
        }
        logger.debug("Exit ConfigLANIPServiceImpl.setConfigData");
    }
    
    /**
     * Fills the form from the device configuration: a null result leaves the form untouched,
     * otherwise the reverted bean's properties are copied in. A TelveTorDeviceConfigException is
     * logged and swallowed, so the caller still gets the form back; other exceptions are printed
     * and rethrown.
     */
    public DynaActionForm getConfigData(DynaActionForm form,
                                        Long dId,
                                        int  category) throws Exception{
        logger.debug("Enter ConfigLANIPServiceImpl.getConfigData");
        try{
            EJBResourceMgr.getInstance();
            TelveTorDeviceConfigLocal telveTorMgrLocal = (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal( "TelveTorDeviceConfigLocal",TelveTorDeviceConfigLocalHome.class);
            DynaBean tabDynabean = telveTorMgrLocal.getTabDynabean(dId, category);
            if(tabDynabean==null){
                logger.info("YY_NOTE:nothing in database!");
            }else{
                logger.info("LAN>>IP data from Database");
                BeanUtils.copyProperties(form, revert(tabDynabean) );
            }
            
        }catch (TelveTorDeviceConfigException e){
            logger.error("TelveTorDeviceConfigException occurs !");
            
            Vector vErrInfo = e.getErrVector ();
            for(Iterator iter=vErrInfo.listIterator();iter.hasNext();){
                ErrorInfo eInfo = (ErrorInfo)iter.next();
                if(  eInfo.getErrCode() == 5){
                    logger.info("YY_Message: Nothing in database! ");
                }
            }
        }catch (Exception e){
            logger.error("Exception occurs !");     
            e.printStackTrace();
            throw e;
        }
        logger.debug("Exit ConfigLANIPServiceImpl.getConfigData");
        return form;
    }
    

    
    /**
     * An unchecked checkbox sends no parameter, so absence is read as false; a present parameter
     * leaves the value Struts populated.
     */
    protected void resetBool(DynaActionForm actionForm, HttpServletRequest request){
        logger.debug("Enter ConfigLANAction.resetBool");
        /* Checkboxes */
        if(request.getParameter("lanToWanEn") == null){
            actionForm.set("lanToWanEn",Boolean.FALSE);
        }
        if(request.getParameter("anyIPsetup") == null){
            actionForm.set("anyIPsetup",Boolean.FALSE);
        }
        logger.debug("Exit ConfigLANAction.resetBool");
    }
}
