/* Stand-in for the server's API: finder of the devices' ATMStatus reply records. */
package com.telvetor.vantage.service.adslmon.atmstatus;

public interface AdslMonATMStatusLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
