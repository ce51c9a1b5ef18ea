/*
 * Handler that shows a toast for message 100 and, for message 101, calls the service's
 * notifyEntrce with the arguments stored by postNotification.
 */
package com.c35.mtd.pushmail.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.ArrayList;

/**
 * 通知Handler
 * @ClassName: NotifyHandler
 * 
 */
final class NotifyHandler extends Handler {
	final PushMailService service;

	public NotifyHandler(PushMailService service) {
		this.service = service;
	}

	ArrayList<C35Message> messages;

	C35Message message;

	Account account;

	/**
	 * The arguments are kept in fields, not in the Message, so a second call made before 101 is
	 * handled replaces the first call's values.
	 */
	public void postNotification(ArrayList<C35Message> messages, C35Message message, Account account) {
		this.messages = messages;
		this.message = message;
		this.account = account;
		this.sendEmptyMessage(101);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 100:
				// Message 100 expects a String in obj.
				String m = (String) msg.obj;
				MailToast.makeText(m, Toast.LENGTH_SHORT).show();
				break;
			case 101:
				service.notifyEntrce(messages, message, account);
				break;

			default:
				break;
		}
		super.handleMessage(msg);
	}
}
