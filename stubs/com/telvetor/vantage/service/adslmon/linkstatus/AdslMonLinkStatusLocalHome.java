/* Stand-in for the server's API: finder of the devices' LinkStatus reply records. */
package com.telvetor.vantage.service.adslmon.linkstatus;

public interface AdslMonLinkStatusLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
