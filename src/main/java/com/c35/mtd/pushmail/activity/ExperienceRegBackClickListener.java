/*
 * Back button handler for the personal trial registration screen: it hides the soft keyboard,
 * removes the activity through ActivityStackManager and then starts ExperienceRegSelectActivity.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.pushmail.ActivityStackManager;

final class ExperienceRegBackClickListener implements View.OnClickListener {

	final ExperienceRegPersionActivity activity;  
	
	ExperienceRegBackClickListener(ExperienceRegPersionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		activity.hideKeyboard();
		ActivityStackManager.getInstance().popActivity(activity);
		activity.startActivity(new Intent(activity, ExperienceRegSelectActivity.class));
	}
	
}
