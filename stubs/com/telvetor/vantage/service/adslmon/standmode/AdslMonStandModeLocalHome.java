/* Stand-in for the server's API: finder of the devices' StandMode reply records. */
package com.telvetor.vantage.service.adslmon.standmode;

public interface AdslMonStandModeLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
