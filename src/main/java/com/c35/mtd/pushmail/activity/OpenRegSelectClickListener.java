/*
 * Leaves ExperienceRegDomainActivity for ExperienceRegSelectActivity. The current activity is
 * popped from ActivityStackManager first, and the new one is then started with the popped activity
 * as the context.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Intent;
import android.view.View;

import com.c35.mtd.pushmail.ActivityStackManager;

final class OpenRegSelectClickListener implements View.OnClickListener {


	final ExperienceRegDomainActivity activity;

	OpenRegSelectClickListener(final ExperienceRegDomainActivity activityv) {

		activity = activityv;

	}
	@Override
    public final void onClick(final View v) {
		ActivityStackManager.getInstance().popActivity(activity);

        Intent i = new Intent(activity,
                ExperienceRegSelectActivity.class);
        activity.startActivity(i);


    }
}
