/* Stand-in for the server's API: the factory-reset manager. */
package com.telvetor.vantage.maint.resetfactory;

public interface ResetFactoryLocal {

	void resetToFactory(Long cpeId) throws ResetFactoryException;
}
