/*
 * Click listener that opens the C35AppList screen from the recommend dialog and then finishes the
 * dialog.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class RecommendConfirmListener implements View.OnClickListener {
    final C35RecommendDialog dialog;
    
    RecommendConfirmListener(C35RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        C35AppList.actionHandleC35AppList(dialog);
        dialog.finish();
    }
}
