/*
 * When the box guide popup is dismissed, stores a preference flag marking it as shown and resets
 * the list's NAVI_SHOWING_ID to -1, so no guide counts as showing.
 */
package com.c35.mtd.pushmail.activity;

import android.content.SharedPreferences;
import android.widget.PopupWindow;

final class NaviBoxDismissListener implements PopupWindow.OnDismissListener {
    NaviBoxDismissListener(MessageList list, SharedPreferences prefs) {
        messageList = list;
        preferences = prefs;
    }

    public final void onDismiss() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("navi_messagelist_box_is_shown", true);
        editor.commit();
        messageList.NAVI_SHOWING_ID = -1;
    }

    final MessageList messageList;
    private final SharedPreferences preferences;
}
