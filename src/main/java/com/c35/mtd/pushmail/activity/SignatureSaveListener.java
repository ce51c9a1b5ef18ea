/*
 * Click handler that copies the edited text onto the current account as its mail signature, saves
 * the account through the shared account manager, and then closes the signature screen.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.logic.C35AccountManager;

final class SignatureSaveListener implements View.OnClickListener
{
	final MailSignatureActivity activity;

	SignatureSaveListener(MailSignatureActivity mailSignatureActivity)
	{
		activity = mailSignatureActivity;
	}

	@Override
	public final void onClick(View v)
	{
		EmailApplication.getCurrentAccount().setMailSignature(activity.mEditText.getText().toString());
		EmailApplication.getCurrentAccount().save(C35AccountManager.getInstance(), false);
		activity.finish();
	}
}
