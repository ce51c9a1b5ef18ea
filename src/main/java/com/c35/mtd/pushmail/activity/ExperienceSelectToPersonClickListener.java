/*
 * Click handler on the trial selection screen that removes this activity through
 * ActivityStackManager and then starts ExperienceRegPersionActivity, in the same pop-then-start
 * order as the other selection listeners.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.pushmail.ActivityStackManager;

final class ExperienceSelectToPersonClickListener implements View.OnClickListener {

	final ExperienceRegSelectActivity activity;
	
	ExperienceSelectToPersonClickListener(ExperienceRegSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		ActivityStackManager.getInstance().popActivity(activity);
		activity.startActivity(new Intent(activity, ExperienceRegPersionActivity.class));
	}
}
