package com.telvetor.vantage.server;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.DynaBean;

/**
 * Stand-in: the stand-in server's outbox. No mail server runs here, so the mail that reports send
 * is kept, in the order sent.
 */
public final class Outbox {

	private static final List<DynaBean> mails = new ArrayList<DynaBean>();

	private Outbox() {
	}

	public static synchronized void send(DynaBean mail) {
		mails.add(mail);
	}

	public static synchronized List<DynaBean> mails() {
		return new ArrayList<DynaBean>(mails);
	}
}
