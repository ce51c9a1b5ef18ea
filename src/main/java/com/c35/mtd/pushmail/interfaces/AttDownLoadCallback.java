/*
 * Callback methods that report one attachment's download: its start, its progress as an int, and
 * its end, whether finished (with the account), failed (with a MessagingException) or stopped.
 */
package com.c35.mtd.pushmail.interfaces;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.exception.MessagingException;

/** Follows the download of one attachment. */
public interface AttDownLoadCallback {

	void downloadStarted(C35Attachment att);

	void updateProgress(C35Attachment att, int progress);

	void downloadFinished(C35Attachment att, Account account);

	void downloadFailed(C35Attachment att, MessagingException e);

	void downloadStoped(C35Attachment att);
}
