/*
 * Holds a folder row's marquee and icon views for FolderTreeAdapter to reuse; the holder itself
 * does no work.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.ImageView;

import com.c35.mtd.pushmail.view.Marquee;

/**
 * 文件夹项缓存持有器
 * 
 */
final class FolderTreeViewHolder {
    Marquee marquee;
    ImageView icon;
    final FolderTreeActivity.FolderTreeAdapter adapter;

    FolderTreeViewHolder(FolderTreeActivity.FolderTreeAdapter adapter) {
        this.adapter = adapter;
    }
}
