/* Stand-in for the server's API: home of the alarm manager. */
package com.telvetor.vantage.service.alarm;

public interface AlarmMgrLocalHome {
	AlarmMgrLocal create() throws javax.ejb.CreateException;
}
