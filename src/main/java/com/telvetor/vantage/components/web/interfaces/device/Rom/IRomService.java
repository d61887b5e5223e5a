/*
 * Declares backup, listing, deletion and upload of files for a primitive long sgid, with overloads
 * for form input and stream input.
 */
package com.telvetor.vantage.components.web.interfaces.device.Rom;

import java.io.InputStream;
import java.util.Collection;
import org.apache.commons.beanutils.DynaBean;

/**
 * The service that RomServiceImpl offers the web layer.
 */
public interface IRomService {
	void destroy();
	void backup(long sgid, DynaBean dynaBean, String url) throws Exception;
	/**
	 * This single-argument backup returns an untyped Object that callers must cast, while the
	 * three-argument form returns nothing.
	 */
	Object backup(long sgid) throws Exception;
	void deleteRomFile(Collection romFileInfos) throws Exception;
	DynaBean getRomFiles(long sgid,String userid) throws Exception;
	/**
	 * One uploadRomFile overload takes a DynaBean form and the other a raw InputStream. Both
	 * declare a checked Exception.
	 */
	void uploadRomFile(DynaBean fileForm, long sgid) throws Exception;
	void uploadRomFile(InputStream inStream, long sgid) throws Exception;
}
