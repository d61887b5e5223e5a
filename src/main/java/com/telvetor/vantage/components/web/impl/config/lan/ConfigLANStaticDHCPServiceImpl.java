/*
 * Loads and stores a device's static DHCP rule list through the device configuration bean.
 * getConfigData puts the stored staticDhcpRules collection into the form, or eight blank rules
 * from initForm when nothing is stored. setConfigData builds a separate copy of the rules with
 * getCopyAndConvert, logs it with test and sends that copy, so the form's own rule beans stay as
 * entered. Backend TelveTorDeviceConfigException errors are rethrown as WebException carrying the
 * same error vector.
 */
package com.telvetor.vantage.components.web.impl.config.lan;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.config.lan.IConfigLANStaticDHCPService;
import com.telvetor.vantage.comserver.commons.com.info.DhcpRule;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaClass;
import org.apache.log4j.Logger;
import org.apache.struts.action.DynaActionForm;

public class ConfigLANStaticDHCPServiceImpl implements IConfigLANStaticDHCPService{
    Logger logger = Logger.getLogger(this.getClass());
    
    public void destroy() {
    }

    public DynaActionForm getConfigData(DynaActionForm form,Long dId, int category) throws Exception{
        DynaBean tabDynabean;
        logger.debug("Enter ConfigStaticDHCPAction.getConfigData");
        try{
            TelveTorDeviceConfigLocal telveTorMgrLocal =    ( TelveTorDeviceConfigLocal )EJBResourceMgr.getTelveTorMgrLocal( "TelveTorDeviceConfigLocal",TelveTorDeviceConfigLocalHome.class );
            tabDynabean = telveTorMgrLocal.getTabDynabean(dId, category);
            if(tabDynabean==null){
                logger.error("DHCP Pool is null, set to default value");
                initForm(form);
            }else{
                logger.info("get Static DHCP from Database");
                Collection dhcpPoolRList = (Collection)tabDynabean.get("staticDhcpRules");
                // The stored bean must carry a staticDhcpRules collection; a null one makes size()
                // throw, and the generic handler below rethrows it.
                logger.info("DHCP rules size: "+dhcpPoolRList.size());
                form.set("staticDhcpRules",dhcpPoolRList);
            }
        }catch (TelveTorDeviceConfigException e){
            logger.error("getConfigData - TelveTorDeviceConfigException: "+e.getMessage() );
            throw new WebException(e.getErrVector() );
        }catch (Exception e){
            logger.error("getConfigData - Exception: "+ e.getMessage() );
            throw e;
        }
        logger.debug("Exit ConfigStaticDHCPAction.getConfigData");
        return form;
    }
    
    public void setConfigData(DynaActionForm form,Long dId, int category)throws Exception{
        logger.info("Enter ConfigLANStaticDHCPServiceImpl.setConfigData");
        try{
            TelveTorDeviceConfigLocal telveTorMgrLocal;
            DynaBean tempBean;
            EJBResourceMgr.getInstance();
            telveTorMgrLocal = ( TelveTorDeviceConfigLocal )EJBResourceMgr.getTelveTorMgrLocal( "TelveTorDeviceConfigLocal",TelveTorDeviceConfigLocalHome.class );
            tempBean = null;
            /* == Start work, first copy the array of DynaActionForm for not effect the old data == */
            tempBean = getCopyAndConvert(form);

            if (tempBean== null){
                logger.info("You get a null DynaBean, so can not save to server!@");
                logger.info("Exit ConfigStaticDHCPAction.setConfigData");
                return;
            }
            
            // Only logs each rule; its boolean result does not affect the save.
            test(tempBean);
            
            telveTorMgrLocal.editTelveTorDeviceConfig(tempBean,dId,category);
        }catch (TelveTorDeviceConfigException e){
            throw new WebException(e.getErrVector() );
        }catch (Exception e){
            logger.error("Exception occurs !");
            e.printStackTrace();
            throw e;
        }
        logger.info("Exit ConfigStaticDHCPAction.setConfigData");
    }
    
