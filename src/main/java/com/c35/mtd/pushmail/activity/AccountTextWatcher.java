/*
 * Keeps the account field's clear icon, padding and hint in step with its content after each edit;
 * only afterTextChanged does any work.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.c35.mtd.pushmail.R;

final class AccountTextWatcher implements TextWatcher {


	final ExperienceRegDomainSuccessActivity activity;

	AccountTextWatcher(final ExperienceRegDomainSuccessActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void afterTextChanged(final Editable editable) {
		// Empty field: hide the clear icon, use 10-pixel padding on every side and show the
		// account hint again.
		if (TextUtils.isEmpty(activity.editAccount.getText())) {
			activity.imgClearAccount.setVisibility(View.GONE);
			activity.editAccount.setPadding(10, 10, 10, 10);
			activity.editAccount.setHint(R.string.account);
		} else {
			activity.imgClearAccount.setVisibility(View.VISIBLE);
			// With text, the right padding grows from 10 to 60 while the clear icon is visible,
			// and the hint is blanked.
			activity.editAccount.setPadding(10, 10, 60, 10);
			activity.editAccount.setHint("");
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
