/*
 * TimerTask that, when a current account exists, logs a timestamped line, writes a note to the
 * subscription log on external storage, and asks a new C35AppServiceReceiver to retry registration
 * for that account's email.
 */
package com.c35.mtd.pushmail.service;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.receiver.C35AppServiceReceiver;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

/**
 * 定时注册的任务
 * @ClassName: RegisterRetryTask
 * 
 */
final class RegisterRetryTask extends TimerTask {

	final PushMailService service;

	RegisterRetryTask(PushMailService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// 注册的逻辑
		Account account = EmailApplication.getCurrentAccount();
		// With no current account the run does nothing.
		if (account != null) {
			String mail = account.getEmail();
			// Each timestamp uses its own SimpleDateFormat, so the logged time and the written
			// time can differ slightly.
			Debug.e("PushMailService", "定时注册..." + mail + "..."
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			C35AppServiceUtil.writeSubscribeInformationToSdcard(" ，定时注册启动（30分钟一次）..."
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			C35AppServiceReceiver receiver = new C35AppServiceReceiver();
			receiver.doRetryRegiste(service, mail);
		}

	}
}
