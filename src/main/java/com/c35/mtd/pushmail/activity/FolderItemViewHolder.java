/*
 * Holds the icon, name and checkbox views of one folder row, tied to the FileListAdapter given at
 * construction; the view fields are set directly from within the package.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FolderItemViewHolder
{
	private final FileListAdapter adapter;

	ImageView icon;
	TextView nameView;
	CheckBox checkBox;


	private FolderItemViewHolder (final FileListAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	FolderItemViewHolder (final FileListAdapter adapter, final byte ignored)
	{
		this (adapter);
	}

}
