/*
 * Turns mail-check callbacks into status-bar notifications or further polling work for the push
 * service. checkMailStarted marks a check as running and clears the account's pending set in
 * PushMailService.msgs. synchronizeMailboxHeaderFinished records the header count and adds the
 * locally stored unsynced messages to that set. checkMailFinished or processCMDFailed then decide
 * whether to notify, queue a NotifyThreadTask and reschedule, relying on the checking flag and
 * headerResult set by the earlier callbacks.
 */
package com.c35.mtd.pushmail.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.util.List;
import java.util.TreeSet;

/**
 * 推送服务listener
 * @ClassName: PushCheckListener
 * 
 */
final class PushCheckListener extends MessagingListener {
	final PushMailService service;

	long lastCheckTime = 0;

	/**
	 * A value of -1 means no header result has arrived yet for the current check; checkMailStarted
	 * resets it to -1.
	 */
	private int headerResult = -1;

	private boolean checking = false;

	LocalStore localStore;

	PushCheckListener(PushMailService service) {
		this.service = service;
	}

	/**
	 * 
	 * @Title: showNotification
	 * @Description: 显示通知
	 */
	private void showNotification(Account notifyAccount, String sender) {
		// Nothing is shown while getRuningPkg reports true. A null sender or subject, or the
		// literal text "null", is replaced by an empty string first.
		if (!MailUtil.getRuningPkg()) {
			if (service.mailSenderOnReceiver == null
					|| "null".equals(service.mailSenderOnReceiver)) {
				service.mailSenderOnReceiver = "";
			}
			if (service.mailSubjectOnReceiver == null
					|| "null".equals(service.mailSubjectOnReceiver)) {
				service.mailSubjectOnReceiver = "";
			}
			service.notifMgr = (NotificationManager) service
					.getSystemService(Context.NOTIFICATION_SERVICE);
			service.notif = new Notification(R.drawable.statusbar_email_icon,
					service.mailSenderOnReceiver + "\n" + service.mailSubjectOnReceiver,
					System.currentTimeMillis());
			Intent mIntentNotify = MainActivity.actionMainAccountforIntent(notifyAccount,
					service.mContext);
			// The per-account data URI makes each account's intent distinct, so PendingIntents
			// that share request code 0 do not replace one another.
			mIntentNotify.setData(Uri.parse("content://accounts/" + notifyAccount.getUuid()));
			mIntentNotify.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent mPendIntentNotify = PendingIntent.getActivity(
					service.getApplicationContext(), 0, mIntentNotify, Intent.FLAG_ACTIVITY_NEW_TASK);
			service.notif = PushMailService.latestEventInfo(service.notif, service.getApplicationContext(),
					service.mailSenderOnReceiver + sender, service.mailSubjectOnReceiver,
					mPendIntentNotify);
			// The account number is also the notification id, so a newer notification for the same
			// account replaces the older one.
			PushMailService.notifyIdentify.put(notifyAccount.getAccountNumber(),
					notifyAccount.getAccountNumber());
			service.notifMgr.notify(notifyAccount.getAccountNumber(), service.notif);
		}
	}

	@Override
	public void checkMailFinished(Account account) {
		Debug.i("PushMailService", "CheckFinish!" + headerResult);
		checking = false;
		// A header count of exactly 0 with local push on produces the "." notification. When
		// isNotify is true the else branch is skipped, and no reschedule happens here.
		if (account.isLocalPushOpen() && headerResult == 0) {
			Debug.i("PushMailService", "checkMailFinished Syn " + headerResult);
			showNotification(account, ".");
		} else if (!PushMailService.isNotify) {
			// 轮训方式，继续查找msgs
			if (PushMailService.msgs.get(account.getUuid()) == null
					|| PushMailService.msgs.get(account.getUuid()).isEmpty()) {
				// 一轮检测结束
			} else {
				// Messages still pending for this account are handed to a NotifyThreadTask on the
				// common pool.
				C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_common).submit(
						new NotifyThreadTask(this, account));
			}
			service.reschedule();
		}
	}

	@Override
	public void checkMailStarted(Account account) {
		Debug.i("PushMailService", "CheckStart!");
		checking = true;
		headerResult = -1;
		if (PushMailService.msgs.containsKey(account.getUuid())) {
			PushMailService.msgs.remove(account.getUuid());
		}
	}

	@Override
	public void processCMDFailed(Account account, String cmd, Exception e) {
		Debug.i("PushMailService", "Failed " + service.mailSenderOnReceiver + "="
				+ service.mailSubjectOnReceiver);
		// A notification appears only if a check was still running, and clearing checking keeps a
		// repeated failure from notifying twice.
		if (account.isLocalPushOpen() && checking) {
			checking = false;
			showNotification(account, ",");
		}
		// 强制更新widget
		PushMailWidget.forceUpdate();
		service.reschedule();
	}

	@Override
	public void synchronizeMailboxHeaderFinished(Account account, String folder,
			int totalMessagesInMailbox, List<String> unSyncedMailsUids) {
		Debug.i("PushMailService", "HeadFinish!");
		headerResult = totalMessagesInMailbox;
		// 强制更新widget
		PushMailWidget.forceUpdate(true);
		try {
			// If the store lookup throws, the error is only logged and the previous localStore
			// value is used below.
			localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri());
		} catch (Exception e1) {
			Debug.e("failfast", "failfast_AA", e1);
		}
		List<C35Message> tmpMsgs = localStore.getMessagesByAccountAndUids(account, unSyncedMailsUids);
		TreeSet<C35Message> accountMessages;
		if (!PushMailService.msgs.containsKey(account.getUuid())) {
			// A new set is created only when the account has no entry; otherwise the account's
			// own stored set is reused.
			accountMessages = new TreeSet<C35Message>();
		} else {
			accountMessages = PushMailService.msgs.get(account.getUuid());
		}
		try {
			// Null entries are skipped, and the TreeSet also drops any message that compares equal
			// to one already held.
			for (C35Message msg : tmpMsgs) {
				// 检测返回值
				if (msg != null) {
					accountMessages.add(msg);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Debug.e("failfast", "failfast_AA", ex);
		}
		PushMailService.msgs.put(account.getUuid(), accountMessages);
	}
}
