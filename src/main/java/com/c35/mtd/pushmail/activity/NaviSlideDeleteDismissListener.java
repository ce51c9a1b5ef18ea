/*
 * When the slide-delete guide popup is dismissed, stores a preference flag marking it as shown,
 * resets NAVI_SHOWING_ID to -1 and then asks the list to show navigation popup 0.
 */
package com.c35.mtd.pushmail.activity;

import android.content.SharedPreferences;
import android.widget.PopupWindow;

final class NaviSlideDeleteDismissListener implements PopupWindow.OnDismissListener {
    NaviSlideDeleteDismissListener(MessageList list, SharedPreferences prefs) {
        messageList = list;
        preferences = prefs;
    }

    public final void onDismiss() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("navi_messagelist_slidedelete_is_shown", true);
        editor.commit();
        messageList.NAVI_SHOWING_ID = -1;
        // Called only after the id is reset to -1.
        messageList.showNaviPopWindow(0);
    }

    final MessageList messageList;
    private final SharedPreferences preferences;
}
