/*
 * Handles taps on the search results list: the footer row asks for the next page, but only while a
 * keyword is set, and any other row opens the message at that raw list position.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
	final SearchActivity activity;

    SearchItemClickListener(final SearchActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {
		if (arg1 == activity.mFooterView) {// 点击最后一个加载更多项
                        // 仅在关键字非空时加载更多
                        if (activity.mKeyWord != null && !activity.mKeyWord.equals("")) {
                                activity.onLoadMoreMessages();
                        }
        } else {
            activity.onOpenMessage(arg2);
        }
    }
}
