/*
 * Opens a quick-contact screen for the clicked view. The view's id is used as an index into the
 * parallel names and ids lists, so each view id must match its position in both lists.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.EmailApplication;

import java.util.List;

final class QuickContactClickListener implements View.OnClickListener {
    private final List ids;
    private final List names;
    final MessageViewActivity activity;
    
    QuickContactClickListener(MessageViewActivity activity, List names, List ids) {
        super();
        this.activity = activity;
        this.names = names;
        this.ids = ids;
    }

    @Override
    public final void onClick(View v) {
        QuickContact.actionQuickContactIntent(this.activity, EmailApplication.getCurrentAccount(), (String)this.names.get(v.getId()), (String)this.ids.get(v.getId()));
    }
}
