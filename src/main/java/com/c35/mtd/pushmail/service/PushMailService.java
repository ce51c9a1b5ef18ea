/*
 * Background Android service that turns push payloads, alarm wake-ups and account changes into
 * mail checks and new-mail notifications. onStart dispatches on the intent action: push intents go
 * to a pool task, check-mail alarms call MessagingController.checkMail, reschedule re-arms one
 * AlarmManager alarm at the shortest account interval, and a registration timer repeats every half
 * hour. notifyThread reads the per-account message sets in the static msgs map and either posts a
 * toast through NotifyHandler or filters messages by the account's notify range and hands them on
 * for system notifications. notifyThread sets unreadMails and notifMgr, and processNotify reads
 * them, along with the shared notif, ringNow and vibratorNow fields. Read-flag pushes merge UID
 * lists into EmailApplication.pushBoxMap and persist them into the matching account's preferences.
 */
package com.c35.mtd.pushmail.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.TextUtils;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.C35NoSpaceAlertActivity;
import com.c35.mtd.pushmail.activity.FolderList;
import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.beans.ContentOfPushMessage;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.util.VibrateUtil;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TreeSet;

public class PushMailService extends Service {
	private final static String TAG = "PushMailService";

	/**
	 * Actions handled by onStart; a null or unknown action falls through every branch and does
	 * nothing.
	 */
	public final static String ACTION_ACCOUNT_ADD = "com.c35.mtd.pushmail.ACTION_ACCOUNT_ADD";

	/**
	 * Used only by actionDownloadMail and the matching onStart branch, so both sides compare
	 * against this exact constant.
	 */
	public final static String ACTION_DOWNLOAD_MAIL = "com.c35.mtd.pushmail"
			+ "ACTION_DOWNLOAD_MAIL";

	public final static String ACTION_ACCOUNT_DEL = "com.c35.mtd.pushmail.ACTION_ACCOUNT_DEL";

	public final static String ACTION_PUSH = "com.c35.mtd.pushmail.PUSH";

	/**
	 * Overwritten by notifyThread and processNotifyWithoutConnection with the store of the account
	 * being handled, so it points at whichever account was processed last.
	 */
	private LocalStore localStore = null;

	/** 通知处理Handler **/
	private NotifyHandler mHandler;
	/** 是否正在发送通知 **/
	static boolean isNotify = false;
	/**
	 * 做一次查询
	 */
	private final static String ACTION_CHECK_MAIL = "com.c35.mtd.pushmail.intent.action.MAIL_SERVICE_WAKEUP";
	/**
	 * ACTION_CHECK_MAIL is the action the alarm fires; reschedule and cancel build the same intent
	 * (this class, that action, request code 0) so their PendingIntents match and cancel can
	 * remove the alarm.
	 */
	private final static String ACTION_RESCHEDULE = "com.c35.mtd.pushmail.intent.action.MAIL_SERVICE_RESCHEDULE";
	private final static String ACTION_CANCEL = "com.c35.mtd.pushmail.intent.action.MAIL_SERVICE_CANCEL";
	static final String PACKAGE_NAME = "com.c35.mtd.pushmail";
	/**
	 * Set to this in onCreate; the notification and check paths pass it as their Context.
	 */
	Context mContext;
	/**
	 * Fetched in notifyThread or processNotifyWithoutConnection; processNotify uses it without
	 * fetching, so one of those must have run first.
	 */
	NotificationManager notifMgr;
	/**
	 * Registered with the controller in onCreate and removed in onDestroy; every checkMail and
	 * synchronizeMailbox call here passes it so results come back to this service.
	 */
	private MessagingListener mListener1;

	MessagingController mController;

	/**
	 * Posts up to two alerts for one batch: a system notification when new-mail notification is
	 * on, and a desktop popup when desk reminders are on and password checking is off. Both checks
	 * are independent, so either, both or neither may fire.
	 */
	public void notifyEntrce(ArrayList<C35Message> msg, C35Message newMsg,
			Account iAccount) {
		/* 判断设置页面的总开关启用状态是否关闭 */
		if (iAccount.isNotifyNewMail()) {
			Intent i = MainActivity.actionMainAccountforIntent(iAccount,
					mContext);
			// The per-account data URI makes each account's intent distinct, because PendingIntent
			// matching compares data but ignores extras; with request code 0 and
			// FLAG_CANCEL_CURRENT, accounts would otherwise replace each other's click intent.
			i.setData(Uri.parse("content://accounts/" + iAccount.getUuid()));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendIntent = PendingIntent.getActivity(mContext, 0,
					i, PendingIntent.FLAG_CANCEL_CURRENT);

			// Notification id is the account number, so the previous notification of this account
			// is removed before processNotify posts the new one.
			notifMgr.cancel(iAccount.getAccountNumber());
			processNotify(pendIntent, newMsg.getFrom(), newMsg.getSubject(),
					iAccount);
		}
		if (iAccount.isDeskRemind() && iAccount.isCheckPassword() == false) {
			EmailApplication.showPushWindow(msg, iAccount);
		}

	}

