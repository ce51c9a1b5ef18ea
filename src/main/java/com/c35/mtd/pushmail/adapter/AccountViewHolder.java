/*
 * Holds a row's TextView and View for AccountAutoCompleteAdapter, along with that adapter.
 */
package com.c35.mtd.pushmail.adapter;

import android.view.View;
import android.widget.TextView;

final class AccountViewHolder {
  final AccountAutoCompleteAdapter adapter;
  TextView textView;
  View view;

  AccountViewHolder(AccountAutoCompleteAdapter adapter) {
    super();
    this.adapter = adapter;
  }
}
