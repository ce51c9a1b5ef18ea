/*
 * Closes whatever dialog it is attached to when any button is pressed, whatever the button index.
 */
package com.c35.mtd.pushmail.view;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final MessageDetailFragment fragment;
	
	DismissDialogListener(MessageDetailFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
