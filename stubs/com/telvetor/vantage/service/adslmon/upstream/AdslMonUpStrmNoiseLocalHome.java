/* Stand-in for the server's API: finder of the devices' UpStrmNoise reply records. */
package com.telvetor.vantage.service.adslmon.upstream;

public interface AdslMonUpStrmNoiseLocalHome {
	String findByPrimaryKey(Long sgid) throws javax.ejb.FinderException;
}
