/*
 * Looks a manager's home up by name, narrows it to the given home interface and calls its
 * no-argument create method by reflection. The typed getters wrap this for three managers. Each
 * call builds a new InitialContext and creates a new manager; nothing is cached.
 */
package com.telvetor.vantage.components.web.commons;

import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;
import com.telvetor.vantage.service.firewall.TelveTorFirewallConfigLocal;
import com.telvetor.vantage.service.firewall.TelveTorFirewallConfigLocalHome;
import com.telvetor.vantage.topoview.TopologyMgr;
import com.telvetor.vantage.topoview.TopologyMgrLocalHome;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

/**
 * Service locator: looks a manager's home up in JNDI (jndi.properties) and creates the manager.
 */
public class EJBResourceMgr {

	private static final EJBResourceMgr instance = new EJBResourceMgr();

	private EJBResourceMgr() {
	}

	public static EJBResourceMgr getInstance() {
		return instance;
	}

	/**
	 * homeClass must have a public create() with no parameters. Lookup, narrowing and reflection
	 * failures, and any exception create throws, all come back as one EJBResourceMgrException
	 * naming the JNDI name.
	 */
	public static Object getTelveTorMgrLocal(String name, Class homeClass) throws EJBResourceMgrException {
		try {
			Object home = PortableRemoteObject.narrow(new InitialContext().lookup(name), homeClass);
			return homeClass.getMethod("create").invoke(home);
		} catch (Exception e) {
			throw new EJBResourceMgrException("cannot get " + name, e);
		}
	}

	public static TopologyMgr getTopologyMgr() throws EJBResourceMgrException {
		return (TopologyMgr) getTelveTorMgrLocal("TopologyMgr", TopologyMgrLocalHome.class);
	}

	public static TelveTorDeviceConfigLocal getTelveTorDeviceConfigLocal() throws EJBResourceMgrException {
		return (TelveTorDeviceConfigLocal) getTelveTorMgrLocal("TelveTorDeviceConfigLocal", TelveTorDeviceConfigLocalHome.class);
	}

	/**
	 * Unlike the other getters, a failure is rethrown as an unchecked IllegalStateException
	 * wrapping the original, so callers need no catch.
	 */
	public static TelveTorFirewallConfigLocal getTelveTorFirewallConfig() {
		try {
			return (TelveTorFirewallConfigLocal) getTelveTorMgrLocal("TelveTorFirewallConfigLocal", TelveTorFirewallConfigLocalHome.class);
		} catch (EJBResourceMgrException e) {
			throw new IllegalStateException(e);
		}
	}
}
