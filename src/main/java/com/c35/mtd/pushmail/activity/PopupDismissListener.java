/*
 * When the popup is dismissed, stores true under navi_messageview_onscroll_is_shown in the given
 * preferences.
 */
package com.c35.mtd.pushmail.activity;

import android.content.SharedPreferences;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
    
    final MessageViewActivity activity;
    private final SharedPreferences preferences;

    PopupDismissListener(MessageViewActivity activity, SharedPreferences sPreferences) {
        super();
        this.activity = activity;
        this.preferences = sPreferences;
    }
    
    @Override
    public final void onDismiss() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean("navi_messageview_onscroll_is_shown", true);
        // commit writes synchronously, and its success result is ignored.
        editor.commit();
    }
}
