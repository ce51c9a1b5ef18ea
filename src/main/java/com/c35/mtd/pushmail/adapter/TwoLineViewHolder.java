package com.c35.mtd.pushmail.adapter;

import android.widget.TextView;

/**
 * View holder with two text views.
 */
final class TwoLineViewHolder {
  /**
   * Holds a row's title and subtitle views so they are looked up once per inflated row.
   */
  TextView title;
  TextView subtitle;
}
