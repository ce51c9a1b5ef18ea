/*
 * Records where the attachment list was left, in two fields on the owning activity: the index of
 * the first visible row and that row's pixel offset.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 附件列表滚动事件监听器。<br/>
 * !!记录当前的滚动位置。
 * 
 */
final class AttachmentListScrollListener implements AbsListView.OnScrollListener {
    final AttachmentListActivity activity;

    AttachmentListScrollListener(AttachmentListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        View t;

        // The index is stored only once scrolling stops, but the offset is stored on every state
        // change while there are attachments to show.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            activity.scrollPos = activity.listViewAttachment.getFirstVisiblePosition();
        }

        if (activity.arrayAttachmentsToShow != null && activity.arrayAttachmentsToShow.size() > 0) {
            t = activity.listViewAttachment.getChildAt(0);
            // For example, -30 means the first visible row starts 30 pixels above the list's top
            // edge; with no child the offset is 0.
            activity.scrollTopY = (t == null ? 0 : t.getTop());
        }
    }
}
