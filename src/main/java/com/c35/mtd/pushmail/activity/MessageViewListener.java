/*
 * Receives body-load results for the message view. A loaded body clears the retry and failure
 * flags, marks the message as having a body and reloads its content. A failed load with code 313
 * shows a not-exists dialog. Any other failure flags the message for retry and posts what 1208 to
 * the handler, with the uid and a string id for the error.
 */
package com.c35.mtd.pushmail.activity;

import android.os.Message;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.util.C35MailMessageUtil;

final class MessageViewListener extends MessagingListener {
    
    final MessageViewActivity activity;
    
    MessageViewListener(MessageViewActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void loadAndShowMessageBodyForView(Account account, String uid,
            C35Message c35message) {
        Debug.v("MessageViewActivity", "loadAndShowMessageBodyForView->uid = "+uid);
        // With no adapter there is nothing to update, so the result is dropped.
        if (activity.mAdapter == null) {
            return;
        }
        activity.mAdapter.getMessage(uid).setNeedRetry(false);
        activity.mAdapter.getMessage(uid).setLoadFailed(false);
        activity.mAdapter.getMessage(uid).setHasBody(true);
        activity.mHandler.initContent(uid);
    }

    @Override
    public final void loadRemoteMessageForViewFailed(Account account, String uid,
            Exception exception, C35Message c35message) {
        Debug.d("MessageViewActivity", "loadRemoteMessageForViewFailed  "+exception);
        // 313: the message no longer exists on the server
        if ((exception instanceof MessagingException)
                && ((MessagingException) exception).getExceptionType() == 313) {
            // The dialog runs through runOnUiThread, so it is built on the UI thread whatever
            // thread delivers this callback; no message flags change in this case.
            activity.runOnUiThread(new ShowDialogRunnable(this));
            return;
        } else if (activity.mAdapter == null) {
            return;
        } else {
            int format = C35MailMessageUtil.getIdForMessageException(exception);
            Message msgs = new Message();
            msgs.what = 1208;
            activity.mAdapter.getMessage(uid).setNeedRetry(true);
            activity.mAdapter.getMessage(uid).setLoadFailed(true);
            msgs.obj = uid;
            // arg1 carries the string resource id chosen for this exception.
            msgs.arg1 = format;
            activity.mHandler.sendMessage(msgs);
        }
    }
}
