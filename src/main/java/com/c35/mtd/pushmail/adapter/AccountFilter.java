/*
 * Builds account suggestions for an autocomplete box from the typed text. performFiltering
 * lowercases the input and collects the adapter's stored accounts (mOriginalValues) that start
 * with it. It then appends the typed local part joined to entries of
 * AccountAutoCompleteAdapter.normalDomains. publishResults swaps the list into adapter.mObjects
 * and notifies the adapter. Empty input, or input where occurTimes gives an '@' count other than
 * 1, yields an empty list.
 */
package com.c35.mtd.pushmail.adapter;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

final class AccountFilter extends Filter {
  final AccountAutoCompleteAdapter adapter;

  private AccountFilter(AccountAutoCompleteAdapter adapter) {
    super();
    this.adapter = adapter;
  }

  /**
   * The byte argument is ignored; this only forwards to the private constructor.
   */
  AccountFilter(AccountAutoCompleteAdapter adapter, byte unused) {
    this(adapter);
  }

  @Override
  protected final FilterResults performFiltering(CharSequence constraint) {

    FilterResults filterResults = new FilterResults();
    if (constraint != null && constraint.length() != 0) {
      // 联想状态
      String key = constraint.toString().toLowerCase();
      // Contains "@" and the account count contains'@'is not 1
      if (key.contains("@") && AccountAutoCompleteAdapter.occurTimes(key, "@") != 1) {
        synchronized (adapter.mLock) {
          ArrayList<String> list = new ArrayList<String>();
          filterResults.values = list;
          filterResults.count = list.size();
        }
        return filterResults;
      }

      // 数目统计
      ArrayList<String> list = new ArrayList<String>();
      // 过滤的条目
      int size = adapter.mOriginalValues.size();
      for (int i = 0; i < size; i++) {
        String value = (String) adapter.mOriginalValues.get(i);
        // 如果前缀匹配
        if (value.toLowerCase().startsWith(key)) {
          list.add(value);
        }
      }
      // lineTag splits the list: indexes below it are stored-account matches, later ones are
      // domain suggestions, and the pass below depends on that split.
      adapter.lineTag = list.size();
      // 加入normalDomains
      String head = "";
      String tail = "";
      if (key.contains("@")) {
        // Only one '@' reaches here, so for "bob@g" head is "bob", tail is "g", and only domains
        // starting with "g" are offered.
        head = key.substring(0, key.indexOf("@"));
        tail = key.substring(key.indexOf("@") + 1, key.length());

        if (tail != null && tail.length() > 0) {
          for (String d : AccountAutoCompleteAdapter.normalDomains) {
            if (d.startsWith(tail)) {
              list.add(head + "@" + d);
            }
          }
        } else {
          // With nothing after '@', as in "bob@", every normal domain is suggested.
          for (String d : AccountAutoCompleteAdapter.normalDomains) {
            list.add(head + "@" + d);
          }
        }
      } else {
        // Without '@' the whole key is the local part, so "bob" gives "bob@" plus each domain.
        for (String d : AccountAutoCompleteAdapter.normalDomains) {
          list.add(key + "@" + d);
        }
      }
      // 去重
      for (int i = 0; i < adapter.lineTag; i++) {
        for (int j = adapter.lineTag; j < list.size(); j++) {
          if (list.get(j).equals(list.get(i))) {
            list.remove(j);
          }
        }
      }

      filterResults.values = list;
      filterResults.count = list.size();
    } else {
      synchronized (adapter.mLock) {
        ArrayList<String> list = new ArrayList<String>();
        filterResults.values = list;
        filterResults.count = list.size();
      }
    }
    return filterResults;
  }

  @SuppressWarnings("unchecked")
  @Override
  protected final void publishResults(CharSequence constraint, FilterResults results) {

    // Runs on the UI thread after filtering. A zero count invalidates the list instead of
    // refreshing it.
    adapter.mObjects = (List) results.values;

    if (results.count > 0) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.notifyDataSetInvalidated();
    }
  }
}
