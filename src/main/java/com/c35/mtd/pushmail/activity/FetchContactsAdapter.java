/*
 * List adapter for FetchContacts that shows only the contacts whose isMatch is true. getCount
 * reads the activity's mMarchCount, and getItem walks mContacts, counting matches, to find the
 * contact at a visible position. getView binds that contact to a recycled or newly inflated row
 * through ContactViewHolder. Each row's check box gets a FetchContactsCheckChangeListener, which
 * finds its contact again through the id set here.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.MailContact;

final class FetchContactsAdapter extends BaseAdapter {

    final FetchContacts activity;
    
    private LayoutInflater inflater;
    /**
     * Loaded once in the constructor and set on every row, so rows do not show a separate picture
     * for each contact.
     */
    private Drawable defaultIcon;

    public FetchContactsAdapter(
            FetchContacts activity, Context context) {
        this.activity = activity;
        
        inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        defaultIcon = resources.getDrawable(R.drawable.default_contact_icon);
    }

    @Override
    public int getCount() {
        // Must equal the number of matching contacts in mContacts, because getItem returns null
        // for any position past the last match.
        return activity.mMarchCount;
    }

    @Override
    public Object getItem(int position) {
        try {
            // count is the visible index of the next match. For example, with matches at list
            // indexes 1 and 4, position 1 skips index 1 (count becomes 1) and returns index 4.
            int count = 0;
            // 只计入匹配的联系人
            for (MailContact contact : activity.mContacts) {
                if (contact.isMatch()) {
                    if (count == position) {
                        return contact;
                    } else {
                        ++count;
                    }
                }
            }
        } catch (Exception e) {
            // Errors while walking the list are logged, and the method then returns null.
            Debug.e("FetchContacts", "failfast_AA", e);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        MailContact entryInfo = null;
        try {
            entryInfo = (MailContact) getItem(position);
        } catch (Exception e) {
            Debug.e("FetchContacts", "failfast_AA", e);
        }
        
        if (entryInfo != null && entryInfo.isMatch()) {
            ContactViewHolder holder = null;
            if (convertView == null) {
                view = inflater.inflate(R.layout.fetch_contacts_listitem, parent, false);
                holder = new ContactViewHolder(this);
                holder.icon = (ImageView) view.findViewById(R.id.vcard_checkbox_list_item_icon);
                holder.nameView = (TextView) view.findViewById(R.id.vcard_checkbox_list_item_name_or_group);
                holder.addressView = (TextView) view.findViewById(R.id.vcard_checkbox_list_item_address);
                holder.checkBox = (CheckBox) view.findViewById(R.id.vcard_checkbox_list_item_checkBox);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ContactViewHolder) view.getTag();
            }
            
            if (holder != null) {
                // Every view in the row gets the position as its id; the check box listener relies
                // on checkBox.getId() to find the contact through getItem.
                holder.icon.setId(position);
                holder.nameView.setId(position);
                holder.addressView.setId(position);
                holder.checkBox.setId(position);
                view.setId(position);
                
                holder.icon.setImageDrawable(defaultIcon);
                holder.nameView.setText(entryInfo.getName());
                holder.addressView.setText(entryInfo.getAddress());
                // The check state is taken from the contact, so a recycled row does not keep the
                // previous contact's tick.
                holder.checkBox.setChecked(entryInfo.isSelect());
                // A new listener is attached on each bind, replacing the one set for the row's
                // earlier position.
                holder.checkBox.setOnClickListener(new FetchContactsCheckChangeListener(this));
            }
        }
          
        return view;
    }
}
