/* Stand-in for the server's API: finder of the devices' LineRate reply records. */
package com.telvetor.vantage.service.adslmon.linerate;

public interface AdslMonLineRateLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
