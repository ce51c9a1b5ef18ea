/*
 * Row holder for SearchHistoryAdapter; textView is the row itself and carries the keyword the
 * click listener reads.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.TextView;

/** for search history */

final class SearchHistoryHolder {
	TextView textView;

	final SearchActivity activity;

	SearchHistoryHolder(final SearchActivity activity) {
		this.activity = activity;
	}
}
