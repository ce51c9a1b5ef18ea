/*
 * Passes each click on the attached view straight to FolderTreeActivity.onMove(); the listener
 * keeps only the activity reference.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FolderTreeMoveClickListener implements View.OnClickListener {
    final FolderTreeActivity activity;

    FolderTreeMoveClickListener(FolderTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onMove();
    }
}
