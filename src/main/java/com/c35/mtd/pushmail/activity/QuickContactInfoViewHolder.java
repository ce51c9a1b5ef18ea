/*
 * Per-row cache of the label and icon views that ContactInfoAdapter keeps in a row's tag, so each
 * view is looked up only once.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class QuickContactInfoViewHolder {
	TextView operateText;
    ImageView pictureView;
	final QuickContact contact;

    QuickContactInfoViewHolder(final QuickContact contact) {
        this.contact = contact;
    }
}
