/*
 * Handler that turns a string into a toast on the thread whose looper it was bound to when
 * constructed, so code running elsewhere can report text to the UI through showMessage.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;

import com.c35.mtd.pushmail.util.MailToast;

final class EmailHandler extends Handler {
	private int what = 3;
	final QuickEmail email;

    private EmailHandler(final QuickEmail email) {
        this.email = email;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    EmailHandler(final QuickEmail email, final byte marker) {
        this(email);
    }

	public final void showMessage(final String message) {
		final Message msg = new Message();
		msg.what = what;
		msg.obj = message;

		sendMessage(msg);
	}

	public final void handleMessage(final Message msg) {
		if (msg.what == what) {
			MailToast.makeText((String) msg.obj, 0).show();
		}

		super.handleMessage(msg);
	}
}
