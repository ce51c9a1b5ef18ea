/*
 * Scroll listener for the search results list that loads the next page when scrolling comes to
 * rest with the last row visible.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.AbsListView;

import com.c35.mtd.pushmail.EmailApplication;

final class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchActivity activity;

    SearchScrollListener(final SearchActivity activity) {
        this.activity = activity;
    }

    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    }

    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
            // getCount includes any footer row, so with 21 rows this fires when position 20 is
            // visible, and only while the current account's isMessageOnLoad is true.
            if ((view.getLastVisiblePosition() == (view.getCount() - 1)) && EmailApplication.getCurrentAccount().isMessageOnLoad()) {// 滚到底部加载更多信件
                activity.onLoadMoreMessages();
            }
			break;
		}
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
	}
}
