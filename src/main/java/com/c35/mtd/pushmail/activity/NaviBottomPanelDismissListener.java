/*
 * When the bottom-panel guide popup is dismissed, stores a preference flag marking it as shown and
 * resets the list's NAVI_SHOWING_ID to -1.
 */
package com.c35.mtd.pushmail.activity;

import android.content.SharedPreferences;
import android.widget.PopupWindow;

final class NaviBottomPanelDismissListener implements PopupWindow.OnDismissListener {
    NaviBottomPanelDismissListener(MessageList list, SharedPreferences prefs) {
        messageList = list;
        preferences = prefs;
    }

    public final void onDismiss() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("navi_messagelist_bottompannel_is_shown", true);
        // commit writes the flag synchronously before the id is reset.
        editor.commit();
        messageList.NAVI_SHOWING_ID = -1;
    }

    final MessageList messageList;
    private final SharedPreferences preferences;
}
