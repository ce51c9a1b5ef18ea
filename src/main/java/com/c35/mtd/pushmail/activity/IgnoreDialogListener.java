/*
 * Dialog button handler whose onClick does nothing; the stored DirectoryPicker is marked unused
 * and never read.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class IgnoreDialogListener implements DialogInterface.OnClickListener {


	@SuppressWarnings("unused")
	final DirectoryPicker directoryPicker;

	IgnoreDialogListener(final DirectoryPicker directoryPickerv) {

		directoryPicker = directoryPickerv;

	}
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

	}
}
