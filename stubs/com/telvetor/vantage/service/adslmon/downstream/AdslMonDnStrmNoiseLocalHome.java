/* Stand-in for the server's API: finder of the devices' DnStrmNoise reply records. */
package com.telvetor.vantage.service.adslmon.downstream;

public interface AdslMonDnStrmNoiseLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
