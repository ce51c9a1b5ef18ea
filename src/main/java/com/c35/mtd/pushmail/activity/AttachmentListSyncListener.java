/*
 * Relays the attachment list sync callbacks to the attachment list activity by posting numbered
 * messages to its handler. When a fetch finishes, it first stores the server total and the
 * attachment list in the activity's fields and only then posts. The shared state is the activity's
 * handler, its allAttachmentsOnServer count and its arrayAttachmentAll list.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.interfaces.MessagingListener;

import java.util.List;

/**
 * Forwards the results of the attachment list sync to the handler of the
 * attachment list activity.
 */
final class AttachmentListSyncListener extends MessagingListener {

	private final AttachmentListActivity activity;


	/**
	 * @param activity the activity whose handler receives the results
	 */
	private AttachmentListSyncListener (final AttachmentListActivity activity) {
		this.activity = activity;
	}

	AttachmentListSyncListener (final AttachmentListActivity activity, final byte ignored) {
		this (activity);
	}

	@Override
	public final void getAttachmentListFailed () {
		this.activity.handler.sendEmptyMessage (1409);//发消息，拉取服务器上附件的操作失败
	}

	@Override
	public final void syncAttachmentListFinished () {
		// Two messages are posted in this order through the same handler queue.
		this.activity.handler.sendEmptyMessage (1408);
		this.activity.handler.sendEmptyMessage (1412);
		Debug.v("AttachmentListActivity", "SyncListener-----getAttachmentList IDs Finish");
	}

	@Override
	public final void getAttachmentListFinish (final List<C35Attachment> arrayAttachments, final int attachmentTotal) {
		Debug.v("AttachmentListActivity", "SyncListener-----getAttachmentListFinish");
		Debug.v("AttachmentListActivity", "SyncListener-----getAttachmentsTotalAccounts = " + attachmentTotal);
		Debug.v("AttachmentListActivity", "SyncListener-----arrayAttachments size = " + arrayAttachments.size());
		// Both fields are set before any message is posted, so they are already in place when the
		// handler processes it.
		this.activity.allAttachmentsOnServer = attachmentTotal;
		this.activity.arrayAttachmentAll = arrayAttachments;
		// The choice uses the server total, not the list size. A total of 0 posts 1413 even if the
		// list is non-empty, and any other total posts 1411.
		if (this.activity.allAttachmentsOnServer == 0) {
			this.activity.handler.sendEmptyMessage (1413);
		} else {
			this.activity.handler.sendEmptyMessage (1411);
		}
	}

	@Override
	public final void syncAttachmentListFailed () {
		this.activity.handler.sendEmptyMessage (1410);
	}

}
