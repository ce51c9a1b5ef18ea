/*
 * Loads an attachment preview into the activity's web view in three steps. Before the task runs,
 * the bundled loading page is shown. In the background, the controller turns the mail id,
 * attachment id, cid and compressed file name into a page address. Back on the main thread, that
 * address is loaded, or an error string closes the screen.
 */
package com.c35.mtd.pushmail.activity;

import android.os.AsyncTask;
import android.view.MotionEvent;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.util.MailToast;

/**
 * HTML查看器网页加载器，此加载器会显示初始化页面。
 * 
 */
final class FilePreviewLoadTask extends AsyncTask<Object, Object, Object> {
    final FilePreviewActivity activity;

    FilePreviewLoadTask(FilePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final String doInBackground(Object... params) {
        // 加载html网页
        String fileViewByHtml = activity.mController.fileViewByHtml(activity.mailId, activity.attachId, activity.cid, activity.compressFileName);
        // Any returned string that does not start with the error prefix is passed to loadUrl as an
        // address.
        return fileViewByHtml;
    }

    @Override
    protected final void onPostExecute(Object result0) {
        String result = (String) result0;
        super.onPostExecute(result);
        // Error results start with the exact, case-sensitive prefix "faild:"; the whole string,
        // prefix included, is shown as a long toast before the activity finishes.
        if (result.startsWith("faild:")) {
            MailToast.makeText(result, Toast.LENGTH_LONG).show();
            activity.finish();
        } else {
            try {
                // 显示网页
                activity.file.loadUrl(result);
                // A second after the load starts, a synthetic down, move, up touch sequence is sent
                // to the web view; the main thread runs on meanwhile. Any exception is only logged.
                activity.file.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            // All three calls reuse the same static event object,
                            // FilePreviewActivity.me; only its action changes, so the coordinates
                            // are whatever that object already holds.
                            FilePreviewActivity.me.setAction(MotionEvent.ACTION_DOWN);
                            activity.file.onTouchEvent(FilePreviewActivity.me);
                            FilePreviewActivity.me.setAction(MotionEvent.ACTION_MOVE);
                            activity.file.onTouchEvent(FilePreviewActivity.me);
                            FilePreviewActivity.me.setAction(MotionEvent.ACTION_UP);
                            activity.file.onTouchEvent(FilePreviewActivity.me);
                        } catch (Exception e) {
                            Debug.w("FilePreviewActivity", "failfast_AA", e);
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                Debug.w("FilePreviewActivity", "failfast_AA", e);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // 显示初始化页面
        activity.file.loadUrl("file:///android_asset/loading.html");
    }
}
