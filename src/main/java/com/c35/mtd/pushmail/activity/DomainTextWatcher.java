/*
 * Shows the domain field's clear icon only while the field has text, checked after each edit; the
 * other two watcher callbacks are empty.
 */
package com.c35.mtd.pushmail.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class DomainTextWatcher implements TextWatcher {


	final ExperienceRegDomainActivity activity;

	DomainTextWatcher(final ExperienceRegDomainActivity activityv) {

		activity = activityv;

	}
	@Override
	public final void afterTextChanged(final Editable editable) {
		// Unlike the account-form watchers, this one leaves the padding and hint unchanged.
		if (TextUtils.isEmpty(activity.editDomain.getText())) {
			activity.imgClearEdit.setVisibility(View.GONE);
		} else {
			activity.imgClearEdit.setVisibility(View.VISIBLE);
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
