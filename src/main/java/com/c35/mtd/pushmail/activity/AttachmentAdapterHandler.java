/*
 * Redraws the attachment list for every code the download callbacks post, so each state change on
 * an attachment becomes visible. Code 1427, a failed download, also shows a long toast.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class AttachmentAdapterHandler extends Handler {

    private AttachmentAdapterHandler(AttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message message) {
        // The refresh runs before the switch, so every code updates the rows, progress updates
        // included.
        adapter.notifyDataSetChanged();
        switch (message.what) {
        case 1427:
            MailToast.makeText(R.string.download_attachment_failed, Toast.LENGTH_LONG).show();
            break;
        default:
            break;
        }
        super.handleMessage(message);
    }

    /**
     * The byte argument is ignored; it only gives the adapter a package-visible way to call the
     * private constructor.
     */
    AttachmentAdapterHandler(AttachmentAdapter adapter, byte marker) {
        this(adapter);
    }

    final AttachmentAdapter adapter;

}
