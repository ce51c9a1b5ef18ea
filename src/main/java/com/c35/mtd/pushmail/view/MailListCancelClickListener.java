/*
 * Cancels the mail list dialog when the tapped view is clicked, which also fires the dialog's
 * cancel listeners.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

final class MailListCancelClickListener implements android.view.View.OnClickListener {

	final MailListDialog dialog;
	
	MailListCancelClickListener(MailListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.cancel();		
	}

}
