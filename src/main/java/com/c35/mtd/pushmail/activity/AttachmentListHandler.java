/*
 * Updates the attachment list screen according to codes posted to it. The log tags give their
 * meaning: 1412 and 1415 close the pull view, 1414 means no network, 1411 means the list fetch
 * finished, 1413 means it finished with nothing new, 1408 means sync finished, and 1409 and 1410
 * are failures. The activity's refreshNew and loadMoreFromServer flags mark a pull refresh or a
 * footer load-more in progress. When the matching operation ends, this handler clears those flags
 * and restores the footer label and spinner. Any other code is ignored.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class AttachmentListHandler extends Handler {

    private AttachmentListHandler(AttachmentListActivity activity) {
        this.activity = activity;
    }

    AttachmentListHandler(AttachmentListActivity activity, byte marker) {
        this(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1412:
            activity.pullView.closePullView();
            Debug.v("AttachmentListActivity", "MSG_REFRESH_ATTACHMENT_LISTVIEW_HIDE_PULL_VIEW!");
            break;
        case 1414:
            MailToast.makeText(
                    activity.getString(R.string.no_network_connection),
                    Toast.LENGTH_LONG).show();
            Debug.v("AttachmentListActivity", "MSG_NO_NETWORK_CONNECTION!");
            break;
        case 1411:
            // The list is always rebuilt for the current filter. The success toast, the update
            // time and closing the pull view happen only when a pull refresh started this load.
            activity.refreshAttachmentsArray(activity.mFilter);
            if (activity.refreshNew) {
                MailToast.makeText(R.string.refresh_success,
                                Toast.LENGTH_LONG).show();
                activity.pullView.setUpdateDate(activity.mController.getLastUpdate(
                        EmailApplication.getCurrentAccount(), ".Attachments"));
                // 关闭下拉视图
                activity.pullView.closePullView();
                // Clearing the flag stops a later 1411 that was not started by a pull from
                // toasting or closing the view again.
                activity.refreshNew = false;
            }
            Debug.v("AttachmentListActivity", "MSG_GETATTACHMENTSLIST_FINISH!");
            break;
        case 1413:
            MailToast.makeText(
                    R.string.last_refresh_update,
                    Toast.LENGTH_LONG).show();
            // The same "last refresh" text is shown both as a toast and in textWater.
            activity.textWater
                    .setText(R.string.last_refresh_update);
            activity.pullView.setUpdateDate(activity.mController.getLastUpdate(
                    EmailApplication.getCurrentAccount(), ".Attachments"));
            Debug.v("AttachmentListActivity", "MSG_GETATTACHMENTSLIST_FINISH_NULL!");
            break;
        case 1408:
            // If no load-more is in progress, a success toast is shown. Otherwise the footer label
            // is restored and its spinner hidden; loadMoreFromServer itself stays set in this
            // case.
            activity.refreshedAll = true;
            if (!activity.loadMoreFromServer) {
                MailToast.makeText(
                        R.string.refresh_success,
                        Toast.LENGTH_LONG).show();
            } else {
                activity.textFooterView
                        .setText(R.string.email_list_lab);
                activity.progressFooterView.setVisibility(View.GONE);
            }
            // The list is rebuilt and the update time stamped on every sync finish, whichever
            // branch ran.
            activity.refreshAttachmentsArray(activity.mFilter);
            activity.pullView.setUpdateDate(activity.mController.getLastUpdate(
                    EmailApplication.getCurrentAccount(), ".Attachments"));
            Debug.v("AttachmentListActivity", "MSG_SYNC_ATTACHMENTSLIST_FINISH!");
            break;
        case 1415:
            activity.pullView.closePullView();
            Debug.v("AttachmentListActivity", "MSG_CLOSE_PULLVIEW!");
            break;
        // A sync failure always closes the pull view. It ends a load-more if one is running, but
        // it leaves refreshNew untouched.
        case 1410:
            MailToast.makeText(
                    R.string.last_refresh_update_fail,
                    Toast.LENGTH_LONG).show();
            activity.pullView.closePullView();
            Debug.e("AttachmentListActivity", "同步失败!");
            if (activity.loadMoreFromServer) {
                activity.loadMoreFromServer = false;
                activity.textFooterView
                        .setText(R.string.email_list_lab);
                activity.progressFooterView.setVisibility(View.GONE);
            }
            Debug.v("AttachmentListActivity", "MSG_SYNC_ATTACHMENTSLIST_FAILD!");
            break;
        case 1409:
            MailToast.makeText(
                    R.string.last_refresh_update_fail,
                    Toast.LENGTH_LONG).show();
            activity.textWater
                    .setText(R.string.last_refresh_update_fail);
            // For a fetch failure, the pull view closes only when a pull refresh is in progress,
            // unlike the sync-failure case, which always closes it.
            if (activity.refreshNew) {
                activity.pullView.closePullView();
                activity.refreshNew = false;
            }
            if (activity.loadMoreFromServer) {
                activity.loadMoreFromServer = false;
                activity.textFooterView
                        .setText(R.string.email_list_lab);
                activity.progressFooterView.setVisibility(View.GONE);
            }
            Debug.v("AttachmentListActivity", "MSG_GETATTACHMENTSLIST_FAILD!");
            break;
        }
    }

    /** 此类所属的activity */
    final AttachmentListActivity activity;
}
