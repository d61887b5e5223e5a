/*
 * Adds nothing to the inherited BB facade except an empty destroy.
 */
package com.telvetor.vantage.components.web.impl.bb;

import com.telvetor.vantage.components.web.interfaces.bb.IProcessCompBBService;

public class ProcessCompBBServiceImpl extends BBServiceImpl implements IProcessCompBBService {
	
	public void destroy() {
    }

}
