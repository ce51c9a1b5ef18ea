/*
 * Filters the adapter's allData addresses by the typed text and stores the matches in adapterData.
 * An address is kept when its personal name or its address contains the text, ignoring case.
 * Filtering and publishing both lock on EmailAddressAutoCompletedAdapter.class, so neither runs
 * while the other holds the lock.
 */
package com.c35.mtd.pushmail.adapter;

import android.widget.Filter;

import com.c35.mtd.pushmail.util.Address;

import java.util.ArrayList;
import java.util.List;

final class AddressFilter extends Filter {
  final EmailAddressAutoCompletedAdapter adapter;

  AddressFilter(EmailAddressAutoCompletedAdapter emailAddressAutoCompletedAdapter) {
    super();
    this.adapter = emailAddressAutoCompletedAdapter;
  }

  @Override
  public final CharSequence convertResultToString(Object resultValue) {
    // Every chosen result converts to an empty string, whatever address it holds.
    return "";
  }

  @Override
  protected final FilterResults performFiltering(CharSequence constraint) {
    synchronized (EmailAddressAutoCompletedAdapter.class) {
      // AutoCompleteTextView中用户所输入的内容
      // 根据用户所输入的内容进行内存检索
      List<Address> resultList = new ArrayList<Address>();

      // Missing or empty data, or an empty constraint, gives an empty list with count 0.
      // publishResults then invalidates the adapter.
      if (adapter.allData != null && !adapter.allData.isEmpty() && constraint != null && !constraint.equals("")) {

        for (Address address : adapter.allData) {
          // Both the constraint and the stored text are lowercased before matching. An
          // address seen without a name (null personal) is matched by its address only.
          if ((address.getPersonal() != null && address.getPersonal().toLowerCase().contains(constraint.toString().toLowerCase()))
              || address.getAddress().toLowerCase().contains(constraint.toString().toLowerCase())) {
            resultList.add(address);
          }
        }
      }

      // 创建FilterResults对象，并把过滤的结果设置进去
      FilterResults filterResults = new FilterResults();
      filterResults.values = resultList;
      filterResults.count = resultList.size();
      
      return filterResults;
    }

  }

  @SuppressWarnings("unchecked")
  @Override
  protected final void publishResults(CharSequence constraint, FilterResults results) {
    synchronized (EmailAddressAutoCompletedAdapter.class) {
      // performFiltering always stores a List<Address> here, so the cast matches. A zero count
      // calls notifyDataSetInvalidated rather than notifyDataSetChanged.
      adapter.adapterData = (List<Address>) results.values;

      // 发送联系人信息更改的信息
      if (results.count > 0) {
        adapter.notifyDataSetChanged();
      } else {
        adapter.notifyDataSetInvalidated();
      }
    }
  }
}
