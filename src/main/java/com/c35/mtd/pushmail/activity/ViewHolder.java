/*
 * Row cache for FolderAdapter that holds the icon and label views found once and stored as the
 * row's tag.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView icon;
	TextView label;

	ViewHolder(final FolderAdapter folderAdapterv) {
		folderAdapter = folderAdapterv;
	}

	final FolderAdapter folderAdapter;
}
