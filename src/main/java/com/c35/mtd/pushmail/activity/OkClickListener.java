/*
 * Click handler for the picker's OK button; DirectoryPicker.onOk does the confirmation work and
 * runs on every click.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import java.io.File;

final class OkClickListener implements View.OnClickListener {


	final DirectoryPicker directoryPicker;

	OkClickListener(final DirectoryPicker directoryPickerv) {

		directoryPicker = directoryPickerv;

	}
	@Override
	public final void onClick(final View v) {
		String savePath = directoryPicker.mCurDir
				+ directoryPicker.mFileName;
		new File(savePath);
		directoryPicker.onOk();

	}
}
