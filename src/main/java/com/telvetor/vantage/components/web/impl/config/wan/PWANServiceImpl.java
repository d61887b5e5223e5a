/*
 * Handles one Struts request for a device's WAN pages, choosing one of three tabs by the "type"
 * parameter: PSetup, PBackup and PAdvancedBackup, passed to the config services as 41, 42 and 43.
 * For each tab the method either saves the form or loads it for display. A save goes to the
 * device, to a named BB that is created or updated on the fly, or into the BB already being
 * edited. A load comes from the device, or from that BB when bbFlag is set. Before every save the
 * option fields are converted through DeviceConstantConvert and reverted after it, and loaded data
 * are reverted too, so the form the page sees always holds the same kind of values. State is
 * shared through session attributes: "param", "bbid", "user" and "BBList" are read, and "bbid",
 * "pMode", "pEncap" and "WANParam" are written.
 */
package com.telvetor.vantage.components.web.impl.config.wan;

import com.telvetor.vantage.commons.BBType;
import com.telvetor.vantage.commons.ErrorInfo;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.components.web.commons.DeviceConstantConvert;
import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.OptionsConstant;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.interfaces.config.wan.IPWANService;
import com.telvetor.vantage.config.BBInfoLocal;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;

import java.util.Collection;
import java.util.Hashtable;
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
 * Keeps no per-request state in fields: execute works only on locals, the request and the session.
 * The only mutable fields are the two static home classes, which are filled on first use.
 */
public class PWANServiceImpl implements IPWANService {

    Logger log = Logger.getLogger(this.getClass());

    /**
     * No resources to release.
     */
    public void destroy() {
    }

