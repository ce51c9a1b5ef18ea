/*
 * Handles the "all" entry of the filter popup. If the current filter is not 0, it switches to
 * filter 0 through doShowFliter. Otherwise the filter is already "all", so it only dismisses the
 * popup.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class AttachmentFilterAllClickListener implements View.OnClickListener {
    final AttachmentListActivity activity;

    AttachmentFilterAllClickListener(AttachmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.mFilter != 0) {
            activity.doShowFliter(0, true);
        } else {
            activity.mPopWindowFliter.dismiss();
        }
    }
}
