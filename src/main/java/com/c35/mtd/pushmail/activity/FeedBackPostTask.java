/*
 * Sends the feedback form off the UI thread by passing the activity's nameValues to executePost.
 * Back on the UI thread, success shows a sent toast and finishes the activity, while failure shows
 * a failure toast and keeps the activity open.
 */
package com.c35.mtd.pushmail.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.util.MailToast;

final class FeedBackPostTask extends AsyncTask<Object, Object, Boolean> {

	final FeedBack activity;
	
	FeedBackPostTask(FeedBack activity) {
		this.activity = activity;
	}
	
	@Override
	protected Boolean doInBackground(Object... params) {
		return activity.executePost(activity.nameValues);
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
        if(result){
            MailToast.makeText(R.string.feedback_sent, Toast.LENGTH_SHORT).show();
            activity.finish();
        }else{
            MailToast.makeText(R.string.feedback_failed, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
	}
}
