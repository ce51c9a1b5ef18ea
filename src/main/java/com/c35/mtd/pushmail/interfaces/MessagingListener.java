package com.c35.mtd.pushmail.interfaces;

import java.util.List;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.command.response.GetMailsStatusResponse;

/**
 * Receives the progress and results of the work MessagingController does. Every method does
 * nothing here; a screen overrides the ones it shows.
 */
public class MessagingListener {

	public void checkMailStarted(Account account) {
	}

	public void checkMailFinished(Account account) {
	}

	/** The headers of a folder are synchronized; newUids are the mails not yet known locally. */
	public void synchronizeMailboxHeaderFinished(Account account, String folder, int totalMessagesInMailbox,
			List<String> newUids) {
	}

	public void synchronizeMailboxFinished(Account account, String folder, int totalMessagesInMailbox) {
	}

	/** A command failed; a MessagingException of type 902 means the password is wrong. */
	public void processCMDFailed(Account account, String cmd, Exception e) {
	}

	public void sendPendingMessagesCompleted(Account account) {
	}

	public void loadMessageForViewHeaders(Account account, String folder, C35Message message) {
	}

	public void loadAndShowMessageBodyForView(Account account, String uid, C35Message message) {
	}

	/** The body could not be loaded; a MessagingException of type 313 means the mail is gone. */
	public void loadRemoteMessageForViewFailed(Account account, String uid, Exception e, C35Message message) {
	}

	public void getMailsStatusFinish(GetMailsStatusResponse response) {
	}

	public void loadHeaderForInfoBoxFinish(List<C35Message> messages) {
	}

	public void loadHeaderForInfoBoxDataError() {
	}

	public void loadHeaderForInfoBoxOver() {
	}

	public void synAutoRefreshMessageListFromMessageCompose() {
	}

	public void getAttachmentListFinish(List<C35Attachment> attachments, int total) {
	}

	public void getAttachmentListFailed() {
	}

	public void syncAttachmentListFinished() {
	}

	public void syncAttachmentListFailed() {
	}
}
