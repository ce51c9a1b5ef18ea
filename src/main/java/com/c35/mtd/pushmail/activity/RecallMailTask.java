package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.store.Store;

import java.util.List;

final class RecallMailTask implements Runnable {
	final RecallMailClickListener owner;
	private final List recipients;
	/** Built here on the UI thread that submits the task, since a pool thread has no looper. */
	private final EmailHandler handler;

    RecallMailTask(final RecallMailClickListener owner, final List recipients) {
		this.owner = owner;
		this.recipients = recipients;
		this.handler = new EmailHandler(owner.email, (byte) 0);
	}

	public final void run() {
		try {
			final C35Store store = (C35Store) Store.getInstance(owner.email.mAccount.getStoreUri());
			// A ticket must be obtained before recallMail is called on this store.
			store.openAndGetTicket();

			store.recallMail(owner.email.uid, recipients);
		} catch (Exception e) {
			// This runs on a pool thread, so the error text goes through the handler to be toasted
			// on the handler's thread.
			handler.showMessage(e.getMessage());
		}
	}
}
