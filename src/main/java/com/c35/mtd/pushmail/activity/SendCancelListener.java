/*
 * Dialog button that backs out of sending. It cancels the dialog and makes the compose screen's
 * send button enabled and clickable again.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class SendCancelListener implements DialogInterface.OnClickListener
{
	final MessageCompose	compose;

	SendCancelListener(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
		compose.mLlMessageComposeTitleSend.setEnabled(true);
		compose.mLlMessageComposeTitleSend.setClickable(true);
	}
}
