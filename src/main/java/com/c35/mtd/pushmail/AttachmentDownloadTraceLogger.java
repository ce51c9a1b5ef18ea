/*
 * Attachment download callback that logs only failures and completions. Failures go to the error
 * log with fixed text, and completions go to the verbose log with the file name. Start, progress
 * steps and stops are ignored, and the controller is kept from construction.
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
final class AttachmentDownloadTraceLogger implements AttDownLoadCallback {
	
	final MessagingController controller;
	
	AttachmentDownloadTraceLogger(final MessagingController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void downloadStarted(final C35Attachment att) {
		
	}
	
	@Override
	public final void updateProgress(final C35Attachment att, final int step) {
		
	}
	
	@Override
	public final void downloadFailed(final C35Attachment att, final MessagingException e) {
		
		// The exception argument is not logged, so the cause of the failure is not recorded by
		// this callback.
		Debug.e("MessagingController", "download attachment Failed ");
	}
	
	@Override
	public final void downloadFinished(final C35Attachment att, final Account account) {
		
		// A null attachment would throw here because its file name is read to build the log
		// message.
		Debug.v("MessagingController", "download attachment Finish  name=" + att.getFileName());
	}
	
	@Override
	public final void downloadStoped(final C35Attachment att) {
		
	}
}
