/*
 * Recipients editor listener for FetchContacts. Changes to the search text refresh the list
 * through updateList. Removing a recipient in the editor unticks that contact and redraws the
 * list, while focus, input completion and additions are ignored.
 */
package com.c35.mtd.pushmail.activity;

import android.widget.EditText;

import com.c35.mtd.pushmail.beans.MailContact;
import com.c35.mtd.pushmail.view.RecipientsEditor;

final class FetchContactsRecipientsListener implements RecipientsEditor.RecipinerListener {
    final FetchContacts activity;
    
    FetchContactsRecipientsListener(FetchContacts activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocus(EditText editText) {
        
    }

    @Override
    public void onSearchContentChanged(String text) {
        activity.updateList(text.toString());
    }

    @Override
    public void onInputCompleted(String text) {
        
    }

    @Override
    public void onAddRecipiner(MailContact contactAddress) {
        
    }

    @Override
    public void onRemoveRecipiner(MailContact contactAddress) {
        // Clearing the select flag keeps the list's check boxes matching the editor when a
        // recipient is removed there.
        contactAddress.setSelect(false);
        activity.contactAdapter.notifyDataSetChanged();
    }
}
