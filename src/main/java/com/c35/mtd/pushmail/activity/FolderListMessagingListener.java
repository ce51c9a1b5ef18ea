/*
 * Receives messaging callbacks for FolderList. A failed command is reported to the handler as
 * message 1205, carrying the exception. A finished send or a finished header sync triggers a
 * folder refresh.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Message;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.util.C35MailMessageUtil;
import com.c35.mtd.pushmail.util.ResetPasswordDialogUtil;

import java.util.List;

final class FolderListMessagingListener extends MessagingListener {
    final FolderList folderList;

    FolderListMessagingListener(FolderList folderList) {
        this.folderList = folderList;
    }

    public void processCMDFailed(Account account, String cmd, Exception e) {

        this.folderList.updateWidget = true;
        // Only a MessagingException of type 902 opens the password-changed dialog, with text
        // looked up from the exception; every failure, this one included, is still posted to the
        // handler afterwards.
        if (e instanceof MessagingException && ((MessagingException) e).getExceptionType() == 902) {
            int resId = C35MailMessageUtil.getIdForMessageException(e);
            ResetPasswordDialogUtil.passWordChanged(this.folderList.mContext, this.folderList.getString(resId), FolderList.TAG);
        }
        Message msg = new Message();
        msg.what = 1205;
        msg.obj = e;
        FolderList.mHandler.sendMessage(msg);
    }

    public void sendPendingMessagesCompleted(Account account) {
        // Unlike the header-sync callback, this one does not set updateWidget.
        this.folderList.onRefresh();
    }

    public void synchronizeMailboxHeaderFinished(Account account, String folderId, int unchangedMails, List<String> newUids) {
        this.folderList.updateWidget = true;

        this.folderList.onRefresh();
    }
}
