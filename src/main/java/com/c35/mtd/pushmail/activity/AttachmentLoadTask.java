/*
 * Runnable that asks the attachment list activity's controller to load the current account's
 * attachment list, with results reported to the activity's listener.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class AttachmentLoadTask implements Runnable
{
	final AttachmentListActivity	activity;

	AttachmentLoadTask(AttachmentListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.mController.loadAttachmentList(EmailApplication.getCurrentAccount(), activity.mListener, 
		        30, 1);
	}
}
