/* Stand-in for the server's API: the ADSL line monitor. Retr* asks the device; *Bool tells whether its reply came, *Str reads it, delete* drops it. */
package com.telvetor.vantage.service.adslmon;

public interface AdslMonitorLocal {

	void RetrLinkStatus(long sgid);
	boolean LinkStatBool(long sgid);
	String LinkStatStr(long sgid);
	void deleteLinkStat(long sgid);

	void RetrStandMode(long sgid);
	boolean StandModeBool(long sgid);
	String StandModeStr(long sgid);
	void deleteStandMode(long sgid);

	void RetrResetLine(long sgid);
	boolean ResetLineBool(long sgid);
	String ResetLineStr(long sgid);
	void deleteResetLine(long sgid);

	void RetrUpStrmNoise(long sgid);
	boolean UpStrmBool(long sgid);
	String UpStrmStr(long sgid);
	void deleteUpStrmNoise(long sgid);

	void RetrDnStrmNoise(long sgid);
	boolean DnStrmBool(long sgid);
	String DnStrmStr(long sgid);
	void deleteDnStrmNoise(long sgid);

	void RetrLineRate(long sgid);
	boolean LineRateBool(long sgid);
	String LineRateStr(long sgid);
	void deleteLineRate(long sgid);

	void RetrErrorCount(long sgid);
	boolean ErrCountBool(long sgid);
	String ErrCountStr(long sgid);
	void deleteErrCount(long sgid);

	void RetrATMStatus(long sgid);
	boolean ATMStatBool(long sgid);
	String ATMStatStr(long sgid);
	void deleteATMStat(long sgid);

	void RetrLpBackTest(long sgid);
	boolean LpBkTestBool(long sgid);
	String LpBkTestStr(long sgid);
	void deleteLpBkTest(long sgid);

	void remove();
}
