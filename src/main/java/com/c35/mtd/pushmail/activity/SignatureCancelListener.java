/*
 * Click handler that closes the signature screen without storing the edited text.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class SignatureCancelListener implements View.OnClickListener
{
	final MailSignatureActivity activity;

	SignatureCancelListener(MailSignatureActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		activity.finish();
	}
}
