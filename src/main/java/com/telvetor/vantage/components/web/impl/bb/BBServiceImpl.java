/*
 * Web-layer facade over the BB manager bean. Each BB method looks up "BBMgrLocal" through
 * EJBResourceMgr on every call, passes its arguments straight on, and returns what the manager
 * returns. getBBInfo and the two query methods also write debug output. Apart from the logger no
 * state is held between calls, so the methods may be called in any order. The subclasses in this
 * package inherit these methods.
 */
package com.telvetor.vantage.components.web.impl.bb;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.util.Utils;
import com.telvetor.vantage.components.web.impl.config.ConfigurationServiceImpl;
import com.telvetor.vantage.components.web.interfaces.bb.IBBService;
import com.telvetor.vantage.config.BBMgrLocal;
import com.telvetor.vantage.config.BBMgrLocalHome;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;
import org.apache.log4j.Logger;

public class BBServiceImpl extends ConfigurationServiceImpl implements IBBService {
	/**
	 * Built from the runtime class, so an instance of a subclass logs under that subclass's name
	 * even through these inherited methods.
	 */
	private Logger log = Logger.getLogger(this.getClass());
	
    /**
     * Nothing to release, because no manager reference is cached between calls.
     */
    public void destroy() {
    }
	public void deleteBBInfo(final Long bbInfoId) throws Exception {
		// A fresh lookup on each call means no handle outlives a method, at the cost of one lookup
		// per operation.
		BBMgrLocal local = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
		local.deleteBBInfo(bbInfoId);
    }
    public Long createBBInfo(final DynaBean dynaBean) throws Exception {
		BBMgrLocal local = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
        return local.createBBInfo(dynaBean);
    }
    public DynaBean getBBInfo(final DynaBean dynaBean) throws Exception {
    	BBMgrLocal local = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
        DynaBean ret = local.getBBInfo(dynaBean);
        // The string is concatenated before log.debug runs, so both beans are converted by
        // Utils.convertDynaBean even when debug output is switched off.
        log.debug("getBBInfo origBean="+Utils.convertDynaBean(dynaBean)+",got bean="+Utils.convertDynaBean(ret));
        return ret;    }
    public void editBBInfo(final DynaBean dynaBean) throws Exception {
    	BBMgrLocal local = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
        local.editBBInfo(dynaBean);
    }
	public Collection getBBInfoByNameAndTypeAndOwner(final String name, final String deviceType, final String type, final String owner ) throws Exception{
		log.debug("getBBInfoByNameAndTypeAndOwner name="+name+",deviceType="+deviceType+",type="+type+",user="+owner);
		BBMgrLocal local = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
		return local.getBBInfoByNameAndTypeAndOwner(name, deviceType, type, owner);
	}

	/**
	 * Used after a manager query that returns local objects, turning that collection into
	 * DynaBeans by way of the manager itself.
	 */
	public Collection convertLocalToDynaBean(final Collection collection) throws Exception{
		log.debug("convertLocalToDynaBean ");
		BBMgrLocal local = (BBMgrLocal) EJBResourceMgr.getTelveTorMgrLocal("BBMgrLocal", BBMgrLocalHome.class);
		return local.convertLocalToDynaBean(collection);
	}

	// Loads a class by name, failing with NoClassDefFoundError when it is missing.
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		}
		catch(ClassNotFoundException e) {
			// Rethrown as an Error so callers need not declare the checked exception; only the
			// message text is carried over.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}


}
