/*
 * Answers device queries by looking up TelveTorDeviceConfigLocal through EJBResourceMgr on each
 * call and returning the manager's result unchanged. dForm is passed through as the filter or key.
 * No state is kept between calls, so the methods can be called in any order.
 */
package com.telvetor.vantage.components.web.impl.device.status;

import com.telvetor.vantage.components.web.commons.EJBResourceMgr;
import com.telvetor.vantage.components.web.commons.WebException;
import com.telvetor.vantage.components.web.interfaces.device.status.IDeviceStatusService;
import com.telvetor.vantage.config.TelveTorDeviceConfigException;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocal;
import com.telvetor.vantage.config.TelveTorDeviceConfigLocalHome;

import java.util.Collection;

import org.apache.commons.beanutils.DynaBean;

/**
 * Read-only device queries through TelveTorDeviceConfigLocal. A config error is wrapped whole in
 * WebException rather than passing on its error vector.
 */
public class DeviceStatusServiceImpl implements IDeviceStatusService {

	/**
	 * owner and dForm go to getTelveTorDeviceByScopeFilter in that order; the filtering itself
	 * happens in the manager.
	 */
	public Collection getTelveTorDeviceByScope(
		String owner,
		DynaBean dForm)
		throws Exception {

		try {
			EJBResourceMgr zrm = EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal mgr =
				(
					TelveTorDeviceConfigLocal) EJBResourceMgr
						.getTelveTorMgrLocal(
					"TelveTorDeviceConfigLocal",
					TelveTorDeviceConfigLocalHome.class);

			return mgr.getTelveTorDeviceByScopeFilter(owner, dForm);
		} catch (TelveTorDeviceConfigException e) {
			throw new WebException(e);
		}

	}

	/**
	 * Returns the single device bean the manager resolves from dForm.
	 */
	public DynaBean getTelveTorDevice(DynaBean dForm) throws Exception {
		try {
			EJBResourceMgr zrm = EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal mgr =
				(
					TelveTorDeviceConfigLocal) EJBResourceMgr
						.getTelveTorMgrLocal(
					"TelveTorDeviceConfigLocal",
					TelveTorDeviceConfigLocalHome.class);

			return mgr.getTelveTorDevice(dForm);
		} catch (TelveTorDeviceConfigException e) {
			throw new WebException(e);
		}

	}

	/**
	 * Empty because no manager reference is kept in a field.
	 */
	public void destroy() {
	}

	/**
	 * scope and viewType are forwarded with dForm to getTypeViewDeviceFilter, and its collection
	 * is returned as is.
	 */
	@Override
	public Collection getTypeViewDevice(
		String scope,
		String viewType,
		DynaBean dForm)
		throws Exception {
		try {
			EJBResourceMgr zrm = EJBResourceMgr.getInstance();
			TelveTorDeviceConfigLocal mgr =
				(
					TelveTorDeviceConfigLocal) EJBResourceMgr
						.getTelveTorMgrLocal(
					"TelveTorDeviceConfigLocal",
					TelveTorDeviceConfigLocalHome.class);

			Collection dCol =
				mgr.getTypeViewDeviceFilter(scope, viewType, dForm);

			return dCol;
		} catch (TelveTorDeviceConfigException e) {
			throw new WebException(e);
		}

	}

}
