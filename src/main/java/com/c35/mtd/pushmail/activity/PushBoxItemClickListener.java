/*
 * Handles a tap on a row of the push box list. The tapped uid is removed from the current
 * account's pending push uids and saved. The message then opens in the .Sent viewer if the
 * controller has it, or a toast appears instead. Finally the row is removed from the adapter, with
 * the empty-state image shown when the list becomes empty and hidden otherwise.
 */
package com.c35.mtd.pushmail.activity;

import android.view.View;
import android.widget.AdapterView;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.List;

final class PushBoxItemClickListener implements AdapterView.OnItemClickListener {
    PushBoxItemClickListener(MessageList list) {
        messageList = list;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            List pushUids = EmailApplication.pushBoxMap.get(EmailApplication.getCurrentAccount().getEmail());
            // The same position indexes both getuids() and getList(), so the two lists must stay
            // in step.
            String uid = (String) messageList.adapter.getuids().get(position);
            // the opened message is no longer a pending push message
            if (pushUids != null && pushUids.contains(uid)) {
                pushUids.remove(uid);
                EmailApplication.update_push_uids(EmailApplication.getCurrentAccount(), pushUids);
            }
            if (messageList.mController.hasThisMessageMC(EmailApplication.getCurrentAccount(), uid)) {
                MessageViewActivity.actionView(messageList.mContext, ".Sent", uid, messageList.adapter.getuids(),
                        ".Sent");
            } else {
                MailToast.makeText(R.string.push_mail_not_local, 0).show();
            }
            // The row is removed whether or not the message was local.
            messageList.adapter.getList().remove(position);
            messageList.adapter.notifyDataSetChanged();
            if (messageList.adapter.getList().isEmpty()) {
                messageList.imgNullWaterPic.setVisibility(0);
            } else {
                messageList.imgNullWaterPic.setVisibility(8);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving the list in whatever state it
            // reached.
            Debug.e("MessageList", "failfast_AA", e);
        }
    }

    final MessageList messageList;
}
