/* Stand-in for the server's API: the factory-reset manager's home. */
package com.telvetor.vantage.maint.resetfactory;

public interface ResetFactoryLocalHome {

	ResetFactoryLocal create() throws javax.ejb.CreateException;
}
