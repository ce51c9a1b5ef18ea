/*
 * Tracks the activity's message pager. Every scroll hides the activity's container, and dragging
 * past the first or last page vibrates once. Selecting a page loads that message's header and
 * refreshes the header view.
 */
package com.c35.mtd.pushmail.activity;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.C35Message;

final class MessagePageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * True while the next drag past an end may vibrate; reset on idle or on any scroll away from
     * an end.
     */
    boolean pendingVibrate;
    final MessageViewActivity activity;
    int scrollState;

    MessagePageChangeListener(MessageViewActivity activity) {
        super();
        this.activity = activity;
        pendingVibrate = true;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        this.scrollState = i;
        // State 0 is idle, so a finished gesture allows the next edge vibration.
        if (this.scrollState == 0)
            this.pendingVibrate = true;
    }

    @Override
    public final void onPageScrolled(int i, float f, int j) {
        activity.hideToContainer();
        // vibrate once when dragging past the first or last page
        if (this.scrollState == 1 && j == 0 && (i == 0 || i == -1 + this.activity.mAdapter.getMessages().size())) {
            if (this.pendingVibrate) {
                this.pendingVibrate = false;
                this.activity.mvibrator.vibrate(50L);
            }
        } else {
            this.pendingVibrate = true;
        }
    }

    @Override
    public final void onPageSelected(int i) {
        C35Message c35message;
        try {
            // If any step throws, the remaining steps are skipped and the error is only logged.
            c35message = (C35Message) activity.mAdapter.getMessages().get(i);
            activity.mC35Message = activity.mController.loadOneMessageOnlyHeader(
                    EmailApplication.getCurrentAccount(), c35message.getMailId());
            activity.mMessageUid = activity.mC35Message.getMailId();
            Log.d("MessageViewActivity", "onPageSelected  mMessageUid==" + activity.mMessageUid);
            activity.refreshHeader();
        } catch (Exception e) {
            Debug.e("MessageViewActivity", "startPlaying", e);
        }
    }
    
}