    /**
     * Logs the rules numbered from 1 with their mac and ip. Returns false only for a null bean,
     * and true otherwise, even when staticDhcpRules is null.
     */
    protected boolean test(DynaBean bean){
        logger.debug("Enter ConfigStaticDHCPAction.test");
        if(bean == null){
            logger.debug("You gived a null pointer to function_test!");
            return false;
        }else{
            Collection dhcpPoolRList = (Collection)bean.get("staticDhcpRules");
            DynaBean dhcpRule = null;
            int i = 1;
            if(dhcpPoolRList == null){
                logger.debug("YY_NOTE: StaticDhcpRules are null !");
            }else{
                for(Iterator iterator =dhcpPoolRList.iterator();iterator.hasNext();i++){
                    dhcpRule = (DynaBean)iterator.next();
                    logger.info(i +". "+"mac:"+dhcpRule.get("macAddress")+"   ip:"+dhcpRule.get("ipAddress"));
                }
            }
        }
        logger.debug("Exit ConfigStaticDHCPAction.test");
        return true;
    }

    
    /**
     * Resets the form to eight rules indexed 0 to 7, each with an empty MAC and 0.0.0.0. An
     * existing Vector is cleared and reused, so a list of three rules ends with eight. The
     * property must hold a Vector or be null, or the cast throws.
     */
    public void initForm(DynaActionForm actionForm){
        logger.debug("Enter ConfigStaticDHCPAction.initForm");
        Vector dhcpPoolRList = (Vector)actionForm.get("staticDhcpRules");
        if(dhcpPoolRList == null){
            dhcpPoolRList = new Vector();
        }else{
            dhcpPoolRList.removeAllElements();
        }
        for (byte i = 0; i < 8; i++){
            DynaBean dhcpRule = (new DhcpRule()).getInstance();
            dhcpRule.set("macAddress",new String(""));
            dhcpRule.set("ipAddress",new String("0.0.0.0"));
            dhcpRule.set("idx",new Byte(i));
            dhcpPoolRList.add(dhcpRule);
        }
        actionForm.set("staticDhcpRules", dhcpPoolRList);
        
        logger.debug("Exit ConfigStaticDHCPAction.initForm");
    }

    /**
     * Copies the bean into new instances of the same DynaClasses, carrying only macAddress,
     * ipAddress and a fresh idx per rule; other properties keep the DynaClass defaults. Any
     * failure, such as a rule with a null macAddress, is printed and wrapped in WebException, so
     * this method never returns null.
     */
    protected DynaBean getCopyAndConvert(DynaBean bean){
        logger.debug("Enter ConfigStaticDHCPAction.getCopyAndConvert");
        try{
            DynaClass dhcpDynaProps = bean.getDynaClass();
            DynaBean dhcpDynaBean = dhcpDynaProps.newInstance();
            
            Vector dhcpPoolRList = new Vector();
            dhcpDynaBean.set("staticDhcpRules",dhcpPoolRList);
            int i=0;
            String str;
            for (Iterator iter1 = ((Collection)bean.get("staticDhcpRules")).iterator(); iter1.hasNext();i++){
                DynaBean dhcpRule = (DynaBean)iter1.next();
                DynaClass dhcpRuleDynaProps = dhcpRule.getDynaClass();
                DynaBean ruleDynaBean = dhcpRuleDynaProps.newInstance();
                str = (String)dhcpRule.get("macAddress");
                // An empty MAC is sent as twelve zeros; a non-empty one is copied as typed.
                if (str.equalsIgnoreCase("")){
                    ruleDynaBean.set("macAddress","000000000000");
                }else{
                    ruleDynaBean.set("macAddress",new String(str));
                }
                str = (String)dhcpRule.get("ipAddress");
                ruleDynaBean.set("ipAddress",new String(str));
                // idx follows iteration order from 0, so rules arriving with idx 3 and 5 are saved
                // as 0 and 1.
                ruleDynaBean.set("idx",new Byte((byte) i));
                dhcpPoolRList.add(ruleDynaBean);
            }
            logger.debug("Exit ConfigStaticDHCPAction.getCopyAndConvert");
            return dhcpDynaBean;
        }catch (Exception e){
            logger.error("Exception Occurs!");
            e.printStackTrace();
            logger.debug("Exit ConfigStaticDHCPAction.getCopyAndConvert");
            throw new WebException(e);
        }
    }
}
