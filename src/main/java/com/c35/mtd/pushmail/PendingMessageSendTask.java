/*
 * Runnable that sends one stored outgoing mail. Under the controller's send lock it loads the mail
 * by id from the local store, records its uid as being sent, and calls sendPendingMessage. On
 * success it removes the uid and reports that pending sends completed. On a MessagingException it
 * derives an error code, may broadcast a send failure, and removes the uid. Other exceptions are
 * only logged.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.C35MailMessageUtil;

/**
 * 邮件发送
 * 
 */
final class PendingMessageSendTask implements Runnable {
	
	final MessagingController controller;
	
	private final Account account;
	
	private final String mailId;
	
	PendingMessageSendTask(final MessagingController controller, final Account account, final String mailId) {
		
		this.controller = controller;
		this.account = account;
		this.mailId = mailId;
	}
	
	@Override
	public final void run() {

		try {
			
			// Holding mSendMessageLocker means only one of these tasks sends at a time for this
			// controller.
			synchronized(controller.mSendMessageLocker) {
				C35Message c35Message = ((LocalStore) Store.getInstance(account.getLocalStoreUri())).getC35Message(account, mailId);
				// A mail id missing from the local store makes the task do nothing.
				if (null != c35Message) {
					String mailUid = c35Message.getMailId();
					// The uid from the loaded mail, not the id given to the task, is what is
					// tracked in the sending set.
					if(!controller.synchronizedSendMessageContains(mailUid)) {
						controller.synchronizedSendMessageAdd(mailUid);
					}
					try {
						controller.sendPendingMessage(account, c35Message);
						controller.synchronizedSendMessageRemove(mailUid);
						controller.synchronizedSendPendingMessagesCompleted(account);
					} catch (MessagingException e) {
						
						String errorCode = e.getMessage();
	                    // The error code is the exception message, but exception type 35 replaces
	                    // it with "50002", and a null message falls back to "50013"; for example,
	                    // type 35 with message "x" yields "50002".
	                    if (e.getExceptionType() == 35) {
	                    	errorCode = "50002";
	                    }
	                    
	                    if(errorCode == null) {
	                    	errorCode = "50013";
	                    }
	                    e.printStackTrace();
	                    // No failure broadcast is sent when the mail's send status is 2.
	                    if(c35Message.getSendStats() != 2) {
	                    	C35MailMessageUtil.sendMailFailedBroadcast(MessagingController.mApplication, c35Message.getSubject(), errorCode, mailUid, account);
	                    }
	                    // The uid is removed on both the success and the failure path, so a failed
	                    // mail does not stay marked as sending.
	                    controller.synchronizedSendMessageRemove(mailUid);
					}
				}
			}
		} catch (Exception e) {
		   Debug.e("failfast", "failfast_AA", e);
		}
	}
}
