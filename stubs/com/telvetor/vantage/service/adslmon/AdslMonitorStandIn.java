/* Stand-in for the server's ADSL line monitor, kept in memory. */
package com.telvetor.vantage.service.adslmon;

import com.telvetor.vantage.commons.TelveTorStatus;
import com.telvetor.vantage.commons.TelveTorType;
import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.service.alarm.AlarmMgrStandIn;
import com.telvetor.vantage.service.log.LogMgrStandIn;

import java.util.HashMap;
import java.util.Map;

import javax.ejb.NoSuchObjectLocalException;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in: a request goes to the device, which answers at once from its record of the line, that
 * is the properties of its bean in DeviceTable: "adslLinkStatus" (else "Down" when the device's
 * "status" is OFF, "Up" otherwise), "adslStandardMode" (else "Auto"), "adslUpstreamMargin",
 * "adslDownstreamMargin", "adslUpstreamRate", "adslDownstreamRate", "adslCrcErrors" (else 0);
 * the ATM status follows the link and the loopback test passes when the link is up. Resetting the
 * line clears "adslCrcErrors" and counts "adslResetCount". A device that is not in the table or is
 * not of type ADSL has no ADSL line and does not answer. Each answer is kept as the reply record
 * of (reading, device), which the nine finders see, and is reported to the device log by MAC; a
 * link status of "Down" also raises an alarm for the device.
 * create() gives a new bean; remove() ends it.
 */
public class AdslMonitorStandIn implements AdslMonitorLocalHome {

	/** Reply records by reading + ":" + device id. */
	private final Map replies = new HashMap();

	public AdslMonitorLocal create() {
		return new Bean();
	}

	/** The reply record of a reading for a device, or null. Used by the finders. */
	public synchronized String reply(String kind, long sgid) {
		return (String) replies.get(kind + ":" + sgid);
	}

	synchronized void retr(String kind, long sgid) {
		DynaBean dev = DeviceTable.get(new Long(sgid));
		if (dev == null || !TelveTorType.ADSL.getLabel().equals(String.valueOf(prop(dev, "type")))) {
			return;
		}
		String answer = answer(kind, dev);
		replies.put(kind + ":" + sgid, answer);
		LogMgrStandIn.bound().addDeviceLog((String) prop(dev, "mac"), "ADSL", answer);
		if (answer.equals("Link Status: Down")) {
			AlarmMgrStandIn.bound().raise(new Long(sgid), "ADSL Line", (byte) 1, "ADSL line of " + prop(dev, "name") + " is down");
		}
	}

	synchronized void delete(String kind, long sgid) {
		replies.remove(kind + ":" + sgid);
	}

	private static String answer(String kind, DynaBean dev) {
		Object v = prop(dev, "adslLinkStatus");
		String link = v != null ? v.toString() : TelveTorStatus.OFF.equals(prop(dev, "status")) ? "Down" : "Up";
		if (kind.equals("LinkStat")) {
			return "Link Status: " + link;
		} else if (kind.equals("StandMode")) {
			v = prop(dev, "adslStandardMode");
			return "Standard Mode: " + (v != null ? v : "Auto");
		} else if (kind.equals("ResetLine")) {
			Object n = prop(dev, "adslResetCount");
			int count = (n == null ? 0 : ((Number) n).intValue()) + 1;
			dev.set("adslCrcErrors", new Integer(0));
			dev.set("adslResetCount", new Integer(count));
			return "Reset ADSL Line: reset " + count + ", Link Status: " + link;
		} else if (kind.equals("UpStrm")) {
			return "Upstream Noise Margin: " + num(dev, "adslUpstreamMargin") + " dB";
		} else if (kind.equals("DnStrm")) {
			return "Downstream Noise Margin: " + num(dev, "adslDownstreamMargin") + " dB";
		} else if (kind.equals("LineRate")) {
			return "Line Rate: Upstream " + num(dev, "adslUpstreamRate") + " kbps, Downstream "
					+ num(dev, "adslDownstreamRate") + " kbps";
		} else if (kind.equals("ErrCount")) {
			return "CRC Error Count: " + num(dev, "adslCrcErrors");
		} else if (kind.equals("ATMStat")) {
			return "ATM Status: " + link;
		}
		return "Loopback Test: " + (link.equals("Up") ? "Pass" : "Fail");
	}

	private static Object num(DynaBean dev, String name) {
		Object v = prop(dev, name);
		return v != null ? v : new Integer(0);
	}

