/*
 * Click listener that finishes the C35RecommendDialog activity without taking any other action.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class RecommendCancelListener implements View.OnClickListener {
    final C35RecommendDialog dialog;
    
    RecommendCancelListener(C35RecommendDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
