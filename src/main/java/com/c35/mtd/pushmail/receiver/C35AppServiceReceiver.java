/*
 * Handles three broadcasts: results of push subscription, results of unsubscription, and pushed
 * mail data. A subscribe result of 100 copies the trial flag onto the matching stored account. A
 * result of 311 marks the current account as a trial and may open the trial-expired screen. Codes
 * in RETRY_CODE schedule a RetryRegisterTask, which calls back into doRetryRegiste five minutes
 * later to register again. Push data goes to PushMailService when the current account has local
 * push enabled, and subscribe and unsubscribe outcomes are appended to the subscription log
 * through writeSubscribeInformationToSdcard.
 */
package com.c35.mtd.pushmail.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.activity.C35TrialExpired;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.service.PushMailService;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * <pre>
 * 功能说明：as相关的广播接收器
 * </pre>
 * 
 */
public class C35AppServiceReceiver extends BroadcastReceiver {
	private static final String TAG = "C35AppServiceReciver";

	/* 注册订阅报文的标识 */
	private static final String SUBSCRIBER = "com.c35.ptc.as.intent.SUBSCRIBER";

	/* 退订报文的标识 */
	private static final String UNSUBSCRIBER = "com.c35.ptc.as.intent.UNSUBSCRIBER";

	/* 推送关闭标识 */
	private static final String WEB_PUSH_CLOSE = "#@!{pushclose}!@#";

	/* 推送开启标识 */
	private static final String WEB_PUSH_OPEN = "#@!{pushopen}!@#";

	/* 正文前缀标识 */
	static final String BODY_PREFIX = "{!@#";

	/* 短信接收到数据的action */
	private static final String ACTION_PUSH = "com.c35.mtd.pushmail.pushsmsbroadcast";

	/* 是否已安排重新注册 */
	static boolean retry = false;

	/**
	 * 初始化重试的错误码
	 */
	static final ArrayList<Integer> RETRY_CODE = new ArrayList<Integer>();

	static {
		// Result codes that trigger one delayed re-registration; 100 is success, 311 and 310 are
		// handled on their own, and any other code is only logged.
		RETRY_CODE.add(301);
		RETRY_CODE.add(302);
		RETRY_CODE.add(303);
		RETRY_CODE.add(500);
		RETRY_CODE.add(502);
		RETRY_CODE.add(600);
	}

