/*
 * Dialog button that returns the user to the subject. It focuses the subject field, cancels the
 * dialog, and makes the send button enabled and clickable again.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

final class SubjectFocusCancelListener implements DialogInterface.OnClickListener
{
	final MessageCompose	compose;

	SubjectFocusCancelListener(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		compose.mSubjectView.requestFocus();
		dialog.cancel();
		compose.mLlMessageComposeTitleSend.setEnabled(true);
		compose.mLlMessageComposeTitleSend.setClickable(true);
	}
}
