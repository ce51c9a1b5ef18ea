/*
 * Passes each click on the attached view to ImageFullActivity.enlarge() and keeps no state besides
 * the activity reference.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

/**
 * “放大”按钮监听代码
 * 
 */
final class ImageFullEnlargeListener implements View.OnClickListener {
    final ImageFullActivity activity;

    ImageFullEnlargeListener(ImageFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.enlarge();
    }

}