	/**
	 * Builds alerts for the messages buffered under the account's UUID in msgs. An account with no
	 * entry throws inside the try and is only logged; isNotify is true for the whole run and reset
	 * in finally.
	 */
	final void notifyThread(final Account iAccount) {

		isNotify = true;

		if (EmailApplication.DEBUG)
			Debug.d(TAG,
					"*** MailService: checkMailFinished------------>NotifyThread start");
		try {

			notifMgr = (NotificationManager) getApplicationContext()
					.getSystemService(Context.NOTIFICATION_SERVICE);

			localStore = (LocalStore) Store.getInstance(iAccount
					.getLocalStoreUri());
			Debug.d(TAG, "Thread into");

			TreeSet<C35Message> msgTreeSet = PushMailService.msgs.get(iAccount
					.getUuid());
			// Copies the set in its iteration order; the last entry is then taken as the newest
			// mail.
			Iterator<C35Message> it = msgTreeSet.iterator();
			ArrayList<C35Message> msgArr = new ArrayList<C35Message>();
			while (it.hasNext()) {
				C35Message msg = (C35Message) it.next();
				msgArr.add(msg);
			}
			// **没有数据 **/
			if (msgArr.isEmpty()) {
				Debug.e(TAG, "没有数据");
				return;
			}

			// **-- data access -- 取最新一封 **/
			C35Message newMsg = msgArr.get(msgArr.size() - 1);

			// The unread count read next is for the newest mail's folder and becomes notif.number
			// in processNotify.
			PowerManager pm = (PowerManager) EmailApplication.getInstance()
					.getSystemService(Context.POWER_SERVICE);

			// **-- data access -- 取数据 **/
			unreadMails = localStore.getUnreadCountByAccountAndFolderId(newMsg
					.getFolderId());

			// **-- view presentation -- 显示内容 **/
			if (MailUtil.getRuningPkg() && pm.isScreenOn()) {
				// Foreground case, when getRuningPkg is true and the screen is on: only a toast is
				// sent through mHandler, with no system notification, and only if either new-mail
				// notification or the desktop reminder is enabled.
				if (iAccount.isNotifyNewMail()
						|| (iAccount.isDeskRemind() && iAccount
								.isCheckPassword() == false)) {

					Message msg = new Message(); // 创建Message对象
					msg.what = HANDLER_TOAST; // 设置msg的值
					String fromName = newMsg.getFrom();
					String folderName = localStore
							.getFolderNameByFolderId(newMsg.getFolderId());
					if (folderName == null)
						folderName = "";
					if (fromName == null)
						fromName = "";
					// The toast text fills newMailRemind with the sender's short name and the
					// localized folder name; null sender or folder becomes an empty string first.
					msg.obj = String.format(
							getResources().getString(R.string.newMailRemind),
							getSenderName(fromName), EmailApplication
									.getInstance().getI18nMailboxName(
											folderName, -1, -1));
					mHandler.sendMessage(msg); // 将Message对象发送出去
				}
			} else {
				// Background case by notify range: 0 notifies for all messages, 1 only those with
				// getImportantFrom() == 1, 2 only those the store marks "1" as sent to me; any
				// other value posts nothing. With A, B, C buffered and only A important, range 1
				// notifies with A as the newest.
				switch (iAccount.getPushNotifyRange()) {
				case 0:// 全部通知
					mHandler.postNotification(msgArr, newMsg, iAccount);
					break;
				case 1:// 重要邮件通知
					ArrayList<C35Message> newMsgArr = new ArrayList<C35Message>();
					for (C35Message m : msgArr) {
						if (1 == m.getImportantFrom()) {
							newMsgArr.add(m);
						}
					}
					if (!newMsgArr.isEmpty()) {
						mHandler.postNotification(newMsgArr,
								newMsgArr.get(newMsgArr.size() - 1), iAccount);
					}
					break;
				case 2:// 发给我的邮件通知
					newMsgArr = new ArrayList<C35Message>();
					for (C35Message m : msgArr) {
						if ("1".equals(localStore.getSendToMe(
								iAccount.getUuid(), m.getMailId())))
							newMsgArr.add(m);
					}
					if (!newMsgArr.isEmpty())
						mHandler.postNotification(newMsgArr,
								newMsgArr.get(newMsgArr.size() - 1), iAccount);
					break;
				}
			}

			// Re-arms the one-shot ring and vibrate flags that processNotify clears after first
			// use.
			ringNow = true;
			vibratorNow = true;
		}

		catch (Exception ex) {
			Debug.e("failfast", "failfast_AA", ex);
		} finally {
			// Runs on early return and on exceptions too, so isNotify never stays true after a
			// pass.
			isNotify = false;// 发送通知结束设为false
		}
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// Start-only service; binding returns null.
		return null;
	}

