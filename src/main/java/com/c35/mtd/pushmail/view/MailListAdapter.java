/*
 * Adapts the MailListDialog's string arrays to list rows. Each row shows a title, an optional
 * scrolling summary, and a selected or unselected mark. Count, items and selection are read from
 * the dialog on each call, so changes to its arrays or to selectPosition appear once the list
 * redraws.
 */
package com.c35.mtd.pushmail.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;

final class MailListAdapter extends BaseAdapter {
	final MailListDialog dialog;
	
	private LayoutInflater mInflater;
	
	public MailListAdapter(MailListDialog dialog) {
		this.dialog = dialog;
		// The inflater is taken once from the dialog's context and reused for every new row.
		mInflater = (LayoutInflater) dialog.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return dialog.values.length;
	}

	@Override
	public final Object getItem(int position) {
		return dialog.values[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, so every per-row field below must be set again on
		// each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mail_list_item, parent,
					false);
		}
		
		TextView title = (TextView) convertView
				.findViewById(R.id.tv_mail_list_item);
		ImageView img = (ImageView) convertView
				.findViewById(R.id.img_mail_list_selected);
		Marquee summary = (Marquee) convertView
				.findViewById(R.id.tv_mail_list_summary); 

		title.setText(dialog.values[position]);
		
		// When summaryValues is set it must be at least as long as values, or indexing by position
		// fails.
		if (dialog.summaryValues != null) {
			summary.setText(dialog.summaryValues[position]); 
		}

		// Both branches set a drawable, so a recycled row never keeps the previous row's mark; for
		// example, with selectPosition 2 only the third row shows as selected.
		if (dialog.selectPosition == position) {
			img.setBackgroundResource(R.drawable.mail_item_selected);
		} else {
			img.setBackgroundResource(R.drawable.mail_item_unselected);
		}

		return convertView;

	}
}
