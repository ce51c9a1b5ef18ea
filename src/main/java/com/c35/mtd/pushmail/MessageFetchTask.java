/*
 * Runnable that fetches one mail by id from the server. Before the fetch it registers a
 * MessageFetchCallback in the controller's priorityListeners under that id. On any exception it
 * reports the failure through the callback, passes the error to the controller, and puts the id
 * back at the head of the mail queue so the mail is tried again first.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.MessageCallback;
import com.c35.mtd.pushmail.interfaces.MessagingListener;

/**
 * 从服务器拉取邮件，并通过下载回调展示邮件正文
 *
 */
final class MessageFetchTask implements Runnable {

	final MessagingController controller;
	
	private final String folderName;
	
	private final MessagingListener listener;
	
	private final Account account;
	
	private final boolean loadBody;
	
	private final String messageId;
	
	private final C35Message message;
	
	MessageFetchTask(final MessagingController controller, final String messageId, final Account account,  final String folderName,
			 final boolean loadBody, final C35Message message, final MessagingListener listener) {
		
		this.controller = controller;
		this.messageId = messageId;
		this.account = account;
		this.folderName = folderName;
		this.loadBody = loadBody;
		this.message = message;
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		
		MessageCallback messageCallback = new MessageFetchCallback(this, loadBody, account, message, listener);
	
		try {
			// The callback is registered before the server call, keyed by the mail id.
			controller.priorityListeners.put(messageId, messageCallback);
			controller.getMailByIdFromServer(account, folderName, messageId);
		} catch (Exception e) {
			// The same callback reports the failure, so the listener gets the same code 38 error
			// as for a failed fetch.
			messageCallback.getMessageFailed(messageId);
			controller.processCommandFailed(account, folderName, e);
			 // The contains check keeps the id from entering mMessagesQueue twice; offerFirst puts
			 // it ahead of the other queued ids.
			 if(!controller.mMessagesQueue.contains(messageId)) {
				 
				 controller.mMessagesQueue.offerFirst(messageId);
			 }
		}
	}
}
