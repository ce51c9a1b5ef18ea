/*
 * Asks the controller to load the attachment list of the account current at run time. Results are
 * reported through the activity's listener, with the values 30 and 1 passed as given.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;

final class LoadAttachmentListRunnable implements Runnable {
    final AttachmentListActivity attachmentListActivity;

    LoadAttachmentListRunnable(AttachmentListActivity attachmentListActivity){
        this.attachmentListActivity = attachmentListActivity;
    }

    public void run() {
        attachmentListActivity.mController.loadAttachmentList(EmailApplication.getCurrentAccount(), attachmentListActivity.mListener, 30, 1);
    }
}
