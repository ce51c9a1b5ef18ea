/*
 * AsyncTask that grows the message list for the active filter. In the background it runs a larger
 * local query; on the UI thread it swaps the cursor into the list adapter, then refreshes the
 * panel and title. When asked to load more, it falls back to a server fetch chosen by folder.
 * Filter 0 sizes the query from the adapter's total count plus the account's receive limit, and
 * filters 1 to 4 use their own filtered count plus the count passed to execute. loadedCount and
 * targetCount are written in doInBackground and read in onPostExecute to decide whether the server
 * must be asked.
 */
package com.c35.mtd.pushmail.activity;

import android.database.Cursor;
import android.os.AsyncTask;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.util.StoreDirectory;

import java.util.ArrayList;
import java.util.List;

final class LoadMoreMessagesTask extends AsyncTask {

    final MessageList messageList;
    private MessageListAdapter adapter;
    /**
     * When true, onPreExecute updates the footer, and onPostExecute goes on to a second local
     * query and a server fetch if too few messages are shown.
     */
    private boolean loadMore;
    /**
     * Number of messages the active filter shows. Filters 1 to 4 set it before their query, and
     * every filter refreshes it in onPostExecute when the new cursor holds more rows than the
     * adapter did.
     */
    int loadedCount;
    /**
     * Number of messages the active filter should show after this load; a value above loadedCount
     * triggers the extra local query and the server fetch.
     */
    int targetCount;

    public LoadMoreMessagesTask(MessageList list, MessageListAdapter listAdapter, boolean more) {
        messageList = list;
        adapter = listAdapter;
        loadMore = more;
    }

    /**
     * params holds Integers (execute on the raw task passes them in an Object[]). Filters 1-4
     * read counts[0]; filter 0 ignores it.
     */
    protected final Object doInBackground(Object params[]) {
        Object result = null;
        // Copies the raw Object[] into an Integer[]; an element that is not an Integer would throw
        // ArrayStoreException here.
        Integer counts[] = java.util.Arrays.copyOf(params, params.length, Integer[].class);
        switch (messageList.mFilter) {
        case 0:
            int realCount = adapter.getRealCount();
            // For example, 20 rows shown and a receive limit of 20 give a target of 40.
            targetCount = realCount + EmailApplication.getCurrentAccount().getRecvMailLimit();
            int allLimit;
            // A zero or negative target is clamped to 0 before it is used as the query limit.
            if (targetCount <= 0)
                allLimit = 0;
            else
                allLimit = targetCount;
            // The last argument matches the switch case; cases 1 to 4 pass their own filter number
            // the same way.
            result = messageList.mController.loadLocalMessages(EmailApplication.getCurrentAccount(),
                                                            messageList.mFolderId, allLimit, null, 0);
            break;

        case 1:
            loadedCount = adapter.getUnreadMessagesCount();
            // For example, 8 unread shown and counts[0] of 20 give a target and limit of 28.
            targetCount = loadedCount + counts[0].intValue();
            int unreadLimit;
            if (targetCount > 0)
                unreadLimit = targetCount;
            else
                unreadLimit = 0;
            result = messageList.mController.loadLocalMessages(EmailApplication.getCurrentAccount(),
                                                            messageList.mFolderId, unreadLimit, null, 1);
            break;

        case 2:
            // Same sizing as the unread case, based on the adapter's to-me count.
            loadedCount = adapter.getToMeMessageCount();
            targetCount = loadedCount + counts[0].intValue();
            int toMeLimit;
            if (targetCount > 0)
                toMeLimit = targetCount;
            else
                toMeLimit = 0;
            result = messageList.mController.loadLocalMessages(EmailApplication.getCurrentAccount(),
                                                            messageList.mFolderId, toMeLimit, null, 2);
            break;

        case 3:
            loadedCount = adapter.getImportantMessageCount();
            targetCount = loadedCount + counts[0].intValue();
            int importantLimit;
            if (targetCount > 0)
                importantLimit = targetCount;
            else
                importantLimit = 0;
            result = messageList.mController.loadLocalMessages(EmailApplication.getCurrentAccount(),
                                                            messageList.mFolderId, importantLimit, null, 3);
            break;

        case 4:
            loadedCount = adapter.getUrgencyMessageCount();
            targetCount = loadedCount + counts[0].intValue();
            int urgencyLimit;
            if (targetCount > 0)
                urgencyLimit = targetCount;
            else
                urgencyLimit = 0;
            result = messageList.mController.loadLocalMessages(EmailApplication.getCurrentAccount(),
                                                            messageList.mFolderId, urgencyLimit, null, 4);
            break;
        }
        // Stays null when mFilter is outside 0 to 4; onPostExecute then applies no cursor.
        return result;
    }

