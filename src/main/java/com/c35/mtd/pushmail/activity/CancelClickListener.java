/*
 * Click handler that passes a cancel tap straight to DirectoryPicker.onCancel and does nothing
 * else.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {


	final DirectoryPicker directoryPicker;

	CancelClickListener(final DirectoryPicker directoryPickerv) {

		directoryPicker = directoryPickerv;

	}
	@Override
	public final void onClick(final View v) {
		directoryPicker.onCancel();

	}
}
