/*
 * Dismiss callback for a popup on the attachment list screen; it holds the screen but does nothing
 * when the popup closes.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.PopupWindow.OnDismissListener;

final class AttachmentPopupDismissListener implements OnDismissListener {

    AttachmentPopupDismissListener(AttachmentListActivity attachmentActivity) {
        this.attachmentActivity = attachmentActivity;
    }

    @Override
    public void onDismiss() {
    }

    // 窗体对象
    final AttachmentListActivity attachmentActivity;
}
