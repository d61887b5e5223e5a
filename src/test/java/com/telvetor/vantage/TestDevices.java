package com.telvetor.vantage;

import com.telvetor.vantage.commons.Converter;
import com.telvetor.vantage.components.web.impl.device.registry.RegistryServiceImpl;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Registers devices by hand, as the registration page does, for the tests that need one.
 */
public final class TestDevices {

	private TestDevices() {
	}

	/** The registration form: name, mac, type label and owner. */
	public static DynaBean form(String mac, String name, String type, String owner) {
		DynaBean form = new LazyDynaBean();
		form.set("name", name);
		form.set("mac", mac);
		form.set("type", type);
		form.set("owner", owner);
		return form;
	}

	/** Registers the device and answers its id. */
	public static Long register(String mac, String name, String type, String owner) throws Exception {
		new RegistryServiceImpl().manualRegister(form(mac, name, type, owner), owner);
		return new Long(Converter.MAC2SGID(mac));
	}
}
