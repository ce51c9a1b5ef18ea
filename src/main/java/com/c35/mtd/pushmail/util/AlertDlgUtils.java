package com.c35.mtd.pushmail.util;

import android.content.Context;

import com.c35.mtd.pushmail.R;

/**
 * Dialogs opened from the menus.
 */
public class AlertDlgUtils {

	/**
	 * Offers the product's video page: OK opens it in the browser (PushMailPageClickListener),
	 * Cancel closes the dialog.
	 */
	public static void showAdVideoAlertDlg(Context context) {
		new MailDialog.Builder(context).setTitle(R.string.advertising_video)
				.setPositiveButton(R.string.ok, new PushMailPageClickListener(context))
				.setNegativeButton(R.string.cancel, new DismissAlertListener()).create().show();
	}
}
