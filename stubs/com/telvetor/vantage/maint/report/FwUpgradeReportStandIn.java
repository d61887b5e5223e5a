/* Stand-in for the server's API: in-memory firmware upgrade reports. */
package com.telvetor.vantage.maint.report;

import com.telvetor.vantage.maint.bean.FwActionInfo;
import com.telvetor.vantage.maint.bean.FwUpgradeActionForm;
import com.telvetor.vantage.maint.bean.FwUpgradeDetailForm;
import com.telvetor.vantage.server.DeviceTable;
import com.telvetor.vantage.server.Outbox;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.LazyDynaBean;

/**
 * Stand-in for the firmware upgrade report manager. The firmware manager stand-in records each
 * upgrade here (record); no mail server runs, so a sent report goes to the stand-in server's Outbox.
 */
public class FwUpgradeReportStandIn implements FwUpgradeReportMgrLocalHome, FwUpgradeReportMgrLocal {

	/** FwActionInfo beans, oldest first; actionTime is unique and increasing. */
	private static final Vector actions = new Vector();

	/** actionTime -> Vector of FwDetailInfo beans. */
	private static final Map details = new HashMap();

	private static long lastTime;


	public FwUpgradeReportMgrLocal create() {
		return this;
	}

	/** Records one upgrade action with its FwDetailInfo rows. */
	public static synchronized void record(String admin, String note, Vector detailRows) {
		long t = Math.max(System.currentTimeMillis(), lastTime + 1);
		lastTime = t;
		DynaBean a = new FwActionInfo().getInstance();
		a.set("admin", admin);
		a.set("actionTime", new Long(t));
		a.set("actTmStr", timeText(t));
		a.set("note", note);
		actions.add(a);
		details.put(new Long(t), detailRows);
	}

	public static String timeText(long t) {
		return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS").format(new Date(t));
	}

	public DynaBean getReportFwAction() {
		synchronized (FwUpgradeReportStandIn.class) {
			DynaBean form = new FwUpgradeActionForm().getInstance();
			form.set("fwActionInfos", new Vector(actions));
			return form;
		}
	}

	/** The action's device rows, or null when no action has these three values. */
	public DynaBean getReportActionDetail(String admin, String actTmStr, String note) {
		synchronized (FwUpgradeReportStandIn.class) {
			for (Iterator i = actions.iterator(); i.hasNext();) {
				DynaBean a = (DynaBean) i.next();
				if (same(admin, a.get("admin")) && same(actTmStr, a.get("actTmStr")) && same(note, a.get("note"))) {
					DynaBean form = new FwUpgradeDetailForm().getInstance();
					form.set("fwDetailInfos", new Vector((Vector) details.get(a.get("actionTime"))));
					// The admins' addresses belong to the account manager, which offers none here.
					form.set("allAdminEmail", new Vector());
					return form;
				}
			}
			return null;
		}
	}

	/** Puts the mail in the outbox: the chosen (activeEN) addresses plus anotherEmail, and the row. */
	public synchronized void sendReportToAdmin(DynaBean row, Vector emails, String anotherEmail) {
		Vector to = new Vector();
		for (Iterator i = emails.iterator(); i.hasNext();) {
			DynaBean e = (DynaBean) i.next();
			if (Boolean.TRUE.equals(e.get("activeEN")) && e.get("email") != null) {
				to.add(e.get("email"));
			}
		}
		if (anotherEmail != null && anotherEmail.length() > 0) {
			to.add(anotherEmail);
		}
		LazyDynaBean mail = new LazyDynaBean();
		mail.set("to", to);
		mail.set("report", DeviceTable.copy(row));
		Outbox.send(mail);
	}


	/** ids: actionTime values, or FwActionInfo beans. */
	public void purgeFwReport(Collection ids) {
		synchronized (FwUpgradeReportStandIn.class) {
			for (Iterator i = ids.iterator(); i.hasNext();) {
				Object o = i.next();
				String id = String.valueOf(o instanceof DynaBean ? ((DynaBean) o).get("actionTime") : o);
				for (Iterator j = actions.iterator(); j.hasNext();) {
					DynaBean a = (DynaBean) j.next();
					if (id.equals(String.valueOf(a.get("actionTime")))) {
						j.remove();
						details.remove(a.get("actionTime"));
					}
				}
			}
		}
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
