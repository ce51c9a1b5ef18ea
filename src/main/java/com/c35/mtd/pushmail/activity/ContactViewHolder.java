/*
 * Holder that caches one contact row's icon, name, address and check box views, so a recycled row
 * can be rebound without findViewById lookups.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactViewHolder {
    final FetchContactsAdapter adapter;
    
    ImageView icon;
    TextView nameView;
    TextView addressView;
    CheckBox checkBox;
    
    ContactViewHolder(FetchContactsAdapter adapter) {
        this.adapter = adapter;
    }
}
