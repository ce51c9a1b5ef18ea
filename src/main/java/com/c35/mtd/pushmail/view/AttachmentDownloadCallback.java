/*
 * Receives the progress and outcome events of one attachment download and passes them to the
 * message detail fragment, which redraws that attachment's progress and button. The Attachment
 * stored as the clicked view's tag supplies the row holder and the owning message. Failures are
 * also sent to the hosting MessageViewActivity's handler. When a download finishes, every
 * attachment of the message is checked, and the message is marked as fully downloaded once all are
 * done.
 */
package com.c35.mtd.pushmail.view;

import android.view.View;

import java.util.List;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.activity.MessageViewActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.Attachment;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.AttDownLoadCallback;

final class AttachmentDownloadCallback implements AttDownLoadCallback {

	/**
	 * Gives access to the fragment and its controller that started this download.
	 */
	final AttachmentDownloadRunnable task;
	/**
	 * The view whose tag is read again on each callback, so the tag it holds at that moment
	 * decides which row is updated.
	 */
	private final View view;
	
	AttachmentDownloadCallback(AttachmentDownloadRunnable task, View view) {
		this.task = task;
		this.view = view;
	}

	@Override
	public final void downloadFailed(C35Attachment att,
			MessagingException me) {
		((MessageViewActivity) task.fragment.context).mHandler
				.sendEmptyMessage(me);
		// Passing true here, as in downloadStoped, puts the button back in its not-downloaded
		// state after a failure.
		task.fragment
				.updateAttButton(
						att,
						true,
						((Attachment) view
								.getTag()).messageHolder);
	}

	@Override
	public final void downloadFinished(C35Attachment att,
			Account account) {

		// The fixed values 101 here and -1 in downloadStarted go to updateDownProgress through the
		// same path as real progress values.
		task.fragment.updateDownProgress(
				101,
				att,
				((Attachment) view
						.getTag()).messageHolder);
		task.fragment.updateAttButton(
				att,
				false,
				((Attachment) view
						.getTag()).messageHolder);

		// The message is reached through the view's tag rather than through the attachment, so all
		// of its sibling attachments can be checked.
		C35Message msg = ((Attachment) view
				.getTag())
				.getMsg();
		List<C35Attachment> attachments = msg
				.getAttachs();
		boolean isFinishDownLoad = true;
		// No early exit, but one attachment with a state other than 1 is enough to keep the flag
		// false; an empty attachment list leaves it true, so the message is still marked complete.
		for (C35Attachment attachment : attachments) {
			int downloadFlage = attachment
					.getDownState();
			// 1 表示该附件已下载完成
			if (downloadFlage != 1) {
				isFinishDownLoad = false;
			}

		}
		if (isFinishDownLoad) {
			// 2 表示邮件已完整下载
			msg.setDownFalg(2);
			// Saves the full-download flag through the controller under the current account, so
			// the state is kept beyond the in-memory message.
			task.fragment.mController
					.setDownFlagFull(
							EmailApplication
									.getCurrentAccount(),
							msg.getMailId());
		}
	}

	@Override
	public final void downloadStarted(C35Attachment att) {

		task.fragment
				.updateDownProgress(
						-1,
						att,
						((Attachment) view
								.getTag()).messageHolder);

	}

	@Override
	public final void downloadStoped(C35Attachment att) {
		task.fragment
				.updateAttButton(
						att,
						true,
						((Attachment) view
								.getTag()).messageHolder);
	}

	@Override
	public final void updateProgress(C35Attachment att,
			int progress) {

		task.fragment
				.updateDownProgress(
						progress,
						att,
						((Attachment) view
								.getTag()).messageHolder);
	}

}
