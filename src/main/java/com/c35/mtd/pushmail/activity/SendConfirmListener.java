/*
 * Dialog button that confirms sending. It shows a sending toast, starts the send through
 * nowSendMail, cancels the dialog and closes the compose screen, in that order.
 */
package com.c35.mtd.pushmail.activity;

import android.content.DialogInterface;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class SendConfirmListener implements DialogInterface.OnClickListener
{
	final MessageCompose compose;

	SendConfirmListener(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		MailToast.makeText(compose.getString(R.string.write_mail_sending), 1).show();
		compose.nowSendMail();
		dialog.cancel();
		compose.finish();
	}
}
