/*
 * Adapts the single-choice dialog's value array to list rows, each with a title and a selected or
 * unselected mark. Count, items and the selected position are read from the dialog on every call,
 * so after setSelectPosition a notifyDataSetChanged is enough to move the mark.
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

final class MailListSingleChoiceAdapter extends BaseAdapter {

	final MailListSingleChoiceDialog dialog;
	
	private LayoutInflater mInflater;
	
	

	public MailListSingleChoiceAdapter(MailListSingleChoiceDialog dialog) {
		this.dialog = dialog;
		// The inflater is created once from the dialog's context and shared by all rows.
		mInflater = (LayoutInflater) dialog.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return dialog.mValues.length;
	}

	@Override
	public final Object getItem(int position) {
		return dialog.mValues[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Rows are reused when possible, so the title and the mark are set on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.mail_list_item, parent,
					false);
		}

		TextView title = (TextView) convertView
				.findViewById(R.id.tv_mail_list_item);

		title.setText(dialog.mValues[position]);

		ImageView img = (ImageView) convertView
				.findViewById(R.id.img_mail_list_selected);

		// Both branches set a background, so a reused row cannot keep a stale mark; only the row
		// equal to mSelectPosition gets the selected drawable.
		if (dialog.mSelectPosition == position) {
			img.setBackgroundResource(R.drawable.mail_item_selected);
		} else {
			img.setBackgroundResource(R.drawable.mail_item_unselected);
		}

		return convertView;

	}

}
