/*
 * Submit handler for personal trial registration. It hides the keyboard and rejects an empty
 * account with a toast. Otherwise it either opens the no-connection screen or passes the typed
 * account to doReg.
 */
package com.c35.mtd.pushmail.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.util.MailToast;

final class ExperienceRegSubmitClickListener implements View.OnClickListener {

	final ExperienceRegPersionActivity activity;
	
	ExperienceRegSubmitClickListener(ExperienceRegPersionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		activity.hideKeyboard();
		// 账号非空判断
		if (TextUtils.isEmpty(activity.editExperienceAccount.getText())) {
			// Returns before any network check, so an empty account never reaches doReg.
			MailToast.makeText(R.string.experience_account_empty, Toast.LENGTH_LONG).show();
			return;
		}
		
		// With no connection, the no-connection activity is marked not alive, the global alert
		// flag is cleared and ShowNoConnectionActivity is launched from the application context;
		// doReg is not called.
		if (!ShowNoConnectionActivity.isConnectInternet()) {
			ShowNoConnectionActivity.setAlive(false);
            // 网络不可用
            Debug.e("ExperienceRegActivity", "No available network =====================================");
        	GlobalVariable.setAlert(false);
            Debug.e("ExperienceRegActivity", "No available network =====================================");
        	ShowNoConnectionActivity.actionShowNoConnectionActivity(EmailApplication.getInstance());
        } else {
        	// 发送请求
    		activity.doReg(activity.editExperienceAccount.getText().toString());
        }
	}
}
