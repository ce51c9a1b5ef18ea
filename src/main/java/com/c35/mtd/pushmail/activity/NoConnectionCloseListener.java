/*
 * The close button of the no-connection screen clears the screen's static alive flag before
 * finishing it, so later checks of that flag treat the screen as gone.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class NoConnectionCloseListener implements View.OnClickListener {
    final ShowNoConnectionActivity activity;

    NoConnectionCloseListener(ShowNoConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ShowNoConnectionActivity.setAlive(false);
        activity.finish();
    }
}
