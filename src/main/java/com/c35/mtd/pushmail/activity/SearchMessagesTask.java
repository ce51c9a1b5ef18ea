/*
 * Loads one page of 20 search results off the UI thread and merges it into SearchActivity's
 * adapter. doInBackground reads the activity's type, keyword, range, index and history flag; type
 * 1 queries the server's inbox, any other type queries local storage. onPostExecute advances
 * mIndex, resets the footer and shows an error or no-data toast.
 */
package com.c35.mtd.pushmail.activity;

import android.os.AsyncTask;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.List;

final class SearchMessagesTask extends AsyncTask {
	final SearchActivity activity;

	SearchMessagesTask(final SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		List<C35Message> messages;
		if (activity.mSearchType == 1) {
			Debug.v("BaseActivity", "从服务器搜索" + activity.mSearchRange);

			messages = activity.mController.searchMessagesFromServer(EmailApplication.getCurrentAccount(), "inbox",
					activity.mKeyWord, activity.mSearchRange, activity.mIndex + 1, 20, activity.mIfSaveHistory);// 因为服务器上索引页从1开始
		} else {
			Debug.v("BaseActivity", "从本地搜索" + activity.mSearchRange);

			messages = activity.mController.searchMessagesFromLocal(EmailApplication.getCurrentAccount(), activity.mKeyWord,
					activity.mSearchRange, activity.mIndex, 20, activity.mIfSaveHistory);
		}

		return messages;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		final List<C35Message> messages = (List<C35Message>) result;
		// The index advances only when the result is not null.
		if (messages != null) {
			activity.mIndex++;// 更改索引 下次从下一页加载

			activity.mAdapter.addOrUpdateMessages(messages);
		}
		// The footer is reset on success and failure alike; a null result then shows the error
		// toast and returns before the base call.
		activity.updateFooterView(false);

		if (messages == null) {

			MailToast.makeText(activity.getString(R.string.account_setup_smtp_error), 1)
					.show();

			return;

		} else if (messages.size() == 0 && activity.mAdapter.getMessages().size() == 0) {
			MailToast.makeText(R.string.notice_search_no_data, 1).show();
		}

		super.onPostExecute(result);
	}

}
