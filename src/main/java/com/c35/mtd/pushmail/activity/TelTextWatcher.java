/*
 * Keeps the telephone field's clear icon, padding and hint matched to whether the field is empty,
 * rechecked after every edit; only afterTextChanged does any work.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.c35.mtd.pushmail.R;

final class TelTextWatcher implements TextWatcher {


	final ExperienceRegDomainSuccessActivity activity;

	TelTextWatcher(final ExperienceRegDomainSuccessActivity activityv) {
		activity = activityv;

	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		// Empty field: hide the icon, use padding of 10 on every side and show the talephone hint
		// string.
		if (TextUtils.isEmpty(activity.editTel.getText())) {
			activity.imgClearTel.setVisibility(View.GONE);
			activity.editTel.setPadding(10, 10, 10, 10);
			activity.editTel.setHint(R.string.talephone);
		} else {
			activity.imgClearTel.setVisibility(View.VISIBLE);
			// With text, a right padding of 60 replaces 10 while the clear icon shows, and the
			// hint is cleared.
			activity.editTel.setPadding(10, 10, 60, 10);
			activity.editTel.setHint("");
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
