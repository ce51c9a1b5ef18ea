/*
 * Forwards messaging events from the controller to the message list, mostly by posting to or
 * calling the MessageList handler so the list reloads or updates its state. Finished syncs update
 * the list and set the widget flag. A failed command reports -2 to the handler and posts the
 * exception. Info-box header loads post what 122, 123 or 124.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Message;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.command.response.GetMailsStatusResponse;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.util.C35MailMessageUtil;
import com.c35.mtd.pushmail.util.ResetPasswordDialogUtil;

import java.util.List;

final class MessageListListener extends MessagingListener {
    final MessageList messageList;
    
    MessageListListener(MessageList messageList) {
        super();
        this.messageList = messageList;
    }
    
    @Override
    public final void getMailsStatusFinish(GetMailsStatusResponse response) {
        MessageList.mHandler.getMessages();
    }

    @Override
    public final void synchronizeMailboxHeaderFinished(Account account, String folder, int itotal, List<String> uidList) {
        // Only the header total is passed on; the uid list is not used here.
        messageList.mHandler.onUpdateFinished(itotal);
        messageList.updateWidget = true;
    }

    @Override
    public final void synchronizeMailboxFinished(Account account, String folder, int itotal) {
        MessageList.mHandler.sendEmptyMessage(10);
    }

    @Override
    public final void processCMDFailed(Account account, String folder, Exception e) {
        e.printStackTrace();
        // -2 reaches onUpdateFinished before any other handling of the failure.
        MessageList.mHandler.onUpdateFinished(-2);
        
        // 902: password error
        if (e instanceof MessagingException
                && ((MessagingException) e).getExceptionType() == 902) {
            int format = C35MailMessageUtil.getIdForMessageException(e);
            // For a password error the reset-password dialog opens with the text for this
            // exception; the exception is still posted below as what 2.
            ResetPasswordDialogUtil.passWordChanged(messageList.mContext, messageList.getString(format), "MessageList");
        }
        Message msg = new Message();
        msg.what = 2;
        msg.obj = e;
        MessageList.mHandler.sendMessage(msg);
    }

    @Override
    public void sendPendingMessagesCompleted(Account account) {
        // Only the outbox and draft folders reload after pending messages are sent.
        if (messageList.mFolderId.equals(".outbox") 
        		|| messageList.mFolderId.equals(".Draft")) {
        	MessageList.mHandler.getMessages();
        }
    }
    
    
    @Override
    public final void loadHeaderForInfoBoxFinish(List<C35Message> listMsg) {      
        Message message = new Message();
        message.obj = listMsg;
        message.what = 122;
        // The loaded headers travel in obj, and the handler processes them about 1 ms later rather
        // than inside this callback.
        MessageList.mHandler.sendMessageDelayed(message ,1);

    }
    
    @Override
    public final void loadHeaderForInfoBoxDataError() {
    	// Both the data-error and finished signals are delayed by 1.5 seconds.
    	MessageList.mHandler.sendEmptyMessageDelayed(124, 1500);

    }
    
    @Override
    public final void loadHeaderForInfoBoxOver() {
        MessageList.mHandler.sendEmptyMessageDelayed(123, 1500);

    }
    
    @Override
    public final void synAutoRefreshMessageListFromMessageCompose() {
        // Reloads local messages using the current account's receive limit.
        messageList.onLoadLocalMessages(EmailApplication.getCurrentAccount().getRecvMailLimit());
    }
}
