package com.c35.mtd.pushmail.activity;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's views so getView skips repeated findViewById lookups.
 */
final class ContactViewHolder2 {
	TextView operateText;
    ImageView pictureView;
	final QuickContact contact;

    ContactViewHolder2(final QuickContact contact) {
        this.contact = contact;
    }
}
