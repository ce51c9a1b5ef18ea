/*
 * Closes the attachment picker when its cancel view is clicked, without setting a result.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class AttachmentPickerCancelListener implements View.OnClickListener {
	
	private final AttachmentPicker picker;

	
	AttachmentPickerCancelListener(final AttachmentPicker picker) {
		this.picker = picker;
	}

	@Override		// @see View.OnClickListener
	public final void onClick(final View src) {
		this.picker.finish();
	}


}
