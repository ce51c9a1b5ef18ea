/*
 * Row click handler that flips a contact's selection. It removes the contact from the recipients
 * editor when it was selected and adds it otherwise, then refreshes the adapter.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.MailContact;

final class FetchContactsItemClickListener implements AdapterView.OnItemClickListener {
    final FetchContacts activity;
    
    FetchContactsItemClickListener(FetchContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        Debug.v("xxxx", "click");
        if (activity.mContacts != null) {
            // position indexes mContacts directly, so a position beyond its size is ignored rather
            // than throwing.
            if (activity.mContacts.size() > position) {
                MailContact contact = (MailContact) activity.mContacts.get(position);

                if (contact.isSelect()) {
                    contact.setSelect(false);
                    activity.mTextView.remvoeRecipiner(contact);
                } else {
                    contact.setSelect(true);
                    activity.mTextView.addRecipiner(contact, true);
                }
                
                // Redraws the rows so the check boxes reflect the contacts' new select flags.
                activity.contactAdapter.notifyDataSetChanged();
            }
        }
    }
}
