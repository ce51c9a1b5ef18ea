/*
 * Handles each inline-attachment download that AttachmentDownloadRunnable starts. After every
 * finish it rechecks the whole list and reloads the message content once no inline file is left
 * undownloaded. It also marks the message fully downloaded once all of its attachments are done. A
 * failure reports the error and switches the view back to showing the pictures button. Progress,
 * start and stop events are ignored.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.AttDownLoadCallback;
import com.c35.mtd.pushmail.util.StringUtil;

import java.util.List;

final class AttachmentDownloadCallback implements AttDownLoadCallback {
    
    /**
     * Gives access to the owning activity's handler and controller through the runnable.
     */
    final AttachmentDownloadRunnable parentTask;
    
    /**
     * The same list the runnable walks, rechecked on every finish; a down state of 1 counts as
     * downloaded.
     */
    private final List attachments;
    
    private final C35Message message;
    
    AttachmentDownloadCallback(AttachmentDownloadRunnable parentTask, List attachments, C35Message c35message) {
        super();
        this.parentTask = parentTask;
        this.attachments = attachments;
        this.message = c35message;
    }
    
    @Override
    public final void updateProgress(C35Attachment file, int number) {}

    @Override
    public final void downloadFinished(C35Attachment file, Account account) {
        // Content is reloaded once every inline file (with a cid) has finished, whatever order they end in.
        boolean allDone = true;
        for (C35Attachment attachment : (List<C35Attachment>) attachments) {
            if (StringUtil.isNotEmpty(attachment.getCid()) && attachment.getDownState() != 1)
                allDone = false;
        }
        if (allDone) {
            parentTask.activity.mHandler.initContent(message.getMailId());
        }
        // mark the message fully downloaded once every attachment is done
        boolean flag = true;
        // Walks message.getAttachs() rather than the passed list, so ordinary attachments count
        // too: two finished inline files plus one ordinary file still at state 0 keep flag false.
        for (C35Attachment attachment : (List<C35Attachment>) message.getAttachs()) {
            if (attachment.getDownState() != 1)
                flag = false;
        }
        if (flag) {
            // Down flag 2 is set on the local object and also stored through the controller for
            // the current account.
            message.setDownFalg(2);
            parentTask.activity.mController.setDownFlagFull(EmailApplication.getCurrentAccount(), message.getMailId());
        }
    }

    @Override
    public final void downloadFailed(C35Attachment file, MessagingException exception) {
        // On failure the exception goes to the handler, pictures are marked not shown, and the
        // show-pictures button is displayed again.
        parentTask.activity.mHandler.sendEmptyMessage(exception);
        parentTask.activity.setPicShown(message, false);
        parentTask.activity.mHandler.showPicturesButton(true, message);
    }

    @Override
    public final void downloadStarted(C35Attachment file) {}

    @Override
    public final void downloadStoped(C35Attachment file) {}

}
