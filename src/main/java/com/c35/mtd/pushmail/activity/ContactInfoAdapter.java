/*
 * List adapter that shows a QuickContact's quickContactInfolist as rows of an operation label and
 * an icon. Rows are inflated from quick_contact_item and keep a QuickContactInfoViewHolder in
 * their view tag, so findViewById runs once per row view and each later bind only sets the text
 * and the image.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.QuickContactInfo;

final class ContactInfoAdapter extends BaseAdapter {
	final QuickContact contact;

    ContactInfoAdapter(final QuickContact contact) {
        this.contact = contact;
    }

    private QuickContactInfo getQuickContactInfo(final int index) {
        return contact.quickContactInfolist.get(index);
    }

	public final int getCount() {
		return contact.quickContactInfolist.size();
	}

	public final Object getItem(final int position) {
		return getQuickContactInfo(position);
	}

	/**
	 * Ids are the positions themselves, so an id names a different entry once the list changes.
	 */
	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = contact.mInflater.inflate(R.layout.quick_contact_item, null);
        }

        // A recycled row already carries its holder; the null check covers rows inflated just
        // above.
        QuickContactInfoViewHolder holder = (QuickContactInfoViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new QuickContactInfoViewHolder(contact);
            holder.operateText = (TextView) convertView.findViewById(R.id.operate);
            holder.pictureView = (ImageView) convertView.findViewById(R.id.picture);

            convertView.setTag(holder);
        }

        final QuickContactInfo contactInfo = getQuickContactInfo(position);
        holder.operateText.setText(contactInfo.getOperate());
        holder.pictureView.setImageResource(contactInfo.getPicture());

        return convertView;
	}
}
