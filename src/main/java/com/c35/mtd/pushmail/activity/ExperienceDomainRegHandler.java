/*
 * Turns the result codes posted by ExperienceDomainRegTask into UI actions on the handler's
 * thread. Every handled code first dismisses the activity's progress dialog. Code 1382 then logs
 * in through processLog, and each other code shows a long toast and writes an error log.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.util.MailToast;

final class ExperienceDomainRegHandler extends Handler {
	final ExperienceRegDomainSuccessActivity activity;
	
	ExperienceDomainRegHandler(ExperienceRegDomainSuccessActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		// 试用成功后进入邮箱阅读页面
		case 1382:
			activity.mpDialog.dismiss();
			activity.processLog();// 登陆系统
			break;
		// Codes 1393, 1385 and 1383 follow the same steps and differ only in their toast text and
		// log line.
		case 1393:
			activity.mpDialog.dismiss();
			MailToast.makeText(R.string.domain_register_open_failed, Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainSuccessActivity", "服务器返回开通失败");
			break;
		case 1385:
			activity.mpDialog.dismiss();
			MailToast.makeText(R.string.domain_register_bad_return, Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainSuccessActivity", "返回失败，或返回值错误！");
			break;
		case 1383:
			activity.mpDialog.dismiss();
			MailToast.makeText(R.string.domain_register_connect_error, Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainSuccessActivity", "连接错误，超时等！");
			break;
		// The task also posts 1384 when its server call throws, so this toast covers unexpected
		// exceptions as well as a result of 0.
		case 1384:
			activity.mpDialog.dismiss();
			MailToast.makeText(R.string.register_request_failed, Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainSuccessActivity", " 请求失败！");
			break;
		// 已经存在
		case 1392:
			activity.mpDialog.dismiss();
			MailToast.makeText(R.string.domain_register_exists, Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainSuccessActivity", "已经存在！");
			break;
		}
	}
}
