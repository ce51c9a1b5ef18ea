/*
 * Closes the file preview by finishing FilePreviewActivity when the attached view is clicked;
 * nothing else is saved or released here.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class FilePreviewCloseListener implements View.OnClickListener {
    final FilePreviewActivity activity;

    FilePreviewCloseListener(FilePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
