/*
 * Click listener for the alert: it sends one stored message of the given account through the
 * messaging controller and then closes the alert.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.beans.Account;

/**
 * Sends a single message of the account when clicked and closes the alert.
 */
final class SendSingleMessageListener implements OnClickListener {

	private final C35AlertActivity activity;
	private final Account account;
	private final String messageUid;

	SendSingleMessageListener (final C35AlertActivity activity, final Account account, final String uid) {
		this.activity = activity;
		this.account = account;
		this.messageUid = uid;
	}


	@Override
	public final void onClick (final View v) {
		// The controller is fetched with the application rather than the activity, and the alert
		// finishes as soon as the send call returns.
		MessagingController.getInstance (this.activity.getApplication()).sendSingleMessage (this.account, this.messageUid);//发送离线手机邮件
		this.activity.finish();
	}

}
