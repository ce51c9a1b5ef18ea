/*
 * View click handler for a custom neutral button. It passes the click to the builder's
 * neutralButtonClickListener along with the dialog and BUTTON_NEUTRAL. The listener is looked up
 * at click time, so it must not be null then.
 */
package com.c35.mtd.pushmail.util;

import android.content.DialogInterface;
import android.view.View;

final class NeutralButtonForwarder implements View.OnClickListener {
	
	final MailDialog.Builder builder;
	
	private final MailDialog dialog;
	
	NeutralButtonForwarder(final MailDialog.Builder builder, final MailDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View view) {
		builder.neutralButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}
}