    /**
     * This is the main action called from the Struts 
     * framework.
     * @param mapping  The ActionMapping used to select this instance.
     * @param form     The ActionForm bean for this request.
     * @param request  The HTTP request we are processing.
     * @param response The HTTP response we are creating.
     */
    public ActionForward execute(
            ActionMapping mapping,
            ActionForm form,
            HttpServletRequest request,
            HttpServletResponse response)
            throws Exception {

        // The mapping must supply a DynaActionForm for this action; any other form type fails here
        // with a ClassCastException before anything is read.
        DynaActionForm dynaForm=(DynaActionForm)form;

        log.debug("Enter PWANAction.execute");
        log.debug("***********************************************");

        // The session must already hold a Hashtable under "param" with "nodeType", "deviceId",
        // "bbFlag" (a Boolean) and "deviceType". If "param" is absent, the next lines throw a
        // NullPointerException.
        HttpSession session = request.getSession();
        ActionErrors errors = new ActionErrors();
        // Gets only "type" and is published as "WANParam" at the end, so only paths that fall
        // through to the final forward update it; early returns leave the previous value in the
        // session.
        Hashtable param = new Hashtable();

        String nodeType = (String) ( (Hashtable) session.getAttribute("param")).get("nodeType");
        String deviceId = (String) ( (Hashtable) session.getAttribute("param")).get("deviceId");
        // PSetup is the default tab when the request names none.
        String type = new String("PSetup");

        // ZYWALL and ZYAIR nodes are sent to the general WAN page before the type, flags or
        // services are touched, so nothing in the session changes for them.
        if (nodeType.equals("ZYWALL") || nodeType.equals("ZYAIR")) {
            ActionForward af = new ActionForward("/Config/WAN/configWAN.do");
            log.debug("Leave ZWANAction.execute");
            return af;
        }
        // the type of the WAN configuration
        if (request.getParameter("type") != null) {
            // A value other than the three known types matches no branch below; it is only
            // recorded in WANParam and the method forwards to "success".
            type = request.getParameter("type");
        }
        // The session's bbFlag is the default, and a request parameter overrides it.
        // Boolean.valueOf is true only for "true" in any case, so for example "1" or "yes" give
        // false.
        boolean bbFlag = ( (Boolean) ( (Hashtable) session.getAttribute("param")).
                          get("bbFlag")).booleanValue();
        // set the bbFlag value
        if (request.getParameter("bbFlag") != null) {
            bbFlag = Boolean.valueOf(request.getParameter("bbFlag")).booleanValue();
        }
        // id of the BB being edited
        String bbId = null;
        //get the device  service
        TelveTorDeviceConfigLocal configDevice =
        (TelveTorDeviceConfigLocal)EJBResourceMgr.getTelveTorMgrLocal("TelveTorDeviceConfigLocal",telveTorDeviceConfigLocalHomeClass == null ? (telveTorDeviceConfigLocalHomeClass = classForName("com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome")) : telveTorDeviceConfigLocalHomeClass);
        //get the BB mgr service
        BBMgrLocal bbMgr =
        (BBMgrLocal)EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal",bbMgrLocalHomeClass == null ? (bbMgrLocalHomeClass = classForName("com.telvetor.vantage.config.BBMgrLocalHome")) : bbMgrLocalHomeClass);
        // if the bbFlag is true, then get the bbid
        if (bbFlag) {
            // A bbid in the request is remembered in the session, so later requests such as save
            // or finish can omit it. If bbFlag is true but no bbid was ever stored, bbId stays
            // null and each later new Long(bbId) throws NumberFormatException.
            if (request.getParameter("bbid") != null) {
                session.setAttribute("bbid", request.getParameter("bbid"));
            }
            bbId = (String) session.getAttribute("bbid");
            log.debug("bbid =====>" + bbId);

        }
        log.debug("setup the WAN configuration.");
        log.debug("type:" + type);
        //setup the WAN - ISP
        if (type.equals("PSetup")) {
            // Only action=save saves. Any other value, or no action at all, takes the display
            // branch.
            if (request.getParameter("action") != null &&
                request.getParameter("action").equals("save")) {
                try {
                    // There are three save routes. Without bbFlag, a non-empty bbTag saves the
                    // form as a named BB and no tag writes straight to the device. With bbFlag,
                    // the form goes into the BB identified by bbId.
                    if (!bbFlag) {
                        if (request.getParameter("bbTag") != null &&
                            !request.getParameter("bbTag").equals("")) {
                            log.debug("==process save as bb");
                            // save as BB
                            String bbTag = request.getParameter("bbTag");
                            log.debug("==bbName:" + bbTag);
                            // The bare form is at once replaced by a new instance of the
                            // "InfoStatus" form bean, so the fields set below exist on it.
                            DynaActionForm bbInfoDynaForm = new DynaActionForm();
                            bbInfoDynaForm = (DynaActionForm) DynaActionFormClass.
                                createDynaActionFormClass(mapping.getModuleConfig().
                                                          findFormBeanConfig("InfoStatus")).
                                newInstance();
                            bbInfoDynaForm.set("name", bbTag);
                            String uid = (String) session.getAttribute("user");
                            bbInfoDynaForm.set("uid", uid);
                            bbInfoDynaForm.set("category", new Byte( (byte) 1));

                            bbInfoDynaForm.set("type", BBType.ADSLWAN);
                            // The device type comes from the session's "param" string. Its label
                            // and the ADSLWAN label form the second part of the lookup key below.
                            bbInfoDynaForm.set("deviceType", TelveTorType.getTelveTorType((String) ((Hashtable) session.getAttribute("param")).get("deviceType")));
                            Collection col = null;
                            // Looks up by tag name plus type labels. If nothing matches, a new BB
                            // info is created and its returned id is stored in the form. If
                            // something matches, that record is edited instead, keeping its id,
                            // level and note. For example, saving under tag "office" twice creates
                            // the record the first time and edits the same record the second time.
                            col = bbMgr.getBBInfoByNameAndType(bbTag,
                                    ( (TelveTorType) bbInfoDynaForm.get(
                                            "deviceType")).getLabel(),
                                    ( (BBType) bbInfoDynaForm.get(
                                            "type")).getLabel());
                            if (col.isEmpty()) {
                                bbInfoDynaForm.set("id",
                                                   bbMgr.createBBInfo(
                                        bbInfoDynaForm));
                            }
                            else {
                                // When several records match, only the first in the collection's
                                // order is used.
                                BBInfoLocal bbInfo = (BBInfoLocal) col.toArray() [
                                    0];
                                bbInfoDynaForm.set("id", bbInfo.getId());
                                bbInfoDynaForm.set("level", bbInfo.getLevel());
                                bbInfoDynaForm.set("note", bbInfo.getNote());
                                bbMgr.editBBInfo(bbInfoDynaForm);
                            }
                            log.debug("==bb Id:" + bbInfoDynaForm.get("id"));
                            // Conversion must come before saveAsBB, because the BB keeps converted
                            // values. The revert afterwards restores the form the page redisplays.
                            // If saveAsBB throws, the revert is skipped here and done by the outer
                            // catch instead.
                            DeviceConstantConvert.convert(dynaForm, setupOptions, setupTables);
                            bbMgr.saveAsBB(bbInfoDynaForm,
                                           new Long(deviceId), 41, dynaForm);
                            DeviceConstantConvert.revert(dynaForm, setupOptions, setupTables);

                        }
                        else {
                            // Device-write errors are handled here rather than in the outer catch,
                            // and this path returns straight to "success" without updating
                            // WANParam.
                            try {
                                // dyna starts as the same form. Each convert and revert result is
                                // reassigned, so every step works on what the previous one
                                // returned. The two fields are the same ones listed in
                                // setupOptions.
                                DynaActionForm dyna = dynaForm;
                                dyna= DeviceConstantConvert.
                                    convert(dyna,"multiplex",
                                            OptionsConstant.pwsetupMultiplexOptions);
                                dyna = DeviceConstantConvert.
                                    convert(dyna,"atmQoS",
                                            OptionsConstant.pwsetupAtmQoSOptions);
                                configDevice.editTelveTorDeviceConfig(dyna,
                                    new Long(deviceId), 41);

                                dyna= DeviceConstantConvert.
                                    revert(dyna,"multiplex",
                                           OptionsConstant.pwsetupMultiplexOptions);
                                dyna = DeviceConstantConvert.
                                    revert(dyna,"atmQoS",
                                           OptionsConstant.pwsetupAtmQoSOptions);

                            }
                            catch (TelveTorDeviceConfigException ex) {
                                // Each error code 7 adds the ISP-name restriction message; every
                                // other code gets only the generic save error added below.
                                Vector errors_ =
                                    ex.getErrVector();
                                for (int i = 0; i < errors_.size(); i++) {
                                    ErrorInfo error = (ErrorInfo) errors_.
                                        elementAt(i);
                                    int code = error.getErrCode();
                                    // ISP name restriction
                                    if (code == 7) {
                                        errors.add(
                                            "error.pwan.ispname.restriction",
                                            new ActionError(
                                            "error.pwan.ispname.restriction"));
                                    }
                                }
                                // The revert after the device write was skipped by the throw, so
                                // the form is reverted here before the page shows it again.
                                DeviceConstantConvert.revert(dynaForm, setupOptions, setupTables);
                                errors.add("error.config.save", new ActionError("error.config.save"));
                                Utils.saveErrors(request, errors);
                                return mapping.findForward("success");
                            }
                        }
                    }
                    else {
                        //save the WAN configuration and modify the
                        //BB information
                        DeviceConstantConvert.convert(dynaForm, setupOptions, setupTables);
                        // Saves into the BB being edited, under the same number as the device
                        // write, with the same convert-then-revert order.
                        bbMgr.editBBConfiguration(new Long(bbId), 41, dynaForm);
                        DeviceConstantConvert.revert(dynaForm, setupOptions, setupTables);
                        //finish the BB setup
                        if ((request.getParameter("finish") != null) &&
                            (request.getParameter("finish").equals("true"))) {
                            // finish=true ends BB editing and redirects to the BB list of the
                            // category held in the session's "BBList" form. That form must exist,
                            // or this line throws NullPointerException. WANParam is not updated on
                            // this return.
                            DynaActionForm listForm = (DynaActionForm) session.getAttribute(
                                "BBList");
                            String cateStr = (String) listForm.get("category");
                            log.debug("Leave ZWANAction.execute");
                            return new ActionForward(
                                "/BB/All/listBB.do?cate=" +
                                cateStr);
                        }
                    }
                    //Process exceptions
                }
                catch (TelveTorDeviceConfigException ex) {
                    // Errors from the BB routes land here. Code 7 is reported against the "name"
                    // property, other codes only through the generic message, and the method then
                    // falls through to the normal "success" forward.
                    Vector errors_ = ex.getErrVector();

                    for (int i = 0; i < errors_.size(); i++) {
                        ErrorInfo error = (ErrorInfo) errors_.elementAt(i);
                        int code = error.getErrCode();
                        if (code == 5) {
                        }
                        if (code == 7) {
                            errors.add("name",
                                       new ActionError("error.pwan.setup.name"));
                        }
                    }
                    DeviceConstantConvert.revert(dynaForm, setupOptions, setupTables);
                    errors.add("error.config.save", new ActionError("error.config.save"));
                    Utils.saveErrors(request, errors);
                }

            }
            else {
                // display the WAN information
                DynaBean wanDynaBean = null;
                // Display loads the tab's current values from the device, or from the BB being
                // edited when bbFlag is set, and copies every matching property into the form.
                try {
                    if (!bbFlag) {
                        wanDynaBean = configDevice.getTabDynabean(new Long(
                                deviceId), 41);
                    }
                    else {
                        log.debug("bbid :==>" + bbId);
                        wanDynaBean = bbMgr.getBBDynaBean(new Long(bbId), 41);
                    }
				    log.debug("*****" + wanDynaBean + "********");

                    BeanUtils.copyProperties(dynaForm,wanDynaBean);

                }
                catch (TelveTorDeviceConfigException ex) {

                    Vector errors_ = ex.getErrVector();
                    for (int i = 0; i < errors_.size(); i++) {
                        ErrorInfo error = (ErrorInfo) errors_.elementAt(i);
                        int code = error.getErrCode();
                        if (code == 5) {
                            // Error code 5 resets the form to the mapping's defaults, so the page
                            // shows empty defaults instead of failing. Other codes are ignored and
                            // add no message.
                            dynaForm.initialize(mapping);

                        }
                    }

                }
                finally {
                    // Runs after a load, a reset or an unhandled failure. The request's pMode and
                    // pEncap override the loaded values; for example, pMode "2" sets mode to Byte
                    // 2. A non-numeric value, or one outside -128..127, throws
                    // NumberFormatException.
                    if (request.getParameter("pMode") != null) {
                        String mode_=request.getParameter("pMode");
                        dynaForm.set("mode",new Byte(mode_));
                    }
                    if (request.getParameter("pEncap") != null) {
                        String encapsulation_=request.getParameter("pEncap");
                        dynaForm.set("encapsulation", new Byte(encapsulation_));
                    }

                    // Whatever mode and encapsulation the form now holds is kept in the session
                    // for later requests, whether loaded, reset or overridden.
                    session.setAttribute("pMode",dynaForm.get("mode"));
                    session.setAttribute("pEncap",dynaForm.get("encapsulation"));
                    log.debug("pEncap:"+(Byte)session.getAttribute("pEncap"));
                    log.debug("pMode:"+(Byte)session.getAttribute("pMode"));
                    // Loaded values are in the form the services store, so reverting the two setup
                    // options gives the values the page uses, the inverse of the convert done
                    // before saves.
                    dynaForm=DeviceConstantConvert.
                        revert(dynaForm,"multiplex",
                               OptionsConstant.pwsetupMultiplexOptions);
                    dynaForm = DeviceConstantConvert.
                        revert(dynaForm,"atmQoS",
                               OptionsConstant.pwsetupAtmQoSOptions);
                    log.debug("**************###############");

                }
            }
        }
        //ADSL backup configuration
        else if (type.equals("PBackup")) {
            // The backup tab follows the same save and display pattern under number 42, with
            // backupType and dialPortSpeed as its converted options.
            if (request.getParameter("action") != null &&
                request.getParameter("action").equals("save")) {
                try {
                    if (!bbFlag) {
                        if (request.getParameter("bbTag") != null &&
                            !request.getParameter("bbTag").equals("")) {
                            log.debug("==process save as bb");
                            // save as BB
                            String bbTag = request.getParameter("bbTag");
                            log.debug("==bbName:" + bbTag);
                            DynaActionForm bbInfoDynaForm = new DynaActionForm();
                            bbInfoDynaForm = (DynaActionForm) DynaActionFormClass.
                                createDynaActionFormClass(mapping.getModuleConfig().
                                                          findFormBeanConfig("InfoStatus")).
                                newInstance();
                            bbInfoDynaForm.set("name", bbTag);
                            bbInfoDynaForm.set("uid", (String) session.getAttribute("user"));
                            bbInfoDynaForm.set("category", new Byte( (byte) 1));
                            // All three tabs use ADSLWAN and the same lookup key, so a tag already
                            // used on another WAN tab finds that same BB record, and saveAsBB then
                            // stores this tab's data under 42.
                            bbInfoDynaForm.set("type", BBType.ADSLWAN);
                            bbInfoDynaForm.set("deviceType", TelveTorType.getTelveTorType((String) ((Hashtable) session.getAttribute("param")).get("deviceType")));
                            Collection col = null;
                            col = bbMgr.getBBInfoByNameAndType(bbTag,
                                    ( (TelveTorType) bbInfoDynaForm.get(
                                            "deviceType")).getLabel(),
                                    ( (BBType) bbInfoDynaForm.get(
                                            "type")).getLabel());
                            if (col.isEmpty()) {
                                bbInfoDynaForm.set("id",
                                                   bbMgr.createBBInfo(
                                        bbInfoDynaForm));
                            }
                            else {
                                BBInfoLocal bbInfo = (BBInfoLocal) col.toArray() [
                                    0];
                                bbInfoDynaForm.set("id", bbInfo.getId());
                                bbInfoDynaForm.set("level", bbInfo.getLevel());
                                bbInfoDynaForm.set("note", bbInfo.getNote());
                                bbMgr.editBBInfo(bbInfoDynaForm);
                            }
                            log.debug("==bb Id:" + bbInfoDynaForm.get("id"));
                            DeviceConstantConvert.convert(dynaForm, backupOptions, backupTables);
                            bbMgr.saveAsBB(bbInfoDynaForm, new Long(deviceId), 42, dynaForm);
                            DeviceConstantConvert.revert(dynaForm, backupOptions, backupTables);

                        }
                        else {
                            // Unlike the setup tab, this device write has no inner try. A failure
                            // goes to the outer catch, which reverts with backupTables because the
                            // reverts below are skipped.
                            DynaActionForm dyna=dynaForm;
                            dyna= DeviceConstantConvert.
                                convert(dyna,"backupType",
                                        OptionsConstant.pwbackupTypeOptions);
                            dyna = DeviceConstantConvert.
                                convert(dyna,"dialPortSpeed",
                                        OptionsConstant.pwbackupPortSpeedOptions);
                            configDevice.editTelveTorDeviceConfig(dyna,new Long(deviceId), 42);

                            dyna= DeviceConstantConvert.
                                revert(dyna,"backupType",
                                       OptionsConstant.pwbackupTypeOptions);
                            dyna = DeviceConstantConvert.
                                revert(dyna,"dialPortSpeed",
                                       OptionsConstant.pwbackupPortSpeedOptions);
                        }
                    }
                    else {
                        DeviceConstantConvert.convert(dynaForm, backupOptions, backupTables);
                        bbMgr.editBBConfiguration(new Long(bbId), 42, dynaForm);
                        DeviceConstantConvert.revert(dynaForm, backupOptions, backupTables);
                        if ((request.getParameter("finish") != null) &&
                            (request.getParameter("finish").equals("true"))) {
                            DynaActionForm listForm = (DynaActionForm) session.getAttribute(
                                "BBList");
                            String cateStr = (String) listForm.get("category");
                            log.debug("Leave ZWANAction.execute");
                            return new ActionForward(
                                "/BB/All/listBB.do?cate=" +
                                cateStr);
                        }
                    }
                }
                catch (TelveTorDeviceConfigException ex) {
                    // No error code gets its own message on this tab; every failure shows only the
                    // generic save error, and the method continues to the "success" forward.
                    Vector errors_ = ex.getErrVector();

                    for (int i = 0; i < errors_.size(); i++) {
                        ErrorInfo error = (ErrorInfo) errors_.elementAt(i);
                        int code = error.getErrCode();
                        if (code == 5) {

                        }
                    }
                    DeviceConstantConvert.revert(dynaForm, backupOptions, backupTables);
                    errors.add("error.config.save", new ActionError("error.config.save"));
                    Utils.saveErrors(request, errors);
                }

            }
            else {
                // display the WAN information
                DynaBean wanDynaBean = null;
                try {
                    if (!bbFlag) {
                        wanDynaBean = configDevice.getTabDynabean(new Long(
                                deviceId), 42);
                    }
                    else {
                        log.debug("bbid :==>" + bbId);
                        wanDynaBean = bbMgr.getBBDynaBean(new Long(bbId), 42);
                    }
                    // The reverts sit inside the try, so after a failed load they do not run and
                    // the form keeps whatever the reset or earlier values left in it.
                    BeanUtils.copyProperties(dynaForm, wanDynaBean);
                    dynaForm=DeviceConstantConvert.
                        revert(dynaForm,"backupType",
                               OptionsConstant.pwbackupTypeOptions);
                    dynaForm = DeviceConstantConvert.
                        revert(dynaForm,"dialPortSpeed",
                               OptionsConstant.pwbackupPortSpeedOptions);

                    log.debug("**************###############");
                }
                catch (TelveTorDeviceConfigException ex) {

                    Vector errors_ = ex.getErrVector();
                    for (int i = 0; i < errors_.size(); i++) {
                        ErrorInfo error = (ErrorInfo) errors_.elementAt(i);
                        int code = error.getErrCode();
                        if (code == 5) {
                            // Error code 5 resets the form to the mapping's defaults, as on the
                            // setup tab.
                            dynaForm.initialize(mapping);

                        }
                        // The first code 4 adds the all-zero WAN IP message and returns at once,
                        // skipping any later errors in the vector and the WANParam update.
                        if (code == 4) {
                            errors.add("error.pwan.chkwanip.allZero",
                                       new ActionError(
                                    "error.pwan.chkwanip.allZero"));
                            Utils.saveErrors(request, errors);
                            return mapping.findForward("success");
                        }

                    }
                }
            }
        }
        //Advanced Backup configuration
        else if (type.equals("PAdvancedBackup")) {
            // The advanced backup tab repeats the pattern under number 43, with the five options
            // listed in advancedBackupOptions.
            if (request.getParameter("action") != null &&
                request.getParameter("action").equals("save")) {
                try {
                    if (!bbFlag) {
                        if (request.getParameter("bbTag") != null &&
                            !request.getParameter("bbTag").equals("")) {
                            log.debug("==process save as bb");
                            // save as BB
                            String bbTag = request.getParameter("bbTag");
                            log.debug("==bbName:" + bbTag);
                            DynaActionForm bbInfoDynaForm = new DynaActionForm();
                            bbInfoDynaForm = (DynaActionForm) DynaActionFormClass.
                                createDynaActionFormClass(mapping.getModuleConfig().
                                                          findFormBeanConfig("InfoStatus")).
                                newInstance();
                            bbInfoDynaForm.set("name", bbTag);
                            bbInfoDynaForm.set("uid", (String) session.getAttribute("user"));
                            bbInfoDynaForm.set("category", new Byte( (byte) 1));
                            bbInfoDynaForm.set("type", BBType.ADSLWAN);
                            bbInfoDynaForm.set("deviceType", TelveTorType.getTelveTorType((String) ((Hashtable) session.getAttribute("param")).get("deviceType")));
                            Collection col = null;
                            col = bbMgr.getBBInfoByNameAndType(bbTag,
                                    ( (TelveTorType) bbInfoDynaForm.get(
                                            "deviceType")).getLabel(),
                                    ( (BBType) bbInfoDynaForm.get(
                                            "type")).getLabel());
                            if (col.isEmpty()) {
                                bbInfoDynaForm.set("id",
                                                   bbMgr.createBBInfo(
                                        bbInfoDynaForm));
                            }
                            else {
                                BBInfoLocal bbInfo = (BBInfoLocal) col.toArray() [
                                    0];
                                bbInfoDynaForm.set("id", bbInfo.getId());
                                bbInfoDynaForm.set("level", bbInfo.getLevel());
                                bbInfoDynaForm.set("note", bbInfo.getNote());
                                bbMgr.editBBInfo(bbInfoDynaForm);
                            }
                            log.debug("==bb Id:" + bbInfoDynaForm.get("id"));
                            DeviceConstantConvert.convert(dynaForm, advancedBackupOptions, advancedBackupTables);
                            bbMgr.saveAsBB(bbInfoDynaForm, new Long(deviceId),
                                           43,
                                           dynaForm);
                            DeviceConstantConvert.revert(dynaForm, advancedBackupOptions, advancedBackupTables);

                        }
                        else {
                            // Converts all five fields one by one. If the device write throws, the
                            // reverts below are skipped, and the outer catch reverts all five
                            // through advancedBackupTables.
                            DynaActionForm dyna=dynaForm;
                            dyna= DeviceConstantConvert.
                                convert(dyna,"authentication",
                                        OptionsConstant.pwadbackupAuthenticationOptions);
                            dyna = DeviceConstantConvert.
                                convert(dyna,"ripDir",
                                        OptionsConstant.pwadbackupRipDirOptions);
                            dyna = DeviceConstantConvert.
                                convert(dyna,"ripVer",
                                        OptionsConstant.pwadbackupRipVerOptions);
                            dyna = DeviceConstantConvert.
                                convert(dyna,"multicastVer",
                                        OptionsConstant.pwadbackupMulticastVerOptions);
                            dyna = DeviceConstantConvert.
                                convert(dyna,"pppEncap",
                                        OptionsConstant.pwadbackupPPPEncapOptions);
                            configDevice.editTelveTorDeviceConfig(dyna, new
                                    Long(deviceId), 43);

                            dyna= DeviceConstantConvert.
                                revert(dyna,"authentication",
                                       OptionsConstant.pwadbackupAuthenticationOptions);
                            dyna = DeviceConstantConvert.
                                revert(dyna,"ripDir",
                                       OptionsConstant.pwadbackupRipDirOptions);
                            dyna = DeviceConstantConvert.
                                revert(dyna,"ripVer",
                                       OptionsConstant.pwadbackupRipVerOptions);
                            dyna = DeviceConstantConvert.
                                revert(dyna,"multicastVer",
                                       OptionsConstant.pwadbackupMulticastVerOptions);
                            dyna = DeviceConstantConvert.
                                revert(dyna,"pppEncap",
                                       OptionsConstant.pwadbackupPPPEncapOptions);

                        }
                    }
                    else {
                        DeviceConstantConvert.convert(dynaForm, advancedBackupOptions, advancedBackupTables);
                        bbMgr.editBBConfiguration(new Long(bbId), 43, dynaForm);
                        DeviceConstantConvert.revert(dynaForm, advancedBackupOptions, advancedBackupTables);
                        if ((request.getParameter("finish") != null) &&
                            (request.getParameter("finish").equals("true"))) {
                            DynaActionForm listForm = (DynaActionForm) session.getAttribute(
                                "BBList");
                            String cateStr = (String) listForm.get("category");
                            log.debug("Leave ZWANAction.execute");
                            return new ActionForward(
                                "/BB/All/listBB.do?cate=" +
                                cateStr);
                        }
                    }
                }
                catch (TelveTorDeviceConfigException ex) {
                    // As on the backup tab, every failure here shows only the generic save error,
                    // and the request continues to the "success" forward.
                    Vector errors_ = ex.getErrVector();

                    for (int i = 0; i < errors_.size(); i++) {
                        ErrorInfo error = (ErrorInfo) errors_.elementAt(i);
                        int code = error.getErrCode();
                        if (code == 5) {

                        }
                    }
                    DeviceConstantConvert.revert(dynaForm, advancedBackupOptions, advancedBackupTables);
                    errors.add("error.config.save", new ActionError("error.config.save"));
                    Utils.saveErrors(request, errors);
                }
            }
            else {
                // display the WAN information
                DynaBean wanDynaBean = null;
                try {
                    if (!bbFlag) {
                        wanDynaBean = configDevice.getTabDynabean(new Long(
                                deviceId), 43);
                    }
                    else {
                        log.debug("bbid :==>" + bbId);
                        wanDynaBean = bbMgr.getBBDynaBean(new Long(bbId), 43);
                    }
                    log.debug("get the dynabean from server.");
                    log.debug("*****" + wanDynaBean + "********");

                    // Copies the loaded properties first, then reverts the five options so the
                    // page receives display values. After a failed load these reverts are skipped.
                    BeanUtils.copyProperties(dynaForm, wanDynaBean);
                    dynaForm=DeviceConstantConvert.
                        revert(dynaForm,"authentication",
                               OptionsConstant.pwadbackupAuthenticationOptions);
                    dynaForm = DeviceConstantConvert.
                        revert(dynaForm,"ripDir",
                               OptionsConstant.pwadbackupRipDirOptions);
                    dynaForm = DeviceConstantConvert.
                        revert(dynaForm,"ripVer",
                               OptionsConstant.pwadbackupRipVerOptions);
                    dynaForm = DeviceConstantConvert.
                        revert(dynaForm,"multicastVer",
                               OptionsConstant.pwadbackupMulticastVerOptions);
                    dynaForm = DeviceConstantConvert.
                        revert(dynaForm,"pppEncap",
                               OptionsConstant.pwadbackupPPPEncapOptions);
                }
                catch (TelveTorDeviceConfigException ex) {

                    Vector errors_ = ex.getErrVector();
                    for (int i = 0; i < errors_.size(); i++) {
                        ErrorInfo error = (ErrorInfo) errors_.elementAt(i);
                        int code = error.getErrCode();
                        if (code == 5) {
                            // Error code 5 resets the form to defaults; no message is added for
                            // any code.
                            dynaForm.initialize(mapping);
                        }
                    }
                }
            }
        }

        // Records which tab was shown for the next page. This runs after displays, successful
        // saves and error paths that do not return early.
        param.put("type", type);
        session.setAttribute("WANParam", param);
        log.debug("Leave ZWANAction.execute");
        return mapping.findForward("success");
    }
	/**
	 * The options each tab's device save converts, and their tables; building blocks keep them so too.
	 */
	static final String[] setupOptions = { "multiplex", "atmQoS" };
	/**
	 * Must stay parallel to setupOptions: the table at each index belongs to the option at the
	 * same index. For example, index 1 pairs "atmQoS" with pwsetupAtmQoSOptions. These are the
	 * same pairs the per-field device write uses, so both save routes convert the same fields.
	 */
	static final byte[][][] setupTables = { OptionsConstant.pwsetupMultiplexOptions, OptionsConstant.pwsetupAtmQoSOptions };
	static final String[] backupOptions = { "backupType", "dialPortSpeed" };
	/**
	 * Parallel to backupOptions in the same way: index 0 is backupType with pwbackupTypeOptions,
	 * and index 1 is dialPortSpeed with pwbackupPortSpeedOptions.
	 */
	static final byte[][][] backupTables = { OptionsConstant.pwbackupTypeOptions, OptionsConstant.pwbackupPortSpeedOptions };
	static final String[] advancedBackupOptions = { "authentication", "ripDir", "ripVer", "multicastVer", "pppEncap" };
	/**
	 * Five tables in the same order as the five advancedBackupOptions names. Adding an option
	 * means adding its table at the same position.
	 */
	static final byte[][][] advancedBackupTables = { OptionsConstant.pwadbackupAuthenticationOptions,
			OptionsConstant.pwadbackupRipDirOptions, OptionsConstant.pwadbackupRipVerOptions,
			OptionsConstant.pwadbackupMulticastVerOptions, OptionsConstant.pwadbackupPPPEncapOptions };
	/**
	 * Home interface classes, loaded lazily on first use.
	 */
	static Class telveTorDeviceConfigLocalHomeClass;
	/**
	 * Both start null. The first execute loads each one through classForName and stores it, and
	 * later requests reuse the stored class.
	 */
	static Class bbMgrLocalHomeClass;
	/**
	 * Loads the named class, rethrowing a missing class as NoClassDefFoundError.
	 * @return Class
	 */
    static Class classForName(String className) {
        // Turns the checked ClassNotFoundException into an unchecked Error that keeps its message,
        // so the call can sit inside an expression without a try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }


}
