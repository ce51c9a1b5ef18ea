/*
 * Receives the outcome of one server mail fetch started by MessageFetchTask. On failure it tells
 * the listener with a MessagingException of code 38. On success without loadBody it tells the
 * listener to show the body. With loadBody it reloads the mail from the local store, copies the
 * body, attachment and calendar fields into the caller's message object, and passes that object to
 * the controller's LoadMessageForViewBody.
 */
package com.c35.mtd.pushmail;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.MessageCallback;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

/**
 * 下载回调
 * 
 * 
 */
final class MessageFetchCallback implements MessageCallback {
	
	final MessageFetchTask parent;
	
	private final boolean loadBody;
	
	private final Account account;
	
	private final C35Message message;
	
	private final MessagingListener listener;
	
	MessageFetchCallback(final MessageFetchTask parent, final boolean loadBody, final Account account, final C35Message message,
			final MessagingListener listener) {
		this.parent = parent;
		this.loadBody = loadBody;
		this.account = account;
		this.message = message;
		this.listener = listener;
	}
	
	@Override
	public final void getMessageFailed(final String mailId) {
		
		// Every listener call is guarded, so a null listener turns failure reports into no-ops.
		if(listener != null) {
			listener.loadRemoteMessageForViewFailed(account, mailId, new MessagingException(38, "下载失败"), null);
		}
	}
	
	@Override
	public final void getMessageFinished(final String mailId) {
		
		if(loadBody) {
			try {
				// The mail is read back from the local store by id, so the fetch must already have
				// saved it there.
				C35Message mess = ((LocalStore) Store.getInstance(account.getLocalStoreUri())).getC35MessageHtmlContent(account, mailId);
				message.setCompressItems(mess.getCompressItems());
				message.setHyperText(mess.getHyperText());
				message.setPlainText(mess.getPlainText());
				message.setAttachs(mess.getAttachs());
				// The read flag is forced to 1 rather than copied from the stored mail.
				message.setRead(1);
				message.setDownFalg(mess.getDownFalg());
				message.setMailType(mess.getMailType());
				message.setCalendarStartTime(mess.getCalendarStartTime());
				message.setCalendarEndTime(mess.getCalendarEndTime());
				message.setCalendarLocation(mess.getCalendarLocation());
				message.setCalendarState(mess.getCalendarState());
				message.setCompressedToSize(mess.getCompressedToSize());
			} catch (MessagingException e) {
				Debug.e("failfast" , "failfast_AA", e);
				if (listener != null) {
					listener.loadRemoteMessageForViewFailed(account, mailId, e, null);
				}
				// Returning here keeps a half-filled message away from LoadMessageForViewBody
				// after a local read error.
				return;
			}
			// The controller is reached through the parent task's field, and the same message
			// object filled above is passed to it.
			parent.controller.LoadMessageForViewBody(account, mailId, message);
		} else {
			// Without loadBody nothing is read locally; the listener alone is told to show the
			// body, with null as the third argument.
			if (listener != null) {
	            listener.loadAndShowMessageBodyForView(account, mailId, null);
	        }
		}
	}
}