	@Override
	public void onCreate() {
		mContext = this;
		// The listener and controller are set up before any onStart call can use them.
		mListener1 = new PushCheckListener(this);
		mController = MessagingController.getInstance(getApplication());
		mController.addListener(mListener1);
		mHandler = new NotifyHandler(this);
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		// Unregisters the listener so the controller stops calling into a destroyed service.
		mController.removeListener(mListener1);
		super.onDestroy();
	}

	@Override
	public void onStart(final Intent intent, final int startId) {

		// A restarted service may get a null intent; each branch compares against "" instead, so a
		// null action matches none of them.
		final String action = intent != null ? intent.getAction() : null;

		// 根据action来做相应的操作
		if ((action == null ? "" : action).equals(ACTION_ACCOUNT_ADD)) { /** 添加了邮箱 */
			// A newly added account gets its inbox synchronized at once, reporting through
			// mListener1, and the widget is forced to refresh.
			mController.synchronizeMailbox(EmailApplication.getCurrentAccount(),
					"inbox", mListener1, null,
					null);
			PushMailWidget.forceUpdate(true);
		} else if ((action == null ? "" : action).equals(ACTION_ACCOUNT_DEL)) { /** 删除了邮箱 */
			// After an account is removed: refresh the widget, drop the check alarm, then stop the
			// service.
			PushMailWidget.forceUpdate();
			cancel();
			stopSelf();
		} // 根据设置中的定时检查信息，设置定时器
		else if ((action == null ? "" : action).equals(ACTION_CHECK_MAIL)) {
			onCheckMail();
		} else if ((action == null ? "" : action).equals(ACTION_RESCHEDULE)) {
			reschedule();
		} else if ((action == null ? "" : action).equals(ACTION_CANCEL)) {
			cancel();
		} else if ((action == null ? "" : action)
				.equals(ACTION_DOWNLOAD_MAIL)) {

			downloadMail();

		} else if ((action == null ? "" : action).equals(ACTION_PUSH)) {
			// Push payloads are handled off the main thread on the common thread pool.
			C35MailThreadPool.getInstance(
					C35MailThreadPool.ENUM_Thread_Level.TL_common)
					.submit(new IntentPushTask(this, intent));
		} else if ("TIMER_REGISTE".equals(action)) {
			// 定时重新注册
			RegisterRetryTask rt = new RegisterRetryTask(this);
			// Each TIMER_REGISTE intent replaces the previous Timer. It runs at once and then every
			// 1800000 ms.
			if (timerRegiste != null) {
				timerRegiste.cancel();
			}
			timerRegiste = new Timer();
			long timeCircleHalfHour = 1000 * 60 * 30;
			timerRegiste.schedule(rt, 0, timeCircleHalfHour);
		}
	}

	private int unreadMails;
	/**
	 * One Timer per service instance; each registration request cancels the old one before
	 * scheduling the new task.
	 */
	private Timer timerRegiste;
	/**
	 * Rebuilt for each notification; latestEventInfo returns a fresh object, so later flag and
	 * sound settings must go on the returned one.
	 */
	Notification notif;
	/**
	 * The first comma-separated field of a read-flag payload must equal this key, or the payload
	 * is ignored.
	 */
	private static final String READ_FLAG_KEY = "01";
	String mailSenderOnReceiver;
	String mailSubjectOnReceiver;
	/**
	 * Keyed by account UUID; static, so the buffered messages outlive any one service instance.
	 */
	static LinkedHashMap<String, TreeSet<C35Message>> msgs = new LinkedHashMap<String, TreeSet<C35Message>>();
	// 存储通知id
	public static LinkedHashMap<Integer, Integer> notifyIdentify = new LinkedHashMap<Integer, Integer>();

	/**
	 * One-shot flags: processNotify sets each to false after it rings or vibrates, and
	 * notifyThread sets them back to true.
	 */
	private boolean ringNow = true;
	private boolean vibratorNow = true;

	/** Handler 传递参数用 **/
	private final int HANDLER_TOAST = 100;
	private final int HANDLER_NOTIFY = 101;

	boolean retryConn = true;

	/**
	 * 按各账户中最短的自动检查间隔重设定时器，没有则取消定时器。
	 */

