/* Stand-in for the server's API: finder of the devices' LpBackTest reply records. */
package com.telvetor.vantage.service.adslmon.loopback;

public interface AdslMonLpBackTestLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
