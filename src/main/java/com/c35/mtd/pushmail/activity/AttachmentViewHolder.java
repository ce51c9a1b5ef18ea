/*
 * Caches the child views of one attachment row, so AttachmentAdapter.getView can rebind a recycled
 * row without searching its view tree again. One holder is created per inflated row and stored as
 * that row's tag.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class AttachmentViewHolder {
    ImageView icon;
    // filename
    TextView  name;
    // file size
    TextView  size;

    TextView  sender;

    TextView  subject;

    Button    previewButton;
    Button    downloadButton;
    Button    viewButton;
    Button    saveButton;
    /**
     * Shown only while the attachment's downloading flag is set.
     */
    ProgressBar progressBar;

    private AttachmentViewHolder(AttachmentAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The byte argument is ignored and only gives the adapter access to the private constructor.
     */
    AttachmentViewHolder(AttachmentAdapter adapter, byte marker) {
        this(adapter);
    }

    final AttachmentAdapter adapter;
}
