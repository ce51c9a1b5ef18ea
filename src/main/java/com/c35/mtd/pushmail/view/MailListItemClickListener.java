/*
 * Records the tapped position in the mail list dialog and then closes it, so each tap makes one
 * choice.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;
import android.widget.AdapterView;

final class MailListItemClickListener implements AdapterView.OnItemClickListener {

	final MailListDialog dialog;
	
	MailListItemClickListener(MailListDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The position is stored before cancel() runs, so the choice is already set when the
		// dialog closes.
		dialog.setSelectPosition(position);
		dialog.cancel();
	}
}