	/**
	 * Picks the account to register again. A non-empty name is matched against the stored accounts
	 * by email, and the last match wins; a null or empty name falls back to the current account.
	 * If a name was given but nothing matched, there is no fallback: the stored list and the
	 * failure are logged and no registration is sent.
	 */
	public void doRetryRegiste(Context context, String accountName) {
		Debug.e("C35AppServiceReciver", "doRetryRegiste&" + accountName);
		Account currentAccount;
		if (accountName != null && !"".equals(accountName)) {
			List<Account> accountList = C35AccountManager.getInstance().getAccountsFromSP();
			currentAccount = null;
			for (Account account : accountList) {
				if (accountName.equals(account.getEmail())) {
					currentAccount = account;
				}

			}

			if (currentAccount == null) {
				StringBuilder sb = null;
				for (Account account : accountList) {
					// Builds a "; "-separated list of the stored emails for the log line below.
					sb = new StringBuilder("" + sb).append(account.getEmail()).append("; ");
				}

				C35AppServiceUtil
						.writeSubscribeInformationToSdcard("重新注册获取的本地账号列表" + sb + ",As传递的账号" + accountName);
			}
		} else {
			currentAccount = EmailApplication.getCurrentAccount();
		}
		if (currentAccount != null) {
			String email = currentAccount.getEmail();
			C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + email + " , RegisterIPPush , Send  Code: "
					+ "C35AppServiceReceiver.doRetryRegiste_" + accountName);
			// Registration uses the stored email and password of the resolved account.
			C35AppServiceUtil.registerIPPush(email, currentAccount.getPassword());
		} else {
			C35AppServiceUtil.writeSubscribeInformationToSdcard("重新注册获取的本地账号失败" + currentAccount + ",As传递的账号" + accountName);
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// result_state defaults to 0 when absent; 0 is neither success nor a retry code, so such a
		// broadcast only reaches the failure log.
		if (action.equals(SUBSCRIBER)) {
			Debug.d(TAG, "SUBSCRIBER");
			int resultState = intent.getIntExtra("result_state", 0);
			Debug.v(TAG, "subscriber result " + resultState);

			if (resultState == 100) {
				Debug.d(TAG, "注册成功");
				String subscriber = intent.getStringExtra("subscriber");
				// 转换账号后缀后再与本地账号比较
				String convertedSubscriber = MailUtil.convertChinaChannelTo35CN(subscriber);
				boolean isTrial = intent.getBooleanExtra("isTrial", false);
				// 成功订阅时同步设置账号的试用状态
				List<Account> accountsFromSP = C35AccountManager.getInstance().getAccountsFromSP();
				// The subscriber's suffix is converted before comparing, so an address in the
				// other suffix form still matches; every matching account gets the trial flag and
				// is saved.
				for (Account account : accountsFromSP) {
					if (account.getEmail().equals(convertedSubscriber)) {
						account.setTryaccount(isTrial);
						account.save(C35AccountManager.getInstance(), false);
					}
				}
				C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + subscriber + " , RegisterIPPush , Success  Code:"
						+ C35AppServiceUtil.getReasonByCode(resultState) + "  isTrial=" + isTrial);// 成功
			} else {
				String subscriber = intent.getStringExtra("subscriber");
				if (resultState == 311) {
					// 311 is applied to the current account whatever subscriber the broadcast
					// names; only the trial-expired screen depends on the converted current email
					// equalling the subscriber.
					Account currentAccount = EmailApplication.getCurrentAccount();
					// 转换账号后缀后再与订阅账号比较
					String accountA = MailUtil.convert35CNToChinaChannel(currentAccount.getEmail());
					// 同步设置账号为试用状态
					currentAccount.setTryaccount(true);
					currentAccount.save(C35AccountManager.getInstance(), false);
					// 当前账号与订阅账号一致时跳转试用到期界面
					if (accountA != null && !"".equals(accountA) && accountA.equals(subscriber)) {
						// The screen opens only when MailUtil.getRuningPkg() returns true, and
						// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver
						// context rather than an activity.
						if (MailUtil.getRuningPkg()) {
							Intent intent2 = new Intent(context, C35TrialExpired.class);
							intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent2);
						}
					}
				} else if (resultState == 310) {
					// 310 不做处理
				} else {
					// 其余错误码：在RETRY_CODE中时安排重试
					Debug.e(TAG, "订阅失败了，错误码=====》》》  " + resultState);
					if (RETRY_CODE.contains(resultState)) {
						Debug.e(TAG, "订阅失败了，需要重试一次  ");
						C35AppServiceUtil.writeSubscribeInformationToSdcard("重新注册,code=" + resultState + ",accountName: "
								+ subscriber);
						retry = true;
						// 订阅失败后5分钟 再次请求注册订阅
						RetryRegisterTask retryRegisterTask = new RetryRegisterTask(this, context, subscriber);
						Timer timer = new Timer();
						timer.schedule(retryRegisterTask, 300000);
					}
				}
				// Reached for every non-100 code, including 310, 311 and retried ones, so each
				// failure is logged here as well as any retry note above.
				C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + subscriber + " , RegisterIPPush , Failed  Code:"
						+ C35AppServiceUtil.getReasonByCode(resultState));// 失败
			}

		} else if (action.equals(UNSUBSCRIBER)) {
			Debug.d(TAG, "UNSUBSCRIBER");
			int resultState = intent.getIntExtra("result_state", 0);
			Debug.v(TAG, "退订35AS=============》" + resultState);
			// Only 100 counts as success; any other code, including the default 0 for a missing
			// extra, is logged as failed.
			if (resultState != 100) {
				String account = intent.getStringExtra("subscriber");
				C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + account + " , UnregisterIPPush , Failed  Code:"
						+ C35AppServiceUtil.getReasonByCode(resultState));// 失败
			} else {
				String account = intent.getStringExtra("subscriber");
				C35AppServiceUtil.writeSubscribeInformationToSdcard(" , " + account + " , UnrgisterIPPush , Success  Code:"
						+ C35AppServiceUtil.getReasonByCode(resultState));// 成功
			}

		} else if (action.equals(ACTION_PUSH)) {
			Debug.i(TAG, "收到新的邮件推送" + "======================》" + "ACTION_PUSH");

			// 更新widget
			PushMailWidget.forceUpdate();
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Account account = EmailApplication.getCurrentAccount();

				// A non-empty SmsDatas list marks the current account as push-open and saves it.
				// The list is handed to PushMailService under the PUSH action only if local push
				// is also enabled, and nothing happens without a current account.
				ArrayList<String> smsDatas = bundle.getStringArrayList("SmsDatas");
				Debug.i(TAG, "from bundle smsDatas " + smsDatas);
				if (smsDatas != null && !smsDatas.isEmpty()) {
					if (account != null) {
						account.setPushOpen(true);
						account.save(C35AccountManager.getInstance(), false);
						if (account.isLocalPushOpen()) {
							Intent intent2 = new Intent(EmailApplication.getInstance(), PushMailService.class);
							intent2.setAction("com.c35.mtd.pushmail.PUSH");
							intent2.putStringArrayListExtra("smsContents", smsDatas);
							EmailApplication.getInstance().startService(intent2);

							Debug.i(TAG, "SmsReceiver's body is " + smsDatas);
						}
					}
				} else {
					// Without a SmsDatas list, a single SmsData string is only logged.
					String emailData = bundle.getString("SmsData");
					Debug.e(TAG, "emailData ----> " + emailData);
				}
			}

		}
	}

}
