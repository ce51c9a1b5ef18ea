package com.c35.mtd.pushmail.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱后缀过滤类
 */
final class MailSuffixFilter extends Filter {

  final MailSuffixAdapter adapter;

  private MailSuffixFilter(MailSuffixAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  /**
   * The byte argument is ignored. It only gives package code a way to reach the private
   * constructor.
   */
  MailSuffixFilter(MailSuffixAdapter adapter, byte unused) {
    this(adapter);
  }

  @Override
  protected final FilterResults performFiltering(CharSequence prefix) {
    // Initiate our results object
    FilterResults results = new FilterResults();

    // Save the unfiltered items on first use
    if (adapter.mOriginalValues == null) {
      // The snapshot is taken only once. Later filter results written to mObjects never replace
      // it.
      synchronized (adapter.mLock) {
        adapter.mOriginalValues = new ArrayList<Object>(adapter.mObjects);
      }
    }

    // No prefix is sent to filter by so we're going to send back the original
    // array
    if ((prefix == null) || (prefix.length() == 0)) {
      // An empty or null prefix returns a copy of every original suffix.
      List<Object> list = null;
      synchronized (adapter.mLock) {
        list = new ArrayList<Object>(adapter.mOriginalValues);
        results.values = list;
        results.count = list.size();
      }
    } else {
      // Compare lower case strings
      String prefixString = prefix.toString().toLowerCase();

      // Local to here so we're not changing actual array
      List<Object> values = adapter.mOriginalValues;
      int count = values.size();

      List<Object> newValues = new ArrayList<Object>(count);
      for (int i = 0; i < count; i++) {
        final Object value = values.get(i);
        final String valueText = value.toString().toLowerCase();

        String regex =
            "^[-|\\._a-z0-9A-Z]*[a-z0-9A-Z]?" + valueText + "$";
        Pattern pattern = Pattern.compile(regex);
        // With an '@' typed, match suffixes by the part after it
        if (prefixString.contains("@")) {
          // For example, "tom@ex" splits to ["tom", "ex"], which keeps suffixes starting with
          // "@ex" but not "@ex" itself. "tom@" splits to ["tom"], so every suffix is kept.
          String[] arrays = prefixString.split("@");
          if (arrays.length >= 2) {
            if (valueText.startsWith("@" + arrays[1]) && !valueText.equals("@" + arrays[1])) {
              newValues.add(value);
            }
          } else {
            newValues.add(value);
          }
        } else {
          Matcher matcher = pattern.matcher(prefixString + valueText);
          if (matcher.find()) {
            newValues.add(value);
          }
        }

      }

      // Set and return

      results.values = newValues;
      results.count = newValues.size();

    }

    return results;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected final void publishResults(CharSequence constraint, FilterResults results) {
    // Update and notify
    adapter.mObjects = (List<Object>) results.values;
    // An empty result invalidates the list instead of reporting a change.
    if (results.count > 0) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.notifyDataSetInvalidated();
    }
  }
}
