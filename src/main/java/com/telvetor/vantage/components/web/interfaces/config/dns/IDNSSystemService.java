/*
 * DNS and system settings of one device, always addressed by its Long id. Cache, system and DDNS
 * settings are read and written as whole beans. Address records and server records are read and
 * removed by index, and server records can also be moved up or down.
 */
package com.telvetor.vantage.components.web.interfaces.config.dns;

import com.telvetor.vantage.components.web.interfaces.config.IConfigurationService;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that DNSSystemServiceImpl offers the web layer.
 */
public interface IDNSSystemService extends IConfigurationService {
	DynaBean getDnsCache(Long deviceId) throws Exception;
	void setDnsCache(Long deviceId, DynaBean bean) throws Exception;
	DynaBean getSystem(Long deviceId) throws Exception;
	void setAddressRecord(Long deviceId, DynaBean bean) throws Exception;
	DynaBean getDdns(Long deviceId) throws Exception;
	DynaBean getAddressRecord(Long deviceId, int idx) throws Exception;
	void removeAddressRecord(Long deviceId, int idx) throws Exception;
	DynaBean getServerRecord(Long deviceId, int index) throws Exception;
	void setServerRecord(Long deviceId, DynaBean bean) throws Exception;
	void removeServerRecord(Long deviceId, int index) throws Exception;
	void setDDNS(Long deviceId, DynaBean bean) throws Exception;
	/**
	 * moveUp chooses the direction in which the record at index moves.
	 */
	void moveServerRecord(Long deviceId, int index, boolean moveUp) throws Exception;
	void setSystem(Long deviceId, DynaBean m) throws Exception;
}
