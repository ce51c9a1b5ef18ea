/*
 * Closes the activity's popWindowNavi popup when the view it is attached to is clicked. It keeps
 * the activity only to reach that popup.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;

final class MessageViewNaviDismissClickListener implements View.OnClickListener {
    
    final MessageViewActivity activity;

    MessageViewNaviDismissClickListener(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.popWindowNavi.dismiss();
    }

}
