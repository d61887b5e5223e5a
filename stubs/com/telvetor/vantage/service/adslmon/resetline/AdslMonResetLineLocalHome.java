/* Stand-in for the server's API: finder of the devices' ResetLine reply records. */
package com.telvetor.vantage.service.adslmon.resetline;

public interface AdslMonResetLineLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
