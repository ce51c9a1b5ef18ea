/*
 * Click listener for the missing-file alert that reopens a draft in MessageCompose when both the
 * draft id and the folder name are present, then finishes the alert activity.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

import com.c35.mtd.pushmail.beans.Account;

final class DraftEditClickListener implements View.OnClickListener {
    final C35AlertFileNotExist activity;
    private final String draftId;
    private final String folderName;
    private final Account account;
    
    DraftEditClickListener(C35AlertFileNotExist activity, String draftId, String folderName, Account account) {
        this.activity = activity;
        this.draftId = draftId;
        this.folderName = folderName;
        this.account = account;
    }
    
    @Override
    public final void onClick(View v) {
        // A null or empty id or folder skips the compose step, and the activity is finished either
        // way.
        if (!(draftId == null || folderName == null || "".equals(folderName) || "".equals(draftId))) {
            MessageCompose.actionAgainEditDraft(activity, account, folderName, draftId);
        }
        activity.finish();
    }
}