	/** A property of the bean, or null when the bean has no such property. */
	private static Object prop(DynaBean bean, String name) {
		try {
			return bean.get(name);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** One bean from create(): asks through this monitor until removed. */
	private class Bean implements AdslMonitorLocal {

		private boolean removed;

		private AdslMonitorStandIn monitor() {
			if (removed) {
				throw new NoSuchObjectLocalException("removed");
			}
			return AdslMonitorStandIn.this;
		}

		public void remove() {
			monitor();
			removed = true;
		}

		public void RetrLinkStatus(long sgid) {
			monitor().retr("LinkStat", sgid);
		}

		public boolean LinkStatBool(long sgid) {
			return monitor().reply("LinkStat", sgid) != null;
		}

		public String LinkStatStr(long sgid) {
			return monitor().reply("LinkStat", sgid);
		}

		public void deleteLinkStat(long sgid) {
			monitor().delete("LinkStat", sgid);
		}

		public void RetrStandMode(long sgid) {
			monitor().retr("StandMode", sgid);
		}

		public boolean StandModeBool(long sgid) {
			return monitor().reply("StandMode", sgid) != null;
		}

		public String StandModeStr(long sgid) {
			return monitor().reply("StandMode", sgid);
		}

		public void deleteStandMode(long sgid) {
			monitor().delete("StandMode", sgid);
		}

		public void RetrResetLine(long sgid) {
			monitor().retr("ResetLine", sgid);
		}

		public boolean ResetLineBool(long sgid) {
			return monitor().reply("ResetLine", sgid) != null;
		}

		public String ResetLineStr(long sgid) {
			return monitor().reply("ResetLine", sgid);
		}

		public void deleteResetLine(long sgid) {
			monitor().delete("ResetLine", sgid);
		}

		public void RetrUpStrmNoise(long sgid) {
			monitor().retr("UpStrm", sgid);
		}

		public boolean UpStrmBool(long sgid) {
			return monitor().reply("UpStrm", sgid) != null;
		}

		public String UpStrmStr(long sgid) {
			return monitor().reply("UpStrm", sgid);
		}

		public void deleteUpStrmNoise(long sgid) {
			monitor().delete("UpStrm", sgid);
		}

		public void RetrDnStrmNoise(long sgid) {
			monitor().retr("DnStrm", sgid);
		}

		public boolean DnStrmBool(long sgid) {
			return monitor().reply("DnStrm", sgid) != null;
		}

		public String DnStrmStr(long sgid) {
			return monitor().reply("DnStrm", sgid);
		}

		public void deleteDnStrmNoise(long sgid) {
			monitor().delete("DnStrm", sgid);
		}

		public void RetrLineRate(long sgid) {
			monitor().retr("LineRate", sgid);
		}

		public boolean LineRateBool(long sgid) {
			return monitor().reply("LineRate", sgid) != null;
		}

		public String LineRateStr(long sgid) {
			return monitor().reply("LineRate", sgid);
		}

		public void deleteLineRate(long sgid) {
			monitor().delete("LineRate", sgid);
		}

		public void RetrErrorCount(long sgid) {
			monitor().retr("ErrCount", sgid);
		}

		public boolean ErrCountBool(long sgid) {
			return monitor().reply("ErrCount", sgid) != null;
		}

		public String ErrCountStr(long sgid) {
			return monitor().reply("ErrCount", sgid);
		}

		public void deleteErrCount(long sgid) {
			monitor().delete("ErrCount", sgid);
		}

		public void RetrATMStatus(long sgid) {
			monitor().retr("ATMStat", sgid);
		}

		public boolean ATMStatBool(long sgid) {
			return monitor().reply("ATMStat", sgid) != null;
		}

		public String ATMStatStr(long sgid) {
			return monitor().reply("ATMStat", sgid);
		}

		public void deleteATMStat(long sgid) {
			monitor().delete("ATMStat", sgid);
		}

		public void RetrLpBackTest(long sgid) {
			monitor().retr("LpBkTest", sgid);
		}

		public boolean LpBkTestBool(long sgid) {
			return monitor().reply("LpBkTest", sgid) != null;
		}

		public String LpBkTestStr(long sgid) {
			return monitor().reply("LpBkTest", sgid);
		}

		public void deleteLpBkTest(long sgid) {
			monitor().delete("LpBkTest", sgid);
		}
	}
}
