package com.c35.mtd.pushmail.beans;

/**
 * One new-mail push notice: the receiving account, the sender, the subject and the folder (a fifth
 * field, the box id, is not used). Each notice announces one mail.
 */
public class ContentOfPushMessage {

	private final String receiver;
	private final String fromer;
	private final String subject;
	private final String folderId;

	public ContentOfPushMessage(String receiver, String fromer, String subject, String folderId) {
		this(receiver, fromer, subject, folderId, null);
	}

	public ContentOfPushMessage(String receiver, String fromer, String subject, String folderId, String boxId) {
		this.receiver = receiver;
		this.fromer = fromer;
		this.subject = subject;
		this.folderId = folderId;
	}

	public String getReceiver() {
		return receiver;
	}

	public String getFromer() {
		return fromer;
	}

	public String getSubject() {
		return subject;
	}

	public String getFolderId() {
		return folderId;
	}

	/** The number of new mails the notice announces. */
	public String getQuantity() {
		return "1";
	}
}
