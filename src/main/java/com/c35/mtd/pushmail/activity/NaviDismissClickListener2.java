package com.c35.mtd.pushmail.activity;

import android.view.View;

final class NaviDismissClickListener2 implements View.OnClickListener {
    
    final MessageViewActivity activity;

    NaviDismissClickListener2(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.popWindowNavi.dismiss();
    }

}
