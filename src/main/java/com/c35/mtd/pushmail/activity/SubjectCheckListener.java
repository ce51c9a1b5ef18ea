/*
 * Dialog button handler that runs the compose screen's subject check; this handler itself does not
 * cancel the dialog.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class SubjectCheckListener implements DialogInterface.OnClickListener
{
	final MessageCompose	compose;

	SubjectCheckListener(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		compose.checkSubject();
	}
}
