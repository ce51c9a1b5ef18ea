/*
 * Keeps the password field's clear icon, padding and hint in step with its content after every
 * edit; the before-change and on-change callbacks are empty.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.c35.mtd.pushmail.R;

final class PwdTextWatcher implements TextWatcher {


	final ExperienceRegDomainSuccessActivity activity;

	PwdTextWatcher(final ExperienceRegDomainSuccessActivity activityv) {

		activity = activityv;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		// Empty field: hide the icon, use 10-pixel padding on every side and show the password
		// hint again.
		if (TextUtils.isEmpty(activity.editPwd.getText())) {
			activity.imgClearPwd.setVisibility(View.GONE);
			activity.editPwd.setPadding(10, 10, 10, 10);
			activity.editPwd.setHint(R.string.password);
		} else {
			activity.imgClearPwd.setVisibility(View.VISIBLE);
			// With text, the right padding grows from 10 to 60 while the clear icon is visible,
			// and the hint is blanked.
			activity.editPwd.setPadding(10, 10, 60, 10);
			activity.editPwd.setHint("");
		}

	}
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

}
