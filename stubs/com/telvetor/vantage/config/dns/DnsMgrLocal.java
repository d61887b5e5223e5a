/* Stand-in for the server's API: a device's DNS settings. */
package com.telvetor.vantage.config.dns;

import com.telvetor.vantage.config.TelveTorDeviceConfigException;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

public interface DnsMgrLocal {

	DynaBean getCache(Long deviceId) throws TelveTorDeviceConfigException;

	void set(Long deviceId, DynaBean bean, int selector, boolean apply) throws TelveTorDeviceConfigException;

	DynaBean getSystem(Long deviceId) throws TelveTorDeviceConfigException;

	void setSystem(Long deviceId, DynaBean system, boolean apply) throws TelveTorDeviceConfigException;

	void addAddressRecord(Long deviceId, DynaBean record, boolean apply) throws TelveTorDeviceConfigException;

	void setAddressRecord(Long deviceId, DynaBean record, boolean apply) throws TelveTorDeviceConfigException;

	DynaBean getAddressRecord(Long deviceId, int idx) throws TelveTorDeviceConfigException;

	void removeAddressRecord(Long deviceId, int idx, boolean apply) throws TelveTorDeviceConfigException;

	DynaBean getServerRecord(Long deviceId, int idx) throws TelveTorDeviceConfigException;

	void addServerRecord(Long deviceId, DynaBean record, int insertBefore, boolean apply) throws TelveTorDeviceConfigException;

	void setServerRecord(Long deviceId, DynaBean record, boolean apply) throws TelveTorDeviceConfigException;

	void removeServerRecord(Long deviceId, int idx, boolean apply) throws TelveTorDeviceConfigException;

	void moveServerRecord(Long deviceId, int idx, boolean moveUp, boolean apply) throws TelveTorDeviceConfigException;

	DynaBean getDdns(Long deviceId) throws TelveTorDeviceConfigException;

	Collection getDdnsDomainNames(Long deviceId);
}
