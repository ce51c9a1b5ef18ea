/*
 * Receives download events for one attachment and records them on the adapter's list entry at the
 * stored position. It then posts a code to the adapter's handler so the row is redrawn on that
 * handler's thread. Started and progress events set the downloading flag. Failed, stopped and
 * finished events clear it and reset downloadProcess to -1. Finished also records down state 1
 * through the controller.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.AttDownLoadCallback;

final class AttachmentListDownloadCallback implements AttDownLoadCallback {
    private final int position;

    AttachmentListDownloadCallback(AttachmentDownloadTask task, int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public final void downloadFailed(C35Attachment att, MessagingException e)
    {
        // The entry is looked up by position, not by att. The list must still hold this attachment
        // at that index when the event arrives; a shorter list throws IndexOutOfBoundsException.
        task.adapter.attachments.get(position).setDownloading(false);
        task.adapter.attachments.get(position).setDownloadProcess(-1);
        task.adapter.handler.sendEmptyMessage(1427);
    }

    @Override
    public final void downloadStoped(C35Attachment att) {
        task.adapter.attachments.get(position).setDownloading(false);
        task.adapter.attachments.get(position).setDownloadProcess(-1);
        task.adapter.handler.sendEmptyMessage(1428);
    }

    @Override
    public final void downloadStarted(C35Attachment att) {
        task.adapter.attachments.get(position).setDownloading(true);
        // Starting at 1 gives the progress bar a value as soon as getView shows it, before the
        // first progress update arrives.
        task.adapter.attachments.get(position).setDownloadProcess(1);
        task.adapter.handler.sendEmptyMessage(1424);
    }

    @Override
    public final void updateProgress(C35Attachment att, int progress) {
        task.adapter.attachments.get(position).setDownloading(true);
        task.adapter.attachments.get(position).setDownloadProcess(progress);
        task.adapter.handler.sendEmptyMessage(1425);
    }

    @Override
    public final void downloadFinished(C35Attachment att, Account account) {
        // The new state is saved for the given account before the flags are cleared and 1426 is
        // posted.
        task.adapter.activity.mController.updateMCAttachmentDownloadState(account, att, 1);
        task.adapter.attachments.get(position).setDownloading(false);
        task.adapter.attachments.get(position).setDownloadProcess(-1);
        task.adapter.handler.sendEmptyMessage(1426);
    }

    final AttachmentDownloadTask task;
}
