/*
 * Holds the name, email, time and checkbox views of one row for FetchContacts2Adapter, together
 * with that adapter.
 */
package com.c35.mtd.pushmail.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

final class ContactViewHolder {
  final FetchContacts2Adapter adapter;
  TextView name;
  TextView email;
  TextView time;
  CheckBox checkBox;

  ContactViewHolder(FetchContacts2Adapter adapter) {
    super();
    this.adapter = adapter;
  }

}
