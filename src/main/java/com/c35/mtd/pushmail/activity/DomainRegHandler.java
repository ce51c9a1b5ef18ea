/*
 * Turns the result codes posted by DomainRegTask into UI steps for ExperienceRegDomainActivity.
 * Each of the six handled codes first dismisses the progress dialog mpDialog. Codes 1381 and 1377
 * open ExperienceRegDomainSuccessActivity with the domain and an exist flag as string extras, then
 * pop the current activity from the stack. The four error codes show a long toast and leave the
 * user on the page.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class DomainRegHandler extends Handler {

	final ExperienceRegDomainActivity activity;

	DomainRegHandler(final ExperienceRegDomainActivity activityv) {
		super();
		activity = activityv;

	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		Intent i = null;
		// The codes match regTryDomain results in DomainRegTask: 1381 is 1, 1377 is 2, 1378 is -1,
		// 1379 is 0 or an exception, 1380 is -2, and 1394 is -3.
		switch (msg.what) {
		case 1381:
			activity.mpDialog.dismiss();
			Debug.e("ExperienceRegDomainActivity",
					"已经存在！");

			i = new Intent(
					activity,
					ExperienceRegDomainSuccessActivity.class);
			// exist is passed as the string "true" here and as "false" for code 1377, not as a
			// boolean.
			i.putExtra("domain", activity.mStrDomain);
			i.putExtra("exist", "true");
			activity.startActivity(i);

			ActivityStackManager.getInstance()
					.popActivity(activity);

			break;
		case 1377:
			activity.mpDialog.dismiss();
			// 弹出激活页面
			i = new Intent(
					activity,
					ExperienceRegDomainSuccessActivity.class);
			i.putExtra("domain", activity.mStrDomain);
			i.putExtra("exist", "false");
			activity.startActivity(i);

			ActivityStackManager.getInstance()
					.popActivity(activity);

			break;
		case 1378:
			activity.mpDialog.dismiss();
			MailToast.makeText(
					R.string.service_error_timeout,
					Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainActivity",
					"连接错误，超时等！");

			break;
		case 1379:
			activity.mpDialog.dismiss();
			MailToast.makeText(
					R.string.service_error,
					Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainActivity",
					" 请求失败！");

			break;
		case 1380:
			activity.mpDialog.dismiss();
			MailToast.makeText(
					R.string.service_error_return,
					Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainActivity",
					"返回值错误！");

			break;
		case 1394:
			activity.mpDialog.dismiss();
			MailToast.makeText(R.string.service_error_open,
					Toast.LENGTH_LONG).show();
			Debug.e("ExperienceRegDomainActivity",
					"服务器返回开通失败");

			break;
		default:
			break;
		}

	}

}
