/*
 * A pool task that asks the activity's controller to download one attachment of the current
 * account from the ".Attachments" folder. It passes an AttachmentListDownloadCallback bound to the
 * row position, so download events flow back into the adapter's list.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35Attachment;

final class AttachmentDownloadTask implements Runnable {
    private final C35Attachment attachment;
    private final int position;

    AttachmentDownloadTask(AttachmentAdapter adapter, C35Attachment attachment, int position) {
        this.adapter = adapter;
        this.attachment = attachment;
        this.position = position;
    }

    @Override
    public final void run() {
        // A null attachment is skipped and no callback fires, so the row keeps its previous state.
        if (attachment != null) {
            adapter.activity.mController.downloadAtt(".Attachments", EmailApplication.getCurrentAccount(), attachment, true, new AttachmentListDownloadCallback(this,
                    position));
        }
    }

    final AttachmentAdapter adapter;

}
