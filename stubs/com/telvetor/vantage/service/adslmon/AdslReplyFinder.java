/* Stand-in for the server's API: common part of the nine finders of ADSL reply records. */
package com.telvetor.vantage.service.adslmon;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Stand-in: finds the reply record of one reading for a device in the ADSL monitor bound as
 * "AdslMonitorLocal".
 */
public abstract class AdslReplyFinder {

	private final String kind;

	protected AdslReplyFinder(String kind) {
		this.kind = kind;
	}

	public String findByPrimaryKey(Long sgid) throws FinderException {
		String reply;
		try {
			reply = ((AdslMonitorStandIn) new InitialContext().lookup("AdslMonitorLocal")).reply(kind, sgid.longValue());
		} catch (NamingException e) {
			throw new EJBException(e);
		}
		if (reply == null) {
			throw new FinderException("no " + kind + " reply from device " + sgid);
		}
		return reply;
	}
}
