/*
 * Turns a view click into a call to the builder's positive-button listener, passing the stored
 * dialog and the positive-button constant.
 */
package com.c35.mtd.pushmail.util;

import android.content.DialogInterface;
import android.view.View;

final class PositiveButtonForwarder implements View.OnClickListener {
	
	final MailDialog.Builder builder;
	
	private final MailDialog dialog;
	
	PositiveButtonForwarder(final MailDialog.Builder builder, final MailDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		// The listener is read from the builder on each click, not when this object is built.
		builder.positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
