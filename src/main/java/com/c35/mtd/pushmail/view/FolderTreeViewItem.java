package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.c35.mtd.pushmail.activity.FolderTreeActivity;

/**
 * Row of the folder tree, bound to its adapter and position; the adapter's updateSelected takes
 * the row together with that position.
 */
public class FolderTreeViewItem extends LinearLayout {

	private FolderTreeActivity.FolderTreeAdapter mAdapter;
	private int mPosition = -1;

	public FolderTreeViewItem(Context context) {
		super(context);
	}

	public FolderTreeViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds the row to the folder at position; called each time the adapter (re)uses the row.
	 */
	public void bindViewInit(FolderTreeActivity.FolderTreeAdapter adapter, int position) {
		mAdapter = adapter;
		mPosition = position;
	}
}
