/*
 * Handles the register button on ExperienceRegDomainActivity. It hides the keyboard, rejects an
 * empty domain and opens the no-connection screen when offline. Otherwise it passes the domain
 * text to doReg.
 */
package com.c35.mtd.pushmail.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class DomainRegClickListener implements View.OnClickListener {


	final ExperienceRegDomainActivity activity;

	DomainRegClickListener(final ExperienceRegDomainActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void onClick(final View v) {
		// 1.隐藏键盘
		activity.hideKeyboard();

		// 2.输入校验
		// 输入不能为空
		if (TextUtils.isEmpty(activity.editDomain.getText())) {
			// An empty domain shows a long toast and stops before the network check.
			MailToast
					.makeText(R.string.regdomain_not_empty, Toast.LENGTH_LONG)
					.show();
			return;
		}

		// 无网络
		if (!ShowNoConnectionActivity.isConnectInternet()) {
			// When offline, clears the no-connection screen's alive flag and the global alert
			// flag, then shows that screen from the application context instead of registering.
			ShowNoConnectionActivity.setAlive(false);
			Debug.e("ExperienceRegDomainActivity", "No available network =====================================");

			GlobalVariable.setAlert(false);

			Debug.e("ExperienceRegDomainActivity", "No available network =====================================");

			ShowNoConnectionActivity.actionShowNoConnectionActivity(EmailApplication
					.getInstance());
			return;
		}

		activity.doReg(activity.editDomain.getText().toString());
	}
}
