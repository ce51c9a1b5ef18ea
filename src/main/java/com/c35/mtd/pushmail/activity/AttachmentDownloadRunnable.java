/*
 * Requests each inline attachment (one with a cid) whose down state is 0 through the activity's
 * controller, folder and current account. Every request gets its own AttachmentDownloadCallback,
 * and all of them share the same list and message.
 */
package com.c35.mtd.pushmail.activity;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.util.StringUtil;

import java.util.Iterator;
import java.util.List;

final class AttachmentDownloadRunnable implements Runnable {
    private final List attachments;
    private final C35Message message;

    final MessageViewActivity activity;

    AttachmentDownloadRunnable(MessageViewActivity activity, List attachments, C35Message c35message) {
        super();
        this.activity = activity;
        this.attachments = attachments;
        message = c35message;
    }

    @Override
    public final void run() {
        @SuppressWarnings("unchecked")
		Iterator<C35Attachment> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            C35Attachment attachment = (C35Attachment) iterator.next();
            // download inline attachments not yet fetched
            if (StringUtil.isNotEmpty(attachment.getCid())
                    && attachment.getDownState() == 0) {
                // Only state 0 is requested; attachments without a cid or in any other state are
                // skipped.
                activity.mController.downloadAtt(activity.mFolder,
                        EmailApplication.getCurrentAccount(), attachment,
                        false, new AttachmentDownloadCallback(this, attachments, message));
            }
        }

    }
}
