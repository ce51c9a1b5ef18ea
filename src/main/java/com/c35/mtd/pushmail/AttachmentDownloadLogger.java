/*
 * Implements the attachment download callback so that only the end of a download is logged. A
 * failure goes to the error log, a completion goes to the verbose log with the attachment's file
 * name, and start, progress and stop events do nothing. The controller is stored at construction.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.AttDownLoadCallback;

/**
 * 附件下载回调，仅记录日志
 * 
 */
final class AttachmentDownloadLogger implements AttDownLoadCallback {
	
	final MessagingController controller;
	
	AttachmentDownloadLogger(final MessagingController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void downloadStarted(final C35Attachment att) {
		
	}
	
	@Override
	public final void updateProgress(final C35Attachment c35Attachment, final int progress) {
		
	}
	
	@Override
	public final void downloadFailed(final C35Attachment c35Attachment, MessagingException e) {
		
		// The exception is not handed to the log call, so only this fixed text is recorded,
		// whatever the cause.
		Debug.e("MessagingController", "download attachment Failed ");
	}
	
	@Override
	public final void downloadFinished(final C35Attachment c35Attachment, Account account) {

		// The attachment is dereferenced for its file name, so a null attachment throws here
		// instead of logging.
		Debug.v("MessagingController", "download attachment Finish  name=" + c35Attachment.getFileName());
	}
	
	@Override
	public final void downloadStoped(final C35Attachment att) {
		
	}
}
