/* Stand-in for the server's API: the registry of the communication server's address. */
package com.telvetor.vantage.com;

public class VantageRegisterMgr {

	private static final VantageRegisterMgr instance = new VantageRegisterMgr();

	private String comServerIP;

	private VantageRegisterMgr() {
	}

	public static VantageRegisterMgr getInstance() {
		return instance;
	}

	public synchronized void setComServerIP(String ip) {
		comServerIP = ip;
	}

	/** The address last registered, or null. */
	public synchronized String getComServerIP() {
		return comServerIP;
	}
}
