/*
 * Dialog button handler that confirms the picker by calling DirectoryPicker.onOk, whichever button
 * index it receives.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class OkDialogListener implements DialogInterface.OnClickListener {

	final DirectoryPicker directoryPicker;

	OkDialogListener( final DirectoryPicker directoryPickerv) {

		directoryPicker = directoryPickerv;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int whichButton) {
		directoryPicker.onOk();
	}
}