    protected final void onPostExecute(Object obj) {
        boolean loaded;
        Cursor cursor;
        int page;
        loaded = false;
        cursor = (Cursor) obj;
        if (cursor != null && !cursor.isClosed()) {
            // The task's adapter count is compared before the swap, which tells whether this load
            // brought new rows. Only then are loadedCount and the title refreshed.
            if (cursor.getCount() > adapter.getRealCount()) {
                loaded = true;
                messageList.mAdapter.changeCursor(cursor);
                // Counts are read after changeCursor, so they reflect the new cursor.
                switch (messageList.mFilter) {
                case 0:
                    messageList.mAdapter.changeCursor(cursor);
                    loadedCount = messageList.mAdapter.getRealCount();
                    break;

                case 1:
                    loadedCount = messageList.mAdapter.getUnreadMessagesCount();
                    break;

                case 2:
                    loadedCount = messageList.mAdapter.getToMeMessageCount();
                    break;

                case 3:
                    loadedCount = messageList.mAdapter.getImportantMessageCount();
                    break;

                case 4:
                    loadedCount = messageList.mAdapter.getUrgencyMessageCount();
                    break;
                }
                messageList.updateMultiPanel();
                messageList.onUpdateTitle();
            } else {
                // With no new rows the cursor is still swapped in and the panel updated, but the
                // title and loadedCount stay as they were.
                messageList.mAdapter.changeCursor(cursor);
                messageList.updateMultiPanel();
            }
        }
        // The refreshing state is cleared whether or not a cursor arrived.
        messageList.updatePanelRefreshing(false);
        if (loadMore) {
            ArrayList<String> uids = new ArrayList<String>();
            List shownUids = messageList.mAdapter.getShowAllUids();
            String lastUid;
            // The last shown uid, or null when nothing is shown; it is passed to the sent-box sync
            // and to loadMoreMessages below.
            if (shownUids.size() == 0)
                lastUid = null;
            else
                lastUid = (String) shownUids.get(shownUids.size() - 1);
            if (targetCount > loadedCount) {
                // Still short, so the query is retried with filter 0 and a larger limit; for
                // example, real count 30, target 28 and loaded 8 give 30 + 28 + 1 - 8 = 51.
                cursor = messageList.mController.loadLocalMessages(EmailApplication.getCurrentAccount(),
                        messageList.mFolderId, messageList.mAdapter.getRealCount() + targetCount + 1 - loadedCount,
                        null, 0);
                if (cursor != null && !cursor.isClosed()) {
                    if (cursor.getCount() > messageList.mAdapter.getRealCount()) {
                        messageList.mAdapter.changeCursor(cursor);
                        messageList.updateMultiPanel();
                        messageList.onUpdateTitle();
                    } else {
                        messageList.mAdapter.changeCursor(cursor);
                        messageList.updateMultiPanel();
                    }
                }
            }
            // Collects the uid column in row order from whichever cursor is current (the second
            // query's if it ran); the sync calls below receive this list.
            if (cursor != null && !cursor.isClosed()) {
                cursor.moveToPosition(-1);
                for (; cursor.moveToNext(); uids.add(cursor.getString(cursor.getColumnIndex("uid"))));
            }
            Debug.v("MessageList", (new StringBuilder()).append("shouldShowCount").append(targetCount).append("nowShowCount").append(loadedCount)
                    .toString());
            // not enough local messages: fetch more from the server
            if (targetCount > loadedCount) {
                if (ShowNoConnectionActivity.isConnectInternet()) {
                    if (!StoreDirectory.isNoAvailableStore()) {
                        // The folder id picks the fetch: multiFolders uses synchronizeFavoriteBox,
                        // .Sent uses synchronizeSentBox, and other folders use loadMoreMessages.
                        // .outbox, .Draft and .Trash fetch nothing and set footer state 3.
                        if (messageList.mFolderId.equals("multiFolders")) {
                            // The page is one-based with integer division; for example, 45 shown
                            // uids and a receive limit of 20 give 1 + 45 / 20 = 3.
                            if (shownUids.size() == 0)
                                page = 1;
                            else
                                page = 1 + shownUids.size()
                                    / EmailApplication.getCurrentAccount().getRecvMailLimit();
                            messageList.page = page;
                            // The footer goes to state 1 only when the sync call returns true.
                            if (messageList.mController.synchronizeFavoriteBox(EmailApplication.getCurrentAccount(),
                                    messageList.mListener, null, false, uids, messageList.mAdapter.getVisibleMessages(),
                                    null, messageList.page, false)) {
                                messageList.updateFooterView(1);
                            }
                        } else if (messageList.mFolderId.equals(".Sent")) {
                            if (messageList.mController.synchronizeSentBox(EmailApplication.getCurrentAccount(),
                                    messageList.mListener, lastUid, false, uids, messageList.mAdapter.getVisibleMessages(), false)) {
                                messageList.updateFooterView(1);
                            }
                        } else if (!messageList.mFolderId.equals(".outbox") && !messageList.mFolderId.equals(".Draft")
                                && !messageList.mFolderId.equals(".Trash")) {
                            // For ordinary folders the footer is set before the fetch, whatever
                            // the fetch's outcome.
                            messageList.updateFooterView(1);
                            messageList.mController.loadMoreMessages(EmailApplication.getCurrentAccount(),
                                    messageList.mFolderId, lastUid, null, uids, messageList.mAdapter.getVisibleMessages());
                        } else if (messageList.mFolderId.equals(".Draft") || messageList.mFolderId.equals(".outbox")
                                || messageList.mFolderId.equals(".Trash")) {
                            messageList.updateFooterView(3);
                        }
                    }
                } else if (!loaded) {
                    messageList.showNoConnection();
                }
            }
        }
        super.onPostExecute(cursor);
    }

    protected final void onPreExecute() {
        // The footer changes before the background query starts, and only for load-more runs.
        if (loadMore)
            messageList.updateFooterView(1);
        super.onPreExecute();
    }
}
