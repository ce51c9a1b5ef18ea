package com.c35.mtd.pushmail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.Set;

/**
 * Applies one operation to each selected uid in the background. 1 deletes locally, 3/4 mark
 * read/unread and 5/6 set/clear favorite. Any other type only advances progress.
 */
final class BatchOperationTask extends AsyncTask {
	private ProgressDialog progressDialog;

	private Context context;

    private int operationType;

	final SearchActivity activity;

    public BatchOperationTask(final SearchActivity activity, final Context context, final int type) {
        this.activity = activity;
        this.context = context;
        operationType = type;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		// params[0] must be a Set of uid strings. It is cleared after the loop, so the caller's
		// selection is emptied.
		final Set selectedMessages = (Set) params[0];
		progressDialog.setMax(selectedMessages.size());
		int progress = 0;
		for (String uid : (Set<String>) selectedMessages) {
			progress++;
            switch (operationType) {
				case 3:
					activity.mController.setReadFlag(EmailApplication.getCurrentAccount(), uid, true);
					break;
				case 4:
					activity.mController.setReadFlag(EmailApplication.getCurrentAccount(), uid, false);
					break;
				case 1:
					activity.mController.deleteLocalMessage(EmailApplication.getCurrentAccount(), uid);
					break;
				case 5:
					activity.mController.setFavorite(EmailApplication.getCurrentAccount(), uid, true);
					break;
				case 6:
					activity.mController.setFavorite(EmailApplication.getCurrentAccount(), uid, false);
					break;
				default:
					break;
			}
			// Progress counts handled items: the third of five uids publishes 3 against a max of
			// 5.
			publishProgress(new Integer[]{progress});
		}
		selectedMessages.clear();

		return progress;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		progressDialog.dismiss();
		final Integer total = (Integer) result;

        // Every type resets the selection and refreshes the list; deletion also shows a long
        // toast.
        switch (operationType) {
			case 1:
                MailToast.makeText(R.string.delete, 1).show();

				activity.mAdapter.markAllSelected(false);
				activity.mAdapter.showMultiPanel(false);
				try {
					activity.mAdapter.changeData();
				} catch (MessagingException e) {
					Debug.e("BaseActivity", "failfast_AA", e);
				}
				activity.mAdapter.updateFooterBar();
				break;
			default:
				activity.mAdapter.markAllSelected(false);
				activity.mAdapter.showMultiPanel(false);
				try {
					activity.mAdapter.changeData();
				} catch (MessagingException e) {
					Debug.e("BaseActivity", "failfast_AA", e);
				}
				activity.mAdapter.updateFooterBar();
				break;
		}

		super.onPostExecute(result);
	}

	@Override
	protected final void onPreExecute() {
		// Built here on the UI thread before doInBackground reads it. It cannot be cancelled while
		// the batch runs.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(R.string.email_deleting);
		progressDialog.setMessage(activity.getString(R.string.deleting_mails));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		progressDialog.setOnKeyListener(new BatchProgressKeyListener(this));
		progressDialog.show();

		super.onPreExecute();
	}

	@Override
	protected final void onProgressUpdate(final Object... values) {
		final Integer[] args = (Integer[]) values;
		progressDialog.setProgress(args[0]);
		super.onProgressUpdate(args);
	}
}
