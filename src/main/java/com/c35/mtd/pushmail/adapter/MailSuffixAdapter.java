package com.c35.mtd.pushmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 账户邮件后缀的Adapter
 */
public class MailSuffixAdapter<T> extends ArrayAdapter<T> implements Filterable {

  private Context mContext;

  private int mResource;

  /**
   * The resource indicating what views to inflate to display the drop-down content.
   */

  private int mDropDownResource;

  /**
   * If the inflated resource is not a TextView, {@link #mFieldId} is used to find a TextView
   * inside the inflated views hierarchy. This field must contain the identifier that matches the
   * one defined in the resource file.
   */

  private int mFieldId = 0;

  private boolean mNotifyOnChange = true;

  /**
   * The currently displayed, possibly filtered, data set.
   */
  List<T> mObjects;
  private MailSuffixFilter mFilter;
  private LayoutInflater mInflater;
  final Object mLock = new Object();
  ArrayList<T> mOriginalValues;

  /**
   * Constructor
   */
  public MailSuffixAdapter(Context context, int textViewResourceId, T[] objects) {
    // Both the superclass and mObjects get a fixed-size list view over the same array. Field id 0
    // means each inflated row must itself be a TextView.
    super(context, textViewResourceId, Arrays.asList(objects));
    init(context, textViewResourceId, 0, Arrays.asList(objects));
  }

  /**
   * A recycled convertView is reused as is. If the row is not a TextView, this throws
   * IllegalStateException. A null item throws on toString.
   */
  private View createViewFromResource(int position, View convertView, ViewGroup parent,
      int resource) {
    View view;
    TextView textView;

    if (convertView == null) {
      view = mInflater.inflate(resource, parent, false);
    } else {
      view = convertView;
    }

    try {
      if (mFieldId == 0) {
        // If no custom field is assigned, assume the whole resource is a TextView
        textView = (TextView) view;
      } else {
        // Otherwise, find the TextView field within the layout
        textView = (TextView) view.findViewById(mFieldId);
      }
    } catch (ClassCastException e) {
      Debug.e("MyArrayAdapter", "You must supply a resource ID for a TextView");
      throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
    }

    T item = getItem(position);
    if (item instanceof CharSequence) {
      textView.setText((CharSequence) item);
    } else {
      textView.setText(item.toString());
    }

    return view;
  }

  private void init(Context context, int resource, int textViewResourceId, List<T> objects) {
    mContext = context;
    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Normal and drop-down rows use the same layout until setDropDownViewResource changes the
    // drop-down one.
    mResource = mDropDownResource = resource;
    mObjects = objects;
    mFieldId = textViewResourceId;
  }

  @Override
  public Context getContext() {
    return mContext;
  }

  /**
   * The count comes from mObjects, which the filter replaces with its result. It therefore tracks
   * the filtered list, not the superclass storage.
   */
  @Override
  public int getCount() {
    return mObjects.size();
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    return createViewFromResource(position, convertView, parent, mDropDownResource);
  }

  @Override
  public Filter getFilter() {
    // The filter is created once and reused, so the unfiltered snapshot it takes on first use
    // lasts for the adapter's lifetime.
    if (mFilter == null) {
      mFilter = new MailSuffixFilter(this, (byte) 0);
    }
    return mFilter;
  }

  @Override
  public T getItem(int position) {
    return mObjects.get(position);
  }

  /**
   * Ids are positions, so an id refers to a different item after filtering.
   */
  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    return createViewFromResource(position, convertView, parent, mResource);
  }

  @Override
  public void notifyDataSetChanged() {
    super.notifyDataSetChanged();
    mNotifyOnChange = true;
  }

  @Override
  public void setDropDownViewResource(int resource) {
    mDropDownResource = resource;
  }

  @Override
  public void setNotifyOnChange(boolean notifyOnChange) {
    mNotifyOnChange = notifyOnChange;
  }

}
