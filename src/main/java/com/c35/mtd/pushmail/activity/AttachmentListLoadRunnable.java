/*
 * Runnable that asks the owning attachment list activity's controller to load the attachment list
 * for the current account, with results reported to that activity's listener.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class AttachmentListLoadRunnable implements Runnable {
    AttachmentListLoadRunnable(AttachmentListActivity activity) {
        attachmentListActivity = activity;
    }

    public final void run() {
        attachmentListActivity.mController.loadAttachmentList(EmailApplication.getCurrentAccount(),
                                                              attachmentListActivity.mListener, 40, 1);
    }

    final AttachmentListActivity attachmentListActivity;
}
