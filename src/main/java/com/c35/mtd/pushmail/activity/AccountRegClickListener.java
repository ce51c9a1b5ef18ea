/*
 * Handles the register button on the account form of ExperienceRegDomainSuccessActivity. It hides
 * the keyboard, rejects an empty account or password, and opens the no-connection screen when
 * offline. Otherwise it passes the account, password and telephone texts to the activity's doReg.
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

final class AccountRegClickListener implements View.OnClickListener {


	final ExperienceRegDomainSuccessActivity activity;

	AccountRegClickListener(final ExperienceRegDomainSuccessActivity activityv) {

		activity = activityv;
	}

	@Override
	public final void onClick(final View v) {
		// 1.隐藏键盘
		activity.hideKeyboard();

		// 2.输入校验
		if (TextUtils.isEmpty(activity.editAccount.getText())
				|| TextUtils.isEmpty(activity.editPwd.getText())) {
			// Account and password are required, but the telephone field is not checked, so doReg
			// can receive an empty telephone string.
			MailToast.makeText(R.string.reg_not_empty,
					Toast.LENGTH_LONG).show();
			return;
		}

		// 检查网络
		if (!ShowNoConnectionActivity.isConnectInternet()) {
			// When offline, clears the no-connection screen's alive flag and the global alert
			// flag, shows that screen from the application context, and returns without calling
			// doReg.
			ShowNoConnectionActivity.setAlive(false);
			Debug.e("ExperienceRegDomainSuccessActivity", "No available network =====================================");

			GlobalVariable.setAlert(false);

			Debug.e("ExperienceRegDomainSuccessActivity", "No available network =====================================");

			ShowNoConnectionActivity.actionShowNoConnectionActivity(EmailApplication
					.getInstance());
			return;
		}

		activity.doReg(activity.editAccount.getText().toString(),
				activity.editPwd.getText().toString(),
				activity.editTel.getText().toString());
	}
}
