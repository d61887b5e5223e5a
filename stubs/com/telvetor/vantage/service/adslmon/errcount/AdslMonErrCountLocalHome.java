/* Stand-in for the server's API: finder of the devices' ErrCount reply records. */
package com.telvetor.vantage.service.adslmon.errcount;

public interface AdslMonErrCountLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
