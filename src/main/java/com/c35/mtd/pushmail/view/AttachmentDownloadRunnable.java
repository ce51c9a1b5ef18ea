/*
 * Starts downloading the attachment tied to a clicked view. It takes the Attachment from the
 * view's tag, tells the hosting MessageViewActivity's handler about it, and hands the download to
 * the fragment's controller. A new AttachmentDownloadCallback bound to the same view receives the
 * progress and the result.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.activity.MessageViewActivity;
import com.c35.mtd.pushmail.beans.Attachment;
import com.c35.mtd.pushmail.beans.C35Attachment;

final class AttachmentDownloadRunnable implements Runnable {

	final MessageDetailFragment fragment;
	private final View view;
	
	AttachmentDownloadRunnable(MessageDetailFragment fragment, View view) {
		this.fragment = fragment;
		this.view = view;
	}
	
	@Override
	public final void run() {
		C35Attachment att = ((Attachment) view.getTag()).getC35Attachment();
		// A tag without a C35Attachment ends the run without touching the handler or the
		// controller.
		if (att != null) {
			((MessageViewActivity) fragment.context).mHandler.setdownloadEnabled((Attachment) view.getTag());
			// Downloads into the fragment's current folder for the current account; the false flag
			// and the callback are fixed for every click.
			fragment.mController.downloadAtt(fragment.folderId,
					EmailApplication.getCurrentAccount(), att, false, new AttachmentDownloadCallback(AttachmentDownloadRunnable.this, view));
		}
	}

}
