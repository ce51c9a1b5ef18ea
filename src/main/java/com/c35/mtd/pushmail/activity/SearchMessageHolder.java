/*
 * Cached child views of one search result row, namely sender, subject, date and the star,
 * attachment and flag icons, kept in the row's tag.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.view.EllipsizeTextView;

/** for list item */
final class SearchMessageHolder {
	TextView sender;// 发件人

	EllipsizeTextView subject;// 邮件主题

	TextView date;// 邮件日期

	ImageView starIcon, attachIcon, flagIcon;

	final SearchActivity activity;

	SearchMessageHolder(final SearchActivity activity) {
		this.activity = activity;
	}
}
