/*
 * Runnable that calls the compose screen's saveDraft with no check of whether the draft needs
 * saving.
 */
package com.c35.mtd.pushmail.activity;

final class SaveDraftTask implements Runnable
{
	final MessageCompose compose;

	SaveDraftTask(MessageCompose compose)
	{
		this.compose = compose;
	}

	@Override
	public final void run()
	{
		compose.saveDraft();
	}
}
