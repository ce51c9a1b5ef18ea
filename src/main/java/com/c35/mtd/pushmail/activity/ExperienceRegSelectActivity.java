/*
 * Shows the trial selection screen with three buttons, each handled by a listener that holds this
 * activity. The activity adds itself to ActivityStackManager in onCreate and removes itself in
 * onDestroy, so the stack lists it only while it is alive.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Bundle;
import android.view.Window;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.R;

/**
 * 试用选择：个人试用邮箱、试用域名，或登录已有帐户。
 * Each choice takes this screen off the stack and opens the chosen one.
 */
public class ExperienceRegSelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects a window feature requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityStackManager.getInstance().pushActivity(this);
		setContentView(R.layout.experience_reg_select);
		findViewById(R.id.experience_select_person).setOnClickListener(new ExperienceSelectToPersonClickListener(this));
		findViewById(R.id.experience_select_domain).setOnClickListener(new ExperienceSelectToDomainClickListener(this));
		findViewById(R.id.experience_select_login).setOnClickListener(new ExperienceSelectToLoginClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Removes the activity from the stack before super.onDestroy, matching the push in
		// onCreate.
		ActivityStackManager.getInstance().popActivity(this);
		super.onDestroy();
	}
}
