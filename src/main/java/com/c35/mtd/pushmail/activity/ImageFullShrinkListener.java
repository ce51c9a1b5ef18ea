/*
 * Passes each click on the attached view to ImageFullActivity.small() and keeps no state besides
 * the activity reference.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

/**
 * “缩小”按钮监听代码
 * 
 */
final class ImageFullShrinkListener implements View.OnClickListener {
    final ImageFullActivity activity;

    ImageFullShrinkListener(ImageFullActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.small();
    }

}
