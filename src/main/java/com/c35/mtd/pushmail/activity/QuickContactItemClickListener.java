/*
 * Passes the QuickContactInfo at the clicked position in the contact's list to fastOperate, so
 * that list must stay in the same order as the rows.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.pushmail.beans.QuickContactInfo;

final class QuickContactItemClickListener implements AdapterView.OnItemClickListener {
    
    final QuickContact contact;
    
    QuickContactItemClickListener(QuickContact contact) {
        super();
        this.contact = contact;
    }
    
    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        QuickContactInfo quickcontactinfo = (QuickContactInfo) contact.quickContactInfolist.get(position);
        
        contact.fastOperate(quickcontactinfo);
    }

}
