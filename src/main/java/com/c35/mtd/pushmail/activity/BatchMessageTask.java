/*
 * Applies one operation to a set of message ids in the background, optionally behind a
 * non-cancelable progress dialog, then refreshes the message list. onPreExecute shows the dialog
 * unless quiet is set. doInBackground walks the id set and calls the list's controller in chunks
 * while publishing a running count, and onProgressUpdate moves the bar. onPostExecute dismisses
 * the dialog, toasts for delete or restore, and reloads the list. Code 11 opens the folder tree
 * instead of calling the controller, and after a run without an exception the caller's id set is
 * left empty.
 */
package com.c35.mtd.pushmail.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.util.MailToast;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class BatchMessageTask extends AsyncTask {
    private ProgressDialog progressDialog;
    private Context context;
    private int operation;
    /**
     * When true no dialog is created, and every use of progressDialog in this class checks this
     * flag first.
     */
    private boolean quiet = false;

    final MessageList messageList;
    
    public BatchMessageTask(MessageList messageList, Context context, int operation, boolean quiet) {
        super();
        this.messageList = messageList;
        this.context = context;
        this.operation = operation;
        this.quiet = quiet;
    }

    /**
     * Returns how many ids were processed; only args[0] is read. Any exception is logged and the
     * count reached so far is returned.
     */
    private Integer runBatchOperation(Set<Long>... args) {
        int i = 0;
        try {
            if (!quiet) {
                progressDialog.setMax(args[i].size());
            }

            int j = 0;
            HashSet<Long> selected = new HashSet<Long>();
            Set<Long> ids = args[0];
            
            // 11: move to another folder
            if (operation == 11) {
                Boolean isSupport = AccountUtil.isSupportRequest("partOfCommitSyn", EmailApplication.getCurrentAccount());
                if(isSupport != null && isSupport) {
                    // Moving is handed to the folder tree screen with the whole id set, so no
                    // progress is published and the returned count stays 0.
                    FolderTreeActivity.actionFolderTree(this.context, ids, messageList.mFolderId);
                } else {
                    AccountUtil.nosupportRequestToast();
                }
            } else {
            	// batch size is at least 10
            	int threshold = ids.size() / 10 + 1;
            	if (threshold < 10) {
            		threshold = 10;
            	}
	            Iterator<Long> iterator = ids.iterator();
	            while (iterator.hasNext()) {
	                selected.add(iterator.next());
	                j++;
	                i++;
	                // A chunk is sent when it fills or at the last id, so 25 ids with a chunk size
	                // of 10 produce calls of 10, 10 and 5.
	                if ((j == threshold) || (i == ids.size())) {
	                    // An unknown operation code sends nothing but still clears the chunk and
	                    // counts progress.
	                    switch (operation) {
	                    case 1: // delete
	                        messageList.mController.deleteMessages(EmailApplication.getCurrentAccount(), messageList.mFolderId, selected);
	                        break;
	                    case 2: // restore
	                        messageList.mController.restoreMessages(EmailApplication.getCurrentAccount(), messageList.mFolderId, selected);
	                        break;
	                    case 3: // mark as read
	                        messageList.mController.setRead(EmailApplication.getCurrentAccount(), messageList.mFolderId, selected, true);
	                        break;
	                    case 4: // mark as unread
	                        messageList.mController.setRead(EmailApplication.getCurrentAccount(), messageList.mFolderId, selected, false);
	                        break;
	                    case 5: // flag
	                        messageList.mController.setFavorite(EmailApplication.getCurrentAccount(), messageList.mFolderId, selected, true);
	                        break;
	                    case 6: // unflag
	                        messageList.mController.setFavorite(EmailApplication.getCurrentAccount(), messageList.mFolderId, selected, false);
	                    	break;
	                    }
	                    j = 0;
	                    selected.clear();
	                }
	                // Progress is published once per id, not once per chunk.
	                publishProgress(new Integer[] { i });
	            }
            }
            selected.clear();
            // Clears the set the caller passed in, not a copy.
            ids.clear();
        } catch (Exception e) {
        	Debug.e("MessageList", "failfast_AA", e);
        }
        return i;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Copies the Object array into a Set array so the varargs method can take it.
        return runBatchOperation(java.util.Arrays.copyOf(params, params.length, Set[].class));
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer integer = (Integer)result;
        if (!quiet) {
            progressDialog.dismiss();
        }
        switch(operation) {
        case 1: // delete
            if (!quiet) {
                MailToast.makeText(R.string.deletemessage_group_toast, 1).show();
            }
            // If the processed count differs from the adapter's real count, the list reloads with
            // the negated count; if they are equal, it reloads with the account's receive limit.
            if (messageList.mAdapter.getRealCount() != integer) {
            	messageList.onLoadLocalMessages(-integer);
            } else {
            	messageList.onLoadLocalMessages(EmailApplication.getCurrentAccount().getRecvMailLimit());
            }
            break;
        case 2: // restore
        	// Unlike delete, the restore toast is shown even in quiet mode.
        	MailToast.makeText(R.string.restore_message_group_toast, 1).show();
        	if (messageList.mAdapter.getRealCount() != integer) {
            	messageList.onLoadLocalMessages(-integer);
            } else {
            	messageList.onLoadLocalMessages(EmailApplication.getCurrentAccount().getRecvMailLimit());
            }
            break;
        case 6: // unflag
            // In the multiFolders view the selection is cleared and the list reloads locally;
            // other folders reload through the handler.
            if (messageList.mFolderId.equals("multiFolders")) {
                messageList.mAdapter.getSelectedSet().clear();
                messageList.onLoadLocalMessages(-integer);
            } else{
                MessageList.mHandler.getMessages();
            }
            break;
        default:
        	MessageList.mHandler.getMessages();
            break;
        }

        messageList.updateWidget = true;
        super.onPostExecute(result);
    }

    @Override
    protected final void onPreExecute() {
        if (!quiet) {
            this.progressDialog = new ProgressDialog(this.context);
            this.progressDialog.setTitle(R.string.batch_dialog_title);
            this.progressDialog.setMessage(this.messageList.getString(R.string.batch_dialog_message));
            // Style 1 is the horizontal bar, so setMax and setProgress show the count of ids.
            this.progressDialog.setProgressStyle(1);
            this.progressDialog.setCancelable(false);
            // Lets the dialog consume the first search key press.
            this.progressDialog.setOnKeyListener(new ProgressDialogKeyListener(this));
            this.progressDialog.show();
        }
        messageList.updateWidget = true;
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Object[] value) {
        Integer[] integer = (Integer[])value;
        if (!quiet) {
            this.progressDialog.setProgress(integer[0].intValue());
        }
        super.onProgressUpdate(integer);
    }
}
