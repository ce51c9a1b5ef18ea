/*
 * Runs the controller's attachment-list sync for the current account, passing the activity's
 * listener, its allAttachmentsOnServer value and the constant 1.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class AttachmentSyncRunnable implements Runnable {
    
    final AttachmentListActivity activity;
    
    AttachmentSyncRunnable(AttachmentListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.mController.synchronizeAttachmentList(EmailApplication.getCurrentAccount(),
                activity.mListener, activity.allAttachmentsOnServer, 1);
    }
}
