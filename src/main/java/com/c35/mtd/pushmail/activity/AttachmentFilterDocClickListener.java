/*
 * Click handler that switches the attachment list's filter to 2 through doShowFliter, or only
 * dismisses the filter popup when filter 2 is already active.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class AttachmentFilterDocClickListener implements View.OnClickListener {

    final AttachmentListActivity activity;
    
    AttachmentFilterDocClickListener(final AttachmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mFilter != 2) {
            activity.doShowFliter(2, true);
        } else {
            activity.mPopWindowFliter.dismiss();
        }
    }

}
