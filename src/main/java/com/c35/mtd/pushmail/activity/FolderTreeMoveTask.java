/*
 * Moves mail to tarFolderId in the background for FolderTreeActivity. Then, on the main thread, it
 * shows a success or failure toast, dismisses the progress dialog, finishes the activity and
 * removes it from the activity stack.
 */
package com.c35.mtd.pushmail.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class FolderTreeMoveTask extends AsyncTask<Object, Object, Object> {
    final FolderTreeActivity activity;

    FolderTreeMoveTask(FolderTreeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Boolean doInBackground(Object... params) {
        boolean result = false;
        // 移动单封邮件
        if (!TextUtils.isEmpty(activity.mailUid)) {
            result = activity.mController.moveMessage(EmailApplication.getCurrentAccount(), activity.srcFolderId, activity.tarFolderId, activity.mailUid);

        } else if (activity.mailIds != null) {
            // 移动多封邮件
            Set<Long> plist = new HashSet<Long>();
            for (Iterator<String> it = activity.mailIds.iterator(); it.hasNext();) {
                String id = (String) it.next();
                // Ids are parsed as longs and duplicates collapse in the set; a non-numeric id
                // throws NumberFormatException on the background thread.
                plist.add(Long.valueOf(id));
            }
            result = activity.mController.moveMessages(EmailApplication.getCurrentAccount(), activity.srcFolderId, activity.tarFolderId, plist);
        }

        return result;
    }

    @Override
    protected final void onPostExecute(Object result0) {
        Boolean result = (Boolean) result0;
        super.onPostExecute(result);
        if (result) {
            MailToast.makeText(R.string.move_mail_success, Toast.LENGTH_LONG).show();
        } else {
            MailToast.makeText(R.string.move_mail_fail, Toast.LENGTH_LONG).show();
        }

        // mpDialog must exist by the time the task finishes.
        activity.mpDialog.dismiss();
        activity.finish();
        ActivityStackManager.getInstance().popActivity(activity);
    }
}
