/*
 * Item click listener for the attachment list that reacts only to the footer row by asking the
 * activity to load more local entries. Taps on ordinary rows do nothing.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

final class AttachmentListItemClickListener implements AdapterView.OnItemClickListener {
    final AttachmentListActivity activity;
    AttachmentListItemClickListener(AttachmentListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view == activity.mFooterView) {
            activity.loadMoreLocal();
        }
    }
}
