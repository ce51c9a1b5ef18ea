/*
 * Scroll listener for the desktop notification list that calls deleteCell(null, true) on the view
 * at every scroll state change. Scroll position updates are ignored.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.AbsListView;

final class DeskTopNotifyScrollListener implements AbsListView.OnScrollListener {
    final DeskTopNotifyView view;
    DeskTopNotifyScrollListener(DeskTopNotifyView view) {
        this.view = view;
    }
    
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // nothing to do
    }
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        this.view.deleteCell(null, true);
    }
}
