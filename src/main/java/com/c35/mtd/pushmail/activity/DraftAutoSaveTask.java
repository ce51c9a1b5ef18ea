/*
 * Timer task that saves the compose screen's draft when it needs saving. Before checking, it marks
 * the draft as needing a save if any recipient field holds addresses or typed text.
 */
package com.c35.mtd.pushmail.activity;

import java.util.TimerTask;

final class DraftAutoSaveTask extends TimerTask
{
	final MessageCompose compose;

	DraftAutoSaveTask(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void run()
	{
		// Any of To, Cc or Bcc counts, whether through a recognised address or pending input. This
		// task only ever sets the flag to true.
		if (compose.toView.getAddresses().size() > 0 || compose.toView.getInputAddress().length > 0 || compose.ccView.getAddresses().size() > 0
		        || compose.ccView.getInputAddress().length > 0 || compose.bccView.getAddresses().size() > 0 || compose.bccView.getInputAddress().length > 0)
		{
			compose.mDraftNeedsSaving = true;
		}
		if (compose.mDraftNeedsSaving)
		{
			compose.saveDraft();
		}
	}
}
