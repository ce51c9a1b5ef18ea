/*
 * Closes the confirmation dialog and opens the given URL with whatever app handles ACTION_VIEW for
 * it.
 */
package com.c35.mtd.pushmail.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class OpenUrlDialogListener implements android.content.DialogInterface.OnClickListener {

	final MessageDetailFragment fragment;
	private final String url;
	
	OpenUrlDialogListener(MessageDetailFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();                            //再调用系统浏览器进行展示
	    Uri uri = Uri.parse(url);
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    // If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
	    fragment.context.startActivity(intent);
	}
}
