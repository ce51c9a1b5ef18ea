/*
 * Routes a click on one attachment row's buttons to the list activity, choosing the action by the
 * clicked view's id. Preview, view and save go straight to the activity. Download first checks
 * connectivity, then submits an AttachmentDownloadTask to the immediate-level thread pool, so the
 * network work runs off the calling thread.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Attachment;

final class AttachmentActionListener implements View.OnClickListener {

    /**
     * One instance is built per button at bind time. position must be the row's index in the
     * adapter's list, because the download callback later finds the entry by that index.
     */
    public AttachmentActionListener(AttachmentAdapter adapter, C35Attachment attachment, int position) {
        this.adapter = adapter;
        this.attachment = attachment;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.attachment_item_previewbutton:
            adapter.activity.onPreView(attachment);
            break;
        case R.id.attachment_item_downloadbutton:
            Debug.e("AttachmentListActivity", "附件：" + attachment + "-----位置："
                    + position);
            // Returning here keeps the download from being queued while offline. Code 1414 makes
            // the activity's handler show the no-network toast.
            if (!ShowNoConnectionActivity.isConnectInternet()) {
                adapter.activity.handler.sendEmptyMessage(1414);
                return;
            }
            C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
                    new AttachmentDownloadTask(adapter, attachment, position));
            break;
        case R.id.attachment_item_viewbutton:
            adapter.activity.onView(attachment);
            break;
        case R.id.attachment_item_savebutton:
            adapter.activity.onSave(attachment);
            break;
        default:
            break;
        }
    }

    private int position;
    private C35Attachment attachment;

    final AttachmentAdapter adapter;
}
