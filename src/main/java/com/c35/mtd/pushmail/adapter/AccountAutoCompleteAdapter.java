package com.c35.mtd.pushmail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for an account field: saved account addresses that start with the typed text come
 * first, then the typed name completed with each common mail domain. A line under the last saved
 * match separates the two groups.
 */
public class AccountAutoCompleteAdapter extends BaseAdapter implements Filterable {

	/** Domains offered after the typed name. */
	static final String[] normalDomains = { "163.com", "126.com", "qq.com", "sina.com", "sohu.com", "yeah.net",
			"gmail.com", "hotmail.com", "yahoo.com" };

	final Object mLock = new Object();
	/** Every saved address; the filter matches against these. */
	ArrayList<String> mOriginalValues;
	/** The suggestions shown now. */
	List<String> mObjects = new ArrayList<String>();
	/** How many of mObjects are saved-address matches. */
	int lineTag = 0;

	private final LayoutInflater mInflater;
	private AccountFilter mFilter;

	public AccountAutoCompleteAdapter(Context context, ArrayList<String> savedAddresses) {
		mInflater = LayoutInflater.from(context);
		mOriginalValues = savedAddresses != null ? savedAddresses : new ArrayList<String>();
	}

	/** How often sub occurs in s, without overlaps: ("a@b@c", "@") gives 2. */
	static int occurTimes(String s, String sub) {
		int count = 0;
		int from = 0;
		int index;
		while ((index = s.indexOf(sub, from)) != -1) {
			count++;
			from = index + sub.length();
		}
		return count;
	}

	public int getCount() {
		return mObjects == null ? 0 : mObjects.size();
	}

	public String getItem(int position) {
		return mObjects.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		AccountViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_list_item_for_account_autocomplete, parent, false);
			holder = new AccountViewHolder(this);
			holder.textView = (TextView) convertView.findViewById(R.id.account_autocomplete_text);
			holder.view = convertView.findViewById(R.id.account_autocomplete_line);
			convertView.setTag(holder);
		} else {
			holder = (AccountViewHolder) convertView.getTag();
		}
		holder.textView.setText(getItem(position));
		// The line closes the saved-address group when generated suggestions follow it.
		holder.view.setVisibility(position == lineTag - 1 && lineTag < getCount() ? View.VISIBLE : View.GONE);
		return convertView;
	}

	public Filter getFilter() {
		if (mFilter == null) {
			mFilter = new AccountFilter(this, (byte) 0);
		}
		return mFilter;
	}
}
