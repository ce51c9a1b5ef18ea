/*
 * Closes the QuickContact activity when the view it is attached to is clicked.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    
    final QuickContact contact;
    
    FinishClickListener(QuickContact contact) {
        super();
        this.contact = contact;
    }
    
    @Override
    public final void onClick(View view) {
        contact.finish();
    }

}