	final void reschedule() {
		// Must match the intent in cancel exactly so both refer to the same alarm.
		Intent intent = new Intent(EmailApplication.getInstance(),
				PushMailService.class);
		intent.setAction(ACTION_CHECK_MAIL);
		PendingIntent pendingIntent = PendingIntent.getService(mContext, 0,
				intent, 0);

		// -1 means no interval found yet; accounts with -1 (no automatic check) are skipped. With
		// intervals -1, 15 and 5, minInterval ends at 5 and the alarm fires at now + 5*60*1000 =
		// 300000 ms.
		int minInterval = -1;
		List<Account> accounts = C35AccountManager.getInstance()
				.getAccountsFromSP();
		for (Account account : accounts) {
			if (account.getAutomaticCheckIntervalMinutes() != -1
					&& (account.getAutomaticCheckIntervalMinutes() < minInterval || minInterval == -1))
				minInterval = account.getAutomaticCheckIntervalMinutes();
		}

		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if (minInterval == -1) {
			Debug.i(TAG, "reschedule() cancel alarm");
			alarmMgr.cancel(pendingIntent);
		} else {
			Debug.i(TAG, "reschedule() reset alarm minute: " + minInterval);
			// set arms a single wake-up alarm on the elapsed-time clock, which wakes the device;
			// it is not a repeating alarm.
			alarmMgr.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + minInterval * 60 * 1000,
					pendingIntent);
		}
	}

	/**
	 * Checks only the current account, and skips it when it is null, has local push open, or has
	 * automatic checking off (-1). When no storage is available, it shows the no-space alert
	 * instead of checking.
	 */
	private void onCheckMail() {
		Account account = EmailApplication.getCurrentAccount();

		if (account == null || account.isLocalPushOpen()) {
			return;
		}
		if (account.getAutomaticCheckIntervalMinutes() == -1) {
			// 检查时间已停止计时器
			return;
		}

		if (StoreDirectory.isNoAvailableStore()) {
			Intent i = new Intent(getApplicationContext(),
					C35NoSpaceAlertActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} else {
			try {

				if (account != null) {
					if (!account.isLocalPushOpen()) {
						Debug.e(TAG, "onCheckMail()");

						mController.checkMail(this, account, mListener1,
								"inbox");

					}
				}
			} catch (Exception ex) {
				Debug.e("failfast", "failfast_AA", ex);
			}

		}

	}

	/**
	 * With password checking on, the ticker is empty so sender and subject are not shown on the
	 * status bar.
	 */
	private void initNotif(String totalNotice/** 消息内容 **/
			, Account account) {
		if ((account != null && account.isCheckPassword()))
			notif = new Notification(R.drawable.push_32,
					"",/** 消息内容 **/
					System.currentTimeMillis());
		else
			notif = new Notification(R.drawable.push_32,
					totalNotice,/** 消息内容 **/
					System.currentTimeMillis());
	}

	/**
	 * 带联网的通知
	 * 
	 * @param pendIntent
	 *            点击通知时启动的Intent
	 * @param mailSender
	 *            邮件发件人
	 * @param mailSubject
	 *            邮件主题
	 * @param account
	 */
	private void processNotify(PendingIntent pendIntent, String mailSender,
			String mailSubject, Account account) {
		try {
			// The ticker text is built before an empty subject is replaced below, so the ticker
			// uses the raw subject while the content text uses the no-subject placeholder.
			String totalNotice = StringUtil.mergeString(mailSender,
					mailSubject, 18);
			Debug.i(TAG, "********************New totalNotice = " + totalNotice);
			initNotif(totalNotice, account);
			notif.number = unreadMails;
			Debug.i(TAG, "unreadMails = " + unreadMails);

			// Title is the account's display string, a colon, unreadMails, then the unit string.
			String subContentTitle = account.getmEmailShow() + ":"
					+ unreadMails + mContext.getString(R.string.msg_unit);
			if ("".equals(mailSubject))
				mailSubject = getString(R.string.sub_no_subject);

			mailSubject = StringUtil.mergeString(mailSender, mailSubject, 18);
			Debug.i(TAG, "New Subject = " + mailSubject);
			// notif is replaced here, so the sound and flags below must be set after this call or
			// they would be lost.
			if (account != null && account.isCheckPassword())
				notif = latestEventInfo(notif, mContext, subContentTitle, /** 通知标题 **/
						"",/** 通知内容 **/
						pendIntent);

			else
				notif = latestEventInfo(notif, mContext, subContentTitle, /** 通知标题 **/
						mailSubject, pendIntent);
			// Nothing is posted unless new-mail notification is on; vibration also needs the
			// vibrate setting, time outside the quiet period and vibratorNow still true.
			if (account.isNotifyNewMail()) {
				/* 判断设置页面的声音开关和静音时段是否冲突 */
				Debug.d(TAG, "iAccount.isVibrate() = " + account.isVibrate());
				if (account.isVibrate() // 检查是否要震动
						&& !(StringUtil.isInFreeTime(account.getFreeTimeStart(),
								account.getFreeTimeEnd(),
								account.isFreeTimeOpen()))// 是否在免打扰时间
						&& vibratorNow) { // 本次更新是否需要震动
					// 标记数据为已震动
					vibratorNow = false;
					Debug.d(TAG, "iAccount.isVibrate called... = "
							+ account.isVibrate());
					Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
					// No delay, 300 ms on, then zero-length steps; -1 plays the pattern once
					// without repeating.
					long[] pattern = { 0, 300, 0, 0 }; // OFF/ON/OFF/ON...
					vibrator.vibrate(pattern, -1);
				}

				// 响铃
				if (!(StringUtil.isInFreeTime(account.getFreeTimeStart(),
						account.getFreeTimeEnd(), account.isFreeTimeOpen()))
						&& ringNow) {

					// 标记数据为已响铃 */
					ringNow = false;
					// 设置铃声
					notif.sound = TextUtils.isEmpty(account.getRingtone()) ? null
							: Uri.parse(account.getRingtone());
					Debug.d(TAG, "notif.sound  = " + notif.sound);
				}
				// 闪光，点击后自动取消
				notif.flags |= Notification.FLAG_SHOW_LIGHTS;
				notif.flags |= Notification.FLAG_AUTO_CANCEL;
				Debug.i(TAG, "notification called soon... notif.sound = "
						+ notif.sound);
				// The account number is both the notification id and the notifyIdentify entry, so
				// each account has at most one notification, and a new one replaces the old.
				notifyIdentify.put(account.getAccountNumber(),
						account.getAccountNumber());
				notifMgr.notify(account.getAccountNumber(), /** 通知标识 **/
						notif);/** 通知对象 **/

			}

		} catch (Exception ex) {
			Debug.e("failfast", "failfast_AA", ex);
		}
	}

	/**
	 * Reduces a raw From value to a short display name: toFriendly, and if the result still holds
	 * '@', only the part before it. For example "user@host" becomes "user"; null input or a null
	 * result gives "".
	 */
	private String getSenderName(String mailSender) {
		if (mailSender == null)
			mailSender = "";
		mailSender = Address.toFriendly(Address.parse(mailSender));
		if (mailSender == null)
			mailSender = "";
		else if (mailSender.contains("@")) {
			mailSender = mailSender.substring(0, mailSender.indexOf("@"));
		}
		return mailSender;
	}

	/**
	 * 没有联网的通知
	 * 
	 * @param newEmailCount
	 */
	private void processNotifyWithoutConnection(Context context,
			String newEmailCount, String mailSender, String mailSubject,
			Account account) {
		// Offline path: the notification is built from the push fields and the local unread count,
		// with no mail fetch.
		Debug.i(TAG, "activeNetworkInfo is false");

		try {
			Debug.i(TAG, "NetWork is something wrong...");
			// Fetched here because this path runs without notifyThread, which would otherwise set
			// notifMgr.
			notifMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (account.isCheckPassword())
				notif = new Notification(R.drawable.push_32, "",/** 消息内容 **/
						System.currentTimeMillis());
			else
				notif = new Notification(R.drawable.push_32, mailSender + "\n"
						+ mailSubject,/** 消息内容 **/
						System.currentTimeMillis());

			localStore = (LocalStore) Store.getInstance(account
					.getLocalStoreUri());

			// The shown count is local inbox unread plus the pushed count, e.g. 4 + "2" = 6. A
			// non-numeric count throws, and the Throwable handler below logs it, so no
			// notification is posted.
			int unReadCount = localStore.getInboxUnreadCount(account)
					+ Integer.parseInt(newEmailCount);
			Debug.i(TAG, "newEmailCount" + newEmailCount + "--mailSender"
					+ mailSender + "--mailSubject" + mailSubject);

			String subContentTitle = unReadCount
					+ context.getString(R.string.msg_unit) + "("
					+ mailSender + ")";
			notif.number = unReadCount;

			Intent i = MainActivity.actionMainAccountforIntent(account, context);

			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			// Request code is the account number, so each account keeps its own click
			// PendingIntent.
			PendingIntent pendIntent = PendingIntent.getActivity(context,
					account.getAccountNumber(), i,
					PendingIntent.FLAG_CANCEL_CURRENT);

			notif = latestEventInfo(notif, context, subContentTitle,/** 通知标题 **/
					mailSubject,/** 通知内容 **/
					pendIntent);
			// With password checking on, the content is rebuilt with a count-only title and empty
			// text.
			if (account.isCheckPassword())
				notif = latestEventInfo(notif,
						context,
						unReadCount + context.getString(R.string.msg_unit), "",
						pendIntent);

			// 通知默认状态
			notif.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;

			// Defaults are set after latestEventInfo, so they stay on the notification that is
			// posted.
			if (account.isNotifyNewMail()) {
				if (account.isVibrate()) {
					notif.defaults |= Notification.DEFAULT_VIBRATE;
					notif.vibrate = VibrateUtil.getVibration(4, 2);
				}
				if (!TextUtils.isEmpty(account.getRingtone())) {
					notif.sound = Uri.parse(account.getRingtone());// 设置声音
				} else {
					notif.sound = null;
				}
			}

			if (account != null) {

				long when = new Date().getTime();

				// Same id scheme as processNotify, so an offline notification replaces that
				// account's earlier one.
				notifMgr.notify(account.getAccountNumber(), notif);
				notifyIdentify.put(account.getAccountNumber(),
						account.getAccountNumber());
			}
		} catch (Throwable tx) {
			Debug.e("failfast", "failfast_AA", tx);
		}

	}

	/**
	 * Parses the "smsContents" string list. Each entry loses its first four characters and is
	 * split on '$'. Six fields mean a read-flag push (field 1 mailbox, field 5 read data); four or
	 * more otherwise mean new mail (receiver, sender, subject, folder id, plus box id when there
	 * are exactly five). Shorter entries are logged as bad.
	 */
	final void forcePushAction(Intent intent) {
		// 解析intent中的推送内容，匹配本地账户后收取邮件或发出通知
		try {

			Debug.i(TAG, "E--Push is coming -->!");

			boolean activeNetworkInfo = ShowNoConnectionActivity
					.isConnectInternet();

			ArrayList<String> smsContent = intent
					.getStringArrayListExtra("smsContents");

			Debug.i(TAG, "E-- push service bundle smsContent = " + smsContent);

			if (smsContent == null || smsContent.isEmpty()) {
				return;
			}
			// Entries are handled in HashSet iteration order, not payload order.
			HashSet<ContentOfPushMessage> pushMessageContentlist = new HashSet<ContentOfPushMessage>();
			for (String sms : smsContent) {
				ArrayList<String> objDatas = stringUtil(sms);
				C35AppServiceUtil.writeSubscribeInformationToSdcard("Push_message:"
						+ sms);
				if (objDatas.size() == 6) {
					// Blocks the calling thread for 2 s per read-flag entry before processing it.
					SystemClock.sleep(2000);
					pushReadFlagDataProcess(objDatas.get(1), objDatas.get(5));
					continue;
				}
				if (objDatas.size() >= 4) {
					String emailList = objDatas.get(0);
					String mailSenderOnReceiver = objDatas.get(1);
					String mailSubjectOnReceiver = objDatas.get(2);
					String folderId = objDatas.get(3);

					Debug.i(TAG, "objDatas size = " + objDatas.size());
					ContentOfPushMessage pmc;
					if (objDatas.size() == 5) {
						String box_id = objDatas.get(4);
						pmc = new ContentOfPushMessage(emailList,
								mailSenderOnReceiver, mailSubjectOnReceiver,
								folderId, box_id);
					} else {
						pmc = new ContentOfPushMessage(emailList,
								mailSenderOnReceiver, mailSubjectOnReceiver,
								folderId);
					}

					pushMessageContentlist.add(pmc);
				} else {

					C35AppServiceUtil
							.writeSubscribeInformationToSdcard("Bad_Push_message:"
									+ sms + " smsContents:" + smsContent);
				}

			}

			if (!pushMessageContentlist.isEmpty()) {

				Account account;
				for (ContentOfPushMessage pushMessage : pushMessageContentlist) {

					account = null;

					// Picks the local account whose address equals the receiver; for one domain
					// the receiver is compared with that domain swapped for its alias. If several
					// match, the last one wins; an empty receiver matches nothing.
					String accountEmailName = pushMessage.getReceiver();

					List<Account> lstAccounts = C35AccountManager
							.getInstance().getAccountsFromSP();

					if (lstAccounts != null && lstAccounts.isEmpty() == false) {
						for (Account tempAccount : lstAccounts) {
							if (tempAccount.getEmail().endsWith("@mail.example")) {
								String realAccountEmailName_China = tempAccount
										.getEmail().replace("@mail.example",
												"@mail-alias.example");
								if (!"".equals(accountEmailName)
										&& accountEmailName
												.equals(realAccountEmailName_China)) {
									account = tempAccount;
								}
							} else {
								if (!"".equals(accountEmailName)
										&& accountEmailName
												.equals(tempAccount.getEmail())) {
									account = tempAccount;
								}
							}

						}
					}

					if (account != null) {
						// Online: make sure the pushed folder exists locally, then fetch from it,
						// or from the inbox when there is no folder id. Offline: build a
						// notification straight from the push fields.
						if (activeNetworkInfo) {
							Debug.i(TAG,
									"network syn mgs from push = "
											+ pushMessage.getFolderId() + "="
											+ pushMessage.getFromer() + "="
											+ pushMessage.getSubject() + "="
											+ account);

							// Keeps the last handled push's sender and subject in the instance
							// fields.
							mailSenderOnReceiver = pushMessage.getFromer();
							mailSubjectOnReceiver = pushMessage.getSubject();
							if (pushMessage.getFolderId() != null
									&& !"".equals(pushMessage.getFolderId())) {

								try {
									LocalStore localStore = (LocalStore) Store
											.getInstance(account
													.getLocalStoreUri());
									long localFolderId = localStore
											.getIdByFolderUuidAndAccountID(
													localStore
															.getAccountIdByUuid(account
																	.getUuid()),
													pushMessage.getFolderId());
									Debug.i(TAG, "FolderId = "
											+ localFolderId);
									// -1 means no local folder has that UUID, so the account's
									// custom folders are created before the check.
									if (localFolderId == -1l) {
										localStore
												.createselfFolder(account); // 创建自定义文件夹
									}
								} catch (Exception ex) {
									Debug.e("failfast", "failfast_AA", ex);
								}

								processSynInboxInConnection(
										PushMailService.this,
										pushMessage.getFromer(),
										pushMessage.getSubject(), account,
										pushMessage.getFolderId());
							} else {
								processSynInboxInConnection(
										PushMailService.this,
										pushMessage.getFromer(),
										pushMessage.getSubject(), account,
										"inbox");
							}
						} else {

							Debug.i(TAG,
									"local syn mgs from push = "
											+ pushMessage.getFromer()
											+ pushMessage.getSubject()
											+ account);

							processNotifyWithoutConnection(PushMailService.this,
									pushMessage.getQuantity(),
									pushMessage.getFromer(),
									pushMessage.getSubject(), account);
						}
					}

					else {
						// An unmatched receiver is logged with the list of local addresses.
						String emailList = null;
						if (lstAccounts != null && lstAccounts.isEmpty() == false) {
							for (Account tempAccount : lstAccounts) {
								emailList += tempAccount.getEmail() + "; ";
							}
						}
						C35AppServiceUtil
								.writeSubscribeInformationToSdcard("没匹配到本地账号！:"
										+ emailList + " accountEmailName:"
										+ accountEmailName);
					}
				}
			}
		} catch (Exception ex) {
			Debug.e("failfast", "failfast_AA", ex);

			C35AppServiceUtil.writeSubscribeInformationToSdcard("forcePushAction Exception:"
					+ ex.toString());
		}

	}

	/**
	 * 处理新邮件，在线状态
	 * 
	 * @param mailSender
	 *            邮件发件人
	 * @param mailSubject
	 *            邮件主题
	 * @param account
	 * @param folderId
	 *            要收取的文件夹
	 */
	private void processSynInboxInConnection(Context context,
			String mailSender, String mailSubject, Account account,
			String folderId) {
		Debug.i(TAG, "activeNetworkInfo is true will chekcMail()");
		// Uses mContext rather than the context parameter; results arrive through mListener1.
		mController.checkMail(mContext, account, mListener1, folderId);

	}

	/**
	 * Starts the service with any action string; onStart ignores unknown ones.
	 */
	public static void forceAction(final String action) {

		final Intent intent = new Intent(action);
		intent.setClass(EmailApplication.getInstance(), PushMailService.class);
		EmailApplication.getInstance().startService(intent);

	}

	public static void actionCancel() {

		final Intent intent = new Intent();
		intent.setClass(EmailApplication.getInstance(), PushMailService.class);
		intent.setAction(ACTION_CANCEL);
		EmailApplication.getInstance().startService(intent);

	}

	public static void actionDownloadMail() {
		// 只在没有界面打开时启动
		if (ActivityStackManager.getInstance().isActivityStackEmpty()) {
			final Intent intent = new Intent();
			intent.setClass(EmailApplication.getInstance(), PushMailService.class);
			intent.setAction(ACTION_DOWNLOAD_MAIL);
			EmailApplication.getInstance().startService(intent);
		}
	}

	public static void actionReschedule() {

		final Intent intent = new Intent();
		intent.setClass(EmailApplication.getInstance(), PushMailService.class);
		intent.setAction(ACTION_RESCHEDULE);
		EmailApplication.getInstance().startService(intent);

	}

	/**
	 * 取消定时检查邮件
	 */
	private void cancel() {
		// Cancels only the alarm whose PendingIntent matches reschedule's (same class, action and
		// request code 0).
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, PushMailService.class);
		intent.setAction(ACTION_CHECK_MAIL);
		alarmMgr.cancel(PendingIntent.getService(mContext, 0, intent, 0));
	}

	private void downloadMail() {
		// Runs AccountLoadTask on the TL_AtOnce pool instead of the service's main thread.
		C35MailThreadPool.getInstance(
				C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce)
				.submit(new AccountLoadTask(this));
	}

	/**
	 * Notification.setLatestEventInfo is gone from the SDK: the same title, text and intent set
	 * through Notification.Builder on a notification with n's icon, ticker, time and number.
	 */
	static Notification latestEventInfo(Notification n, Context context,
			CharSequence title, CharSequence text, PendingIntent intent) {
		// Only icon, ticker, time and number are copied from n; its flags, sound, defaults and
		// vibrate are not, so callers set those on the returned object.
		return new Notification.Builder(context).setSmallIcon(n.icon)
				.setTicker(n.tickerText).setWhen(n.when).setNumber(n.number)
				.setContentTitle(title).setContentText(text)
				.setContentIntent(intent).build();
	}

	private ArrayList<String> stringUtil(String str) {
		// Drops the first four characters, then splits on '$'. "PREFa$b$$d" gives [a, b, "", d];
		// String.split drops trailing empty fields. A string shorter than four characters throws,
		// which forcePushAction's catch logs.
		str = str.substring(4, str.length());
		ArrayList<String> id = new ArrayList<String>();
		String[] str_len = str.split("\\$");
		for (int i = 0; i < str_len.length; i++)
			id.add(i, str_len[i]);
		return id;
	}

	/**
	 * readDatas like "01,u1,u2" passes the key check and yields [u1, u2]. UIDs already stored for
	 * the mailbox are then appended while the list has fewer than 20, skipping any that are
	 * already in it: stored [u2, u3] gives [u1, u2, u3].
	 */
	private void pushReadFlagDataProcess(String emailList, String readDatas) {
		if (readDatas == null || emailList == null || "".equals(readDatas)
				|| "".equals(emailList)) {
			return;
		}
		String[] read_data = readDatas.split(",");
		if (READ_FLAG_KEY.equals(read_data[0])) // 服务器返回为推送已读功能
		{
			ArrayList<String> uids_ArrayList = new ArrayList<String>();
			Map<String, Integer> uid_positon = new HashMap<String, Integer>();
			for (int i = 1; i < read_data.length; i++) {
				uids_ArrayList.add(read_data[i]);
				uid_positon.put(read_data[i], i - 1);
			}
			if (EmailApplication.pushBoxMap.get(emailList) != null
					&& EmailApplication.pushBoxMap.get(emailList).size() > 0) {
				for (String uids : EmailApplication.pushBoxMap.get(emailList)) {
					if (uids_ArrayList.size() < 20) {
						if (!uid_positon.containsKey(uids)) {
							uids_ArrayList.add(uids);
						}
					} else {
						break;
					}
				}
			}
			savePushReadData(emailList, uids_ArrayList);
		}
	}

	/**
	 * 保存推送已读数据
	 * 
	 * @param emailList
	 *            推送邮箱列表
	 * @param uids_ArrayList
	 *            推送已读uid
	 */
	private void savePushReadData(String emailList,
			ArrayList<String> uids_ArrayList) {
		// Replaces the mailbox's stored UID list every time, whatever the read flag is.
		EmailApplication.pushBoxMap.put(emailList, uids_ArrayList);

		// True when the flag is missing or true, and false only when it is already false. In that
		// case it is set to false, the open lists are told to refresh (messages 9 and 8) if the
		// mailbox is the current account's, and the data is persisted.
		if ((EmailApplication.pushBoxReadFlagMap.get(emailList) != null && EmailApplication.pushBoxReadFlagMap
				.get(emailList) == true)
				|| EmailApplication.pushBoxReadFlagMap.get(emailList) == null) {
			EmailApplication.pushBoxReadFlagMap.put(emailList, false);
			if (MessageList.mHandler != null
					&& emailList.equals(EmailApplication.getCurrentAccount()
							.getEmail())) {
				MessageList.mHandler.sendEmptyMessage(9);
			}
			if (FolderList.mHandler != null
					&& emailList.equals(EmailApplication.getCurrentAccount()
							.getEmail())) {
				FolderList.mHandler.sendEmptyMessage(8);
			}

			save_account_pushReadData_sharep(emailList, uids_ArrayList, false);
		}
	}

	/**
	 * 用已读数据更新对应账户sharedpreferences
	 * 
	 * @param emailList
	 *            已读uid的邮箱列表
	 * @param uids_ArrayList
	 *            已读数据的uid列表
	 * @param read_flag
	 *            是否已读
	 */
	private void save_account_pushReadData_sharep(String emailList,
			ArrayList<String> uids_ArrayList, boolean read_flag) {
		// Serializes as "u1,u2," with a trailing comma; an empty list gives "".
		StringBuffer push_uids = new StringBuffer();
		String push_uids_str = "";
		Iterator<String> it = uids_ArrayList.iterator();
		String id = null;
		while (it.hasNext()) {
			id = it.next();
			push_uids.append(id);
			push_uids.append(",");
		}
		push_uids_str = push_uids.toString();
		C35AccountManager accountManager = C35AccountManager.getInstance();
		List<Account> accounts = accountManager.getAccountsFromSP();
		// Only the first account whose address equals emailList is updated; UIDs and flag are
		// saved under its UUID.
		for (Account account : accounts) {
			if (emailList.equals(account.getEmail())) {
				account.setPush_uids(push_uids_str);
				account.setRead_flags(read_flag);
				// *** 保存一个账户的push已读uid和已读标志
				account.save_read_uids(accountManager, account.getUuid(),
						push_uids_str);
				account.save_read_flag(accountManager, account.getUuid(),
						read_flag);
				break;
			}
		}
	}

}
