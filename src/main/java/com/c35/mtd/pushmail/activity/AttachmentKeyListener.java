/*
 * Key listener for AttachmentListActivity that logs every key it sees, only logs the menu key, and
 * uses the back key to close the activity's filter popup window when it is showing.
 */
package com.c35.mtd.pushmail.activity;

import android.view.KeyEvent;
import android.view.View;

import com.c35.mtd.pushmail.Debug;

final class AttachmentKeyListener implements View.OnKeyListener {
	final AttachmentListActivity activity;

    AttachmentKeyListener(final AttachmentListActivity activity) {
        this.activity = activity;
    }

    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		Debug.i("AttachmentListActivity", "popupWindow != null ______________ popupWindow.isShowing()");
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Debug.i("AttachmentListActivity", "popupWindow != null ______________ showmenu");
		}
        // The down and up events of a first back press both have a repeat count of 0, so both are
        // consumed and back never reaches the activity, open popup or not; repeats of a held key
        // return false.
        if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0) {
            if ((activity.mPopWindowFliter != null && activity.mPopWindowFliter.isShowing())) {
                activity.mPopWindowFliter.dismiss();
            }
            return true; // always eat it!
        }
		return false;
	}
}
