/*
 * Clear button handler that empties the experience account field, which lets an attached
 * ExperienceAccountTextWatcher hide the clear image and restore the hint.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class ExperienceRegClearClickListener implements View.OnClickListener {

	final ExperienceRegPersionActivity activity;
	
	ExperienceRegClearClickListener(ExperienceRegPersionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.editExperienceAccount.setText("");
	}
	
}
