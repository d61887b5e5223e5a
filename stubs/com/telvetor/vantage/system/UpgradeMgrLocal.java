/* Stand-in for the server's API: the upgrade manager (server upgrade, appliance firmware). */
package com.telvetor.vantage.system;

import java.io.InputStream;

public interface UpgradeMgrLocal {

	void doUpgrade(InputStream input) throws UpgradeMgrException;

	long getLastUpgradeTime();

	void doVAFWUpgrade(InputStream input) throws UpgradeMgrException;

	void executeVAFWupgrade() throws UpgradeMgrException;
}
