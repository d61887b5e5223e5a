/* Stand-in for the server's API: finds a registered device by its id. */
package com.telvetor.vantage.config;

import javax.ejb.FinderException;

public interface TelveTorDeviceLocalHome {

	TelveTorDeviceLocal findByPrimaryKey(Long id) throws FinderException;
}
