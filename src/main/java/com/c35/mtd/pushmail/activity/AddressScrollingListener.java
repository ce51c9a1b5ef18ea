/*
 * Mirrors the address view's scrolling state into the message view activity's isScrolling flag.
 * The flag is set when scrolling starts and cleared when it ends.
 */
package com.c35.mtd.pushmail.activity;

import android.util.Log;

import com.c35.mtd.pushmail.view.AddressLayout;

final class AddressScrollingListener implements AddressLayout.ScrollingListener {
    
    final MessageViewActivity activity;
    
    AddressScrollingListener(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onScrolling() {
        activity.isScrolling = true;
        // Logs the flag as text, which is always true at this point.
        Log.d("MessageViewActivity", new StringBuilder(String.valueOf(activity.isScrolling)).toString());
    }

    @Override
    public final void onScrollingOver() {
        activity.isScrolling = false;
    }

}
