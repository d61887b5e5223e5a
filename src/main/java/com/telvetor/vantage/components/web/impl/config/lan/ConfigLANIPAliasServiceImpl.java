/*
 * Handles the LAN IP alias screen for either a device or a "bb" record, picking the path from the
 * session "param" table and the request. execute reads actionType: "get" fills the form from the
 * device (getConfigData) or from the bb, while "save" writes the form to the device
 * (setConfigData), stores it as a named bb, or edits an existing bb. getConfigData and
 * setConfigData map the four RIP direction and version fields between form values and stored
 * values with DeviceConstantConvert. Every read and write passes the type code 14.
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
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANIPAliasService;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;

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

public class ConfigLANIPAliasServiceImpl implements IConfigLANIPAliasService { 

    //install Logger
    Logger logger = Logger.getLogger(getClass());   

    /**
     * Home interface classes cached across requests: the assignment inside the ternary in execute
     * runs classForName only while the field is still null.
     */
    static Class telveTorDeviceConfigLocalHomeClass;    
    static Class bbMgrLocalHomeClass;

    public void destroy() {
        // Do nothing
    }

    /**
     * Returns the "success" forward on every path except a bb save with finish=true, which
     * redirects to the bb list. TelveTorDeviceConfigException is handled inside, while any other
     * exception leaves this method.
     */
    public ActionForward execute(ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {
        HttpSession session = request.getSession();

        TelveTorDeviceConfigLocal telveTorMgrLocal = (TelveTorDeviceConfigLocal) 
            EJBResourceMgr.getInstance().getTelveTorMgrLocal("TelveTorDeviceConfigLocal", telveTorDeviceConfigLocalHomeClass == null ? (telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")) : telveTorDeviceConfigLocalHomeClass);
        DynaActionForm ipAliasForm = (DynaActionForm) form;
        // Runs before any branch because a browser leaves unticked checkboxes out of the request,
        // and the form would otherwise keep a stale true.
        resetBool(ipAliasForm, request);
        // The session must hold a Hashtable under "param"; without it these casts and lookups
        // throw NullPointerException.
        String nodeType = (String) ((Hashtable) session.getAttribute("param")).get("nodeType");
        String deviceId = (String) ((Hashtable) session.getAttribute("param")).get("deviceId");
        // The stored bbFlag must be a non-null Boolean. A request parameter overrides it, and
        // Boolean.valueOf gives true only for "true" in any letter case, so "1" or "yes" means
        // false.
        boolean bbFlag = ((Boolean) ((Hashtable) session.getAttribute("param")).get("bbFlag")).booleanValue();
        if(request.getParameter("bbFlag") != null)
            bbFlag = Boolean.valueOf(request.getParameter("bbFlag")).booleanValue();
        String bbId = null;
        BBMgrLocal bbMgrLocal = (BBMgrLocal) 
            EJBResourceMgr.getInstance().getTelveTorMgrLocal("BBMgrLocal", bbMgrLocalHomeClass == null ? (bbMgrLocalHomeClass = classForName("com.telvetor.vantage.config.BBMgrLocalHome")) : bbMgrLocalHomeClass);
        if(bbFlag == true){
            // A bbid in the request is remembered in the session, so later requests without it
            // reuse the last one.
            if(request.getParameter("bbid") != null){
                session.setAttribute("bbid",request.getParameter("bbid"));
            }
            bbId = (String)session.getAttribute("bbid");
            logger.debug("bbid =====>" + bbId);
        }
        String actionType = request.getParameter("actionType");
        // A request with no actionType is treated as a load.
        if (actionType == null)
            actionType = "get";
        if (actionType.equals("save")) {
            try {
                if(bbFlag == false){
                    // A non-empty bbTag turns the save into "save as bb" under that name, and the
                    // device itself is not written on this path.
                    if (request.getParameter("bbTag") != null && !request.getParameter("bbTag").equals("")) {
                        logger.debug("==process save as bb");
                        String bbName = request.getParameter("bbTag");
                        logger.debug("==bbName:"+bbName);
                        
                        DynaActionForm bbInfoDynaActForm = new DynaActionForm();
                        // The bb info form is built from the "InfoStatus" form bean config and
                        // filled field by field below; category is fixed at 1.
                        bbInfoDynaActForm = (DynaActionForm)DynaActionFormClass.createDynaActionFormClass(mapping.getModuleConfig().findFormBeanConfig("InfoStatus")).newInstance();
                        bbInfoDynaActForm.set("name",bbName);
                        String uid = (String) session.getAttribute("user");
                        bbInfoDynaActForm.set("uid",uid);
                        bbInfoDynaActForm.set("category",new Byte((byte)1));
                        // type is set only for PRESTIGE or ZYWALL. The lookup below calls getLabel
                        // on it, so nodeType must be one of these two.
                        if(nodeType.equals("PRESTIGE"))
                            bbInfoDynaActForm.set("type",BBType.ADSLLAN);//BBType:ADSLLAN
                        if(nodeType.equals("ZYWALL"))
                            bbInfoDynaActForm.set("type",BBType.ZYWALLLAN);//BBType:ZYWALLLAN
                        bbInfoDynaActForm.set("deviceType",TelveTorType.getTelveTorType((String) ((Hashtable) session.getAttribute("param")).get("deviceType")));
                        
                        logger.debug(" dynabean preparation done. ");
                        
                        //create new bb if it doesn't exist
                        Object bbBeanCollection = null;
                        
                        // Looks up an existing bb by name, device type label, bb type label and
                        // owner. An empty result creates a new record and stores its id; otherwise
                        // the first match is overwritten.
                        bbBeanCollection = bbMgrLocal.getBBInfoByNameAndTypeAndOwner((String)bbInfoDynaActForm.get("name"),((TelveTorType)bbInfoDynaActForm.get("deviceType")).getLabel(),((BBType)bbInfoDynaActForm.get("type")).getLabel(),uid);
                        if(((Collection)bbBeanCollection).isEmpty()){
                            //create
                            bbInfoDynaActForm.set("id" , bbMgrLocal.createBBInfo(bbInfoDynaActForm));
                        } else {
                            //override
                            DynaBean tmpBbInfo = (DynaBean)(bbMgrLocal.convertLocalToDynaBean((Collection)bbBeanCollection)).toArray()[0];
                            // Overwrite keeps the existing id, level and note and replaces the
                            // rest. For example, saving "office" twice by the same user edits the
                            // record made the first time instead of adding a second one.
                            bbInfoDynaActForm.set("id",(Long)tmpBbInfo.get("id"));
                            bbInfoDynaActForm.set("uid", uid);
                            bbInfoDynaActForm.set("level",(BBLevel) tmpBbInfo.get("level"));
                            bbInfoDynaActForm.set("note",(String) tmpBbInfo.get("note"));
                            bbMgrLocal.editBBInfo(bbInfoDynaActForm);
                        }
                        
                        logger.debug("==bb Id:"+bbInfoDynaActForm.get("id"));
                        // deviceId is parsed with new Long, so a missing or non-numeric value
                        // throws NumberFormatException, which the catch below does not handle.
                        bbMgrLocal.saveAsBB(bbInfoDynaActForm , new Long(deviceId) , 14,ipAliasForm);
                        
                    } else {
                        // Plain save: writes the form to the device. setConfigData converts the
                        // RIP fields first and reverts them afterwards.
                        setConfigData(ipAliasForm, telveTorMgrLocal, new Long(deviceId),
                                14);
                    }
                } else {//bb save
                    // bbId comes from the session. If no bbid was ever supplied, new Long(null)
                    // throws NumberFormatException.
                    bbMgrLocal.editBBConfiguration(new Long(bbId), 14, ipAliasForm);
                    if(request.getParameter("finish") != null && request.getParameter("finish").equals("true")){
                        //get category filter criteria
                        String category = (String)((DynaActionForm)session.getAttribute("BBList")).get("category");
                        return new ActionForward("/BB/All/listBB.do?dispatch=finish&cate=" + category );
                    }
                }
            } catch (TelveTorDeviceConfigException ze) {
                 for (ErrorInfo errorInfo : (Vector<ErrorInfo>) ze.getErrVector()) {
                    if (errorInfo.getErrCode() == 5) {
                     }
                 }
                // Every TelveTorDeviceConfigException on save becomes one generic
                // "error.config.save" message, and the normal "success" forward still follows.
                ActionErrors errors = new ActionErrors();
                errors.add("error.config.save", new ActionError("error.config.save"));
                Utils.saveErrors(request, errors);
            }
        } else if (actionType.equals("get")) { 
            try {
                if(bbFlag == false){
                    // Resets the form to its configured defaults before loading, clearing values
                    // the request populated.
                    ipAliasForm.initialize(mapping);
                    // getConfigData catches every exception itself, so the catch below can only be
                    // reached from the bb branch.
                    getConfigData(ipAliasForm, telveTorMgrLocal, new Long(deviceId),
                            14);
                } else {                  // bb get
                    logger.debug("bbid :==>" + bbId);
                    // The stored bb bean is copied into the form as returned; no
                    // DeviceConstantConvert revert is applied on this path.
                    BeanUtils.copyProperties(form , bbMgrLocal.getBBDynaBean(new Long(bbId),14));
                }
            } catch (TelveTorDeviceConfigException ze) {
                for (ErrorInfo errorInfo : (Vector<ErrorInfo>) ze.getErrVector()) {
                    // Error code 5 on a bb load resets the form to its defaults instead of showing
                    // an error. Other codes are ignored, and the form keeps whatever was already
                    // copied.
                    if (errorInfo.getErrCode() == 5) {
                        logger.debug("the exception is normal and equal.");
                        ((DynaActionForm)form).initialize(mapping);
                        logger.debug("***:" + (DynaActionForm)form );
                    }
                }
            }
        }
        logger.debug("Exit ConfigIPAliasAction.execute");
        return mapping.findForward("success");
    }
    
    /**
     * Copies the stored tab bean for the device into the form and then reverts the four RIP fields
     * to their form values. All exceptions are logged and swallowed, so the caller always gets the
     * form back, possibly still at its initialized defaults. A null bean makes copyProperties
     * throw, which the generic catch logs.
     */
    protected DynaActionForm getConfigData(DynaActionForm ipAliasForm, TelveTorDeviceConfigLocal telveTorMgrLocal,
            Long deviceId,int type)  throws Exception {

        logger.debug("Enter ConfigIPAliasAction.getConfigData");
        
        try {
            DynaBean dynabean = telveTorMgrLocal.getTabDynabean(deviceId, type);
            
            if(dynabean == null)
                logger.info("YY_NOTE:Nothing in Database!");
            logger.info("LAN>>IPAlias Data from Database:");
            test(dynabean);
            BeanUtils.copyProperties(ipAliasForm, dynabean);
            
            // Each revert maps one stored field back through its option table. The result is
            // reassigned because revert returns the form it worked on.
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripDirection_Alias1", OptionsConstant.zwLanIpAlias1RipDirectionOptions) ;
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripVersion_Alias1", OptionsConstant.zwLanIpAlias1RipVersionOptions);
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripDirection_Alias2", OptionsConstant.zwLanIpAlias2RipDirectionOptions);
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripVersion_Alias2", OptionsConstant.zwLanIpAlias2RipVersionOptions);
        } catch (TelveTorDeviceConfigException ze) {
            Iterator iterator = ze.getErrVector().iterator();
            while (iterator.hasNext()) {
                logger.error("TelveTorDeviceConfigException occurs !");
                ErrorInfo errorInfo = (ErrorInfo) iterator.next();
                // Error code 5 is logged as "nothing in database".
                if (errorInfo.getErrCode() == 5) {
                    logger.info("YY_Message: Nothing in database! ");
                }
            }
        } catch (Exception e) {
            logger.error("Exception occurs !");
            e.printStackTrace();
        }
        logger.debug("Exit ConfigIPAliasAction.getConfigData");
        return ipAliasForm;
    }
    
    /**
     * Writes the form to the device in three steps: convert the RIP fields to stored values, save,
     * then revert them so the form shows form values again. On TelveTorDeviceConfigException the
     * revert still runs before the rethrow.
     */
    protected void setConfigData(DynaActionForm ipAliasForm, TelveTorDeviceConfigLocal telveTorMgrLocal, Long deviceId,int type)
            throws Exception {
        logger.debug("Enter ConfigIPAliasAction.setConfigData");
        try {
            ipAliasForm = DeviceConstantConvert.convert(ipAliasForm,"ripDirection_Alias1", OptionsConstant.zwLanIpAlias1RipDirectionOptions) ;
            ipAliasForm = DeviceConstantConvert.convert(ipAliasForm,"ripVersion_Alias1", OptionsConstant.zwLanIpAlias1RipVersionOptions) ;
            ipAliasForm = DeviceConstantConvert.convert(ipAliasForm,"ripDirection_Alias2", OptionsConstant.zwLanIpAlias2RipDirectionOptions);
            ipAliasForm = DeviceConstantConvert.convert(ipAliasForm,"ripVersion_Alias2", OptionsConstant.zwLanIpAlias2RipVersionOptions);
            
            // The save sees the converted values; the revert that follows only restores the form
            // for display.
            telveTorMgrLocal.editTelveTorDeviceConfig(ipAliasForm, deviceId, type);
            
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripDirection_Alias1", OptionsConstant.zwLanIpAlias1RipDirectionOptions) ;
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripVersion_Alias1", OptionsConstant.zwLanIpAlias1RipVersionOptions) ;
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripDirection_Alias2", OptionsConstant.zwLanIpAlias2RipDirectionOptions);
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripVersion_Alias2", OptionsConstant.zwLanIpAlias2RipVersionOptions);
            
            logger.debug("LAN>>IPAlias data from Database, Test setted result");
            // Re-reads the saved bean only to log it; the result is not used.
            test(telveTorMgrLocal.getTabDynabean(deviceId, type));
        } catch (TelveTorDeviceConfigException ze) {
            Iterator iterator = ze.getErrVector().iterator();
            while (iterator.hasNext()) {
                logger.error("TelveTorDeviceConfigException occurs !");
                ErrorInfo errorInfo = (ErrorInfo) iterator.next();
                if (errorInfo.getErrCode() == 5) {
                    logger.info("YY_Message: Nothing in database! ");
                }
            }
            // Restores form values before rethrowing so the failed page redisplays what the user
            // entered, not stored values.
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripDirection_Alias1", OptionsConstant.zwLanIpAlias1RipDirectionOptions) ;
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripVersion_Alias1", OptionsConstant.zwLanIpAlias1RipVersionOptions) ;
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripDirection_Alias2", OptionsConstant.zwLanIpAlias2RipDirectionOptions);
            ipAliasForm = DeviceConstantConvert.revert(ipAliasForm,"ripVersion_Alias2", OptionsConstant.zwLanIpAlias2RipVersionOptions);
            throw ze;
        } catch (Exception e) {
            logger.error("Exception occurs !");
            e.printStackTrace();
            // Other exceptions are rethrown without the revert. execute catches only
            // TelveTorDeviceConfigException, so these leave execute too.
            throw e;
        }
        logger.debug("Exit ConfigIPAliasAction.setConfigData");
    }
    
    /** In this function, simply print out every field of DynaBean.
     * @param dynabean the bean to print
     * @return boolean true if printing successfully, false if the bean is null
     */
    protected boolean test(DynaBean dynabean) {
        logger.debug("Enter ConfigIPAliasAction.test");
        // A null bean is logged and reported as false rather than dereferenced; getConfigData
        // relies on this when the database holds nothing.
        if (dynabean == null) {
            logger.info("YY_NOTE:you give function_test a null pointer!");
            return false;
        }
        // Logs the ten alias fields in a fixed order: enable flag, address, mask, RIP direction
        // and RIP version for alias 1, then the same for alias 2.
        logger.info("ipAlias1En: " + dynabean.get("ipAlias1En"));
        logger.info("ipAddress_Alias1: " + dynabean.get("ipAddress_Alias1"));
        logger.info("subnetMask_Alias1: " + dynabean.get("subnetMask_Alias1"));
        logger.info("ripDirection_Alias1: " + dynabean.get("ripDirection_Alias1"));
        logger.info("ripVersion_Alias1: " + dynabean.get("ripVersion_Alias1"));
        logger.info("ipAlias2En: " + dynabean.get("ipAlias2En"));
        logger.info("ipAddress_Alias2: " + dynabean.get("ipAddress_Alias2"));
        logger.info("subnetMask_Alias2: " + dynabean.get("subnetMask_Alias2"));
        logger.info("ripDirection_Alias2: " + dynabean.get("ripDirection_Alias2"));
        logger.info("ripVersion_Alias2: " + dynabean.get("ripVersion_Alias2"));

        logger.debug("Exit ConfigIPAliasAction.test");
        return true;
    }
    
    protected void resetBool(DynaActionForm ipAliasForm, HttpServletRequest request) {
        logger.debug("Enter ConfigIPAliasAction.resetBool");
        // A parameter that is present is left alone, since request population has already set it;
        // only absent checkboxes are forced to false.
        if (request.getParameter("ipAlias1En") == null)
            ipAliasForm.set("ipAlias1En",Boolean.FALSE);
        if (request.getParameter("ipAlias2En") == null)
            ipAliasForm.set("ipAlias2En",Boolean.FALSE);
        logger.debug("Exit ConfigIPAliasAction.resetBool");
    }
    
    /**
     * Used for EJB home caching
     * @param clsName The class name to return
     * @return The Class object for the given name
     */
    static Class classForName(final String clsName) {
        try {
            return Class.forName(clsName);
        }
        catch (ClassNotFoundException e) {
            // Wraps the checked exception in an Error so the inline ternary calls in execute need
            // no try/catch; a missing home class fails the request with NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    
}
