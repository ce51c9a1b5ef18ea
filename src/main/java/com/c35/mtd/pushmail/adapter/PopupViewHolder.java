/*
 * Holds the icon, read-users text, count and subject views of one PopupwindowAdapter row, plus the
 * adapter.
 */
package com.c35.mtd.pushmail.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.view.EllipsizeTextViewSingleLine;

final class PopupViewHolder {
  final PopupwindowAdapter adapter;
  ImageView icon;
  EllipsizeTextViewSingleLine text;
  TextView count;
  TextView subject;

  PopupViewHolder(PopupwindowAdapter adapter) {
    super();
    this.adapter = adapter;
  }

}
