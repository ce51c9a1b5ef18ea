/*
 * Check box click handler for contact rows. It finds the contact by the check box id, which the
 * adapter sets to the row position, and copies the checked state onto it. It then adds the contact
 * to the recipients editor or removes it.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.CheckBox;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.MailContact;

/**
 * 联系人多选事件监听类
 * 
 */
final class FetchContactsCheckChangeListener implements View.OnClickListener {

    final FetchContactsAdapter adapter;
    
    FetchContactsCheckChangeListener(FetchContactsAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public void onClick(View view) {
        try {
            CheckBox checkBox = (CheckBox) view;
            MailContact entryInfo = (MailContact) adapter.getItem(checkBox.getId());
            entryInfo.setSelect(checkBox.isChecked());
            
            if (entryInfo.isSelect()) {
                adapter.activity.mTextView.addRecipiner(entryInfo, true);
            } else {
                adapter.activity.mTextView.remvoeRecipiner(entryInfo);
            }
            
        } catch (Exception e) {
            // Any failure, such as a view that is not a CheckBox or a null contact, is only
            // logged.
            Debug.e("FetchContacts", "failfast_AA", e);
        }
    }
}
