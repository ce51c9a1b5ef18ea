/*
 * Binds the rows of a message cursor to swipeable list item views for the MessageList screen, and
 * can layer a filter over those rows. When the screen's mFilter is nonzero, refreshPositionMap
 * fills positions with the cursor rows that pass the filter, and getCount, getItem and getView
 * translate each visible index through that list. changeCursor runs the refresh sequence: it
 * groups rows by day for date headers, swaps the cursor, rebuilds the position map, drops stale
 * selections and updates the title. Selected rows are kept as row ids in mChecked. Most methods
 * read or write fields of the owning MessageList directly, such as its filter, folder id, date
 * header map and send-state flags.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.beans.MessageReadInfo;
import com.c35.mtd.pushmail.beans.QuickEmailInfo;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.view.EllipsizeTextView;
import com.c35.mtd.pushmail.view.MessageListItemView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MessageListAdapter extends CursorAdapter {

    /**
     * Column indexes into each cursor row. Values are read by position, so the query behind this
     * adapter must return its columns in exactly this order. Several methods use the literals 0,
     * 1, 3, 5 and 7, which equal COLUMN_ID, COLUMN_UID, COLUMN_DATE, COLUMN_READ_FLAG and
     * COLUMN_FAVORITE.
     */
    private static final int COLUMN_ID = 0;

    private static final int COLUMN_UID = 1;

    private static final int COLUMN_SUBJECT = 2;

    private static final int COLUMN_DATE = 3;

    private static final int COLUMN_SENDER = 4;

    private static final int COLUMN_READ_FLAG = 5;

    private static final int COLUMN_ATTACHMENT_COUNT = 6;

    private static final int COLUMN_FAVORITE = 7;

    private static final int COLUMN_PREVIEW = 8;

    private static final int COLUMN_TO = 9;

    private static final int COLUMN_STATE = 10;

    private static final int COLUMN_TOLIST = 11;

    private static final int COLUMN_CCLIST = 12;

    private static final int COLUMN_BCCLIST = 13;

    private static final int COLUMN_IMPORTANT = 14;

    private static final int COLUMN_PRIORITY = 15;

    private static final int COLUMN_READERLIST = 16;

    private static final int COLUMN_READER_COUNT = 17;

    /**
     * Written by every newView call, so it holds whichever row view was inflated last.
     */
    private View view;

    /**
     * The owning screen. Its filter code, folder id, date header map and sending flags steer both
     * binding and counting.
     */
    final MessageList messageList;

    /**
     * Ids of the selected rows, as returned by getItemId. They persist across cursor changes, and
     * refreshChecked prunes ids whose rows are no longer shown by comparing them with column 0.
     */
    Set<Long> mChecked = Collections.synchronizedSet(new HashSet<Long>());

    // 过滤的点击事件时，有必要记录过滤后的position与原始position的对应（映射）关系

    List<Integer> positions = Collections
            .synchronizedList(new ArrayList<Integer>());

    /**
     * All row icons are loaded once here and shared by every bound row, instead of being fetched
     * again per bind.
     */
    private Drawable mFavoriteIconOn;

    private Drawable mFavoriteIconOff;

    private Drawable mSelectedIconOn;

    private Drawable mSelectedIconOff;

    private Drawable mMailisSenddingIcon;

    private Drawable mMailSendFailIcon;

    private Drawable mMailSendWaitIco;

    /**
     * Drawn through setCompoundDrawables, which uses the drawable's own bounds, so the constructor
     * must set them or the flag would draw at zero size.
     */
    private Drawable mImportantFlag;

    /**
     * Starts with no cursor. Rows only appear once changeCursor supplies one.
     */
    MessageListAdapter(MessageList nmsgList, Context context) {
        super(context, null);
        messageList = nmsgList;
        Resources resources = context.getResources();
        mFavoriteIconOn = resources
                .getDrawable(R.drawable.navigation_send_list_orderstar_p);
        mFavoriteIconOff = resources
                .getDrawable(R.drawable.navigation_rechi_i_send_list_orderstar);
        mSelectedIconOn = resources
                .getDrawable(R.drawable.navigation_send_list_chooseflag_p);
        mSelectedIconOff = resources
                .getDrawable(R.drawable.navigation_rechi_i_send_list_chooseflag);
        mMailisSenddingIcon = resources.getDrawable(R.drawable.sending);
        mMailSendFailIcon = resources.getDrawable(R.drawable.send_failed_key);
        mMailSendWaitIco = resources.getDrawable(R.drawable.mail_send_wait_ico);
        mImportantFlag = resources
                .getDrawable(R.drawable.important_normal_or_sending);
        int screenWidth = nmsgList.getWindowManager().getDefaultDisplay()
                .getWidth();
        // The flag's bounds scale with the screen width. For a width of 720 they become left 14,
        // top 0, right 34, bottom 25, which gives a 20 by 25 pixel flag.
        mImportantFlag.setBounds((int) (screenWidth * 0.02), 0,
                (int) (screenWidth * 0.048), (int) (screenWidth * 0.035));
    }

    /**
     * Lets CursorAdapter handle the content change first, then rebuilds the filtered positions so
     * they index the refreshed rows.
     */
    final void doRequery() {
        onContentChanged();
        refreshPositionMap();
    }

    /**
     * Counts rows whose important column is 1 across the whole cursor, ignoring any filter.
     * Returns 0 when there is no usable cursor.
     */
    final int getImportantMessageCount() {
        Cursor cursor = getCursor();
        int importantCount = 0;
        if (cursor == null || cursor.isClosed()) {
            return importantCount;
        }
        // Rewinding to -1 makes the first moveToNext land on row 0. The scan leaves the cursor
        // past the end, which is harmless because CursorAdapter repositions it before each bind.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (cursor.getInt(COLUMN_IMPORTANT) == 1) {
                importantCount++;
            }
        }
        return importantCount;
    }

    /**
     * Returns the live list, not a copy, so the caller sees every later rebuild made by
     * refreshPositionMap.
     */
    final List<Integer> getPositionsList() {
        return positions;
    }

    /**
     * The raw cursor row count. Unlike getCount, it does not shrink when a filter is active.
     */
    final int getRealCount() {
        return super.getCount();
    }

    /**
     * The live selection set itself, shared with the screen.
     */
    final Set<Long> getSelectedSet() {
        return mChecked;
    }

    /**
     * Collects the uid of every cursor row in cursor order, whether or not a filter hides some of
     * them.
     */
    final List<String> getShowAllUids() {
        Cursor cursor = getCursor();
        List<String> uids = new ArrayList<String>();
        if (cursor == null || cursor.isClosed())
            return uids;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            String uid = cursor.getString(COLUMN_UID);
            uids.add(uid);
        }
        return uids;
    }

    /**
     * Converts a raw cursor row into its index in the filtered list. For example, with positions
     * [2, 5, 9], row 5 gives 1, and row 4, which is hidden, falls back to 0. With no filter the
     * row is returned unchanged.
     */
    final int getShowingListItemPositionByItemId(int itemId) {
        int realItemId = itemId;
        if (messageList.mFilter != 0) {
            if (!positions.contains(itemId)) {
                realItemId = 0;
            } else {
                realItemId = positions.indexOf(itemId);
            }
        }
        return realItemId;
    }

    /**
     * Counts rows whose to-me column is 1 over the whole cursor.
     */
    final int getToMeMessageCount() {
        Cursor cursor = getCursor();
        int toMeCount = 0;
        if (cursor == null || cursor.isClosed()) {
            return toMeCount;
        }
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (cursor.getInt(COLUMN_TO) == 1) {
                toMeCount++;
            }
        }
        return toMeCount;
    }

    /**
     * A read flag of 0 counts as unread. Any failure while reading is logged and reported as 0.
     */
    final int getUnreadMessagesCount() {
        int unreadCount = 0;
        try {
            Cursor cursor = getCursor();
            if (cursor == null || cursor.isClosed()) {
                return unreadCount;
            }
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                if (cursor.getInt(COLUMN_READ_FLAG) == 0) {// 未读
                    unreadCount += 1;
                }
            }
            return unreadCount;
        } catch (Exception ex) {
            Debug.e("MessageList", "failfast_AA", ex);
        }
        return 0;
    }

    /**
     * The folderId argument is matched against the column constants themselves. Passing 14, 15 or
     * 9 counts unread rows that are also important, priority or to-me; for example, 15 counts
     * unread rows whose priority column is 1. Any other value counts every unread row.
     */
    final int getUnreadMessagesCountDiffrentBox(int folderId) {
        Cursor cursor = getCursor();
        int count = 0;
        if (cursor == null || cursor.isClosed()) {
            return count;
        }
        cursor.moveToPosition(-1);
        switch (folderId) {
        case COLUMN_IMPORTANT:
            while (cursor.moveToNext()) {
                if ((cursor.getInt(COLUMN_READ_FLAG) == 0)
                        && (cursor.getInt(COLUMN_IMPORTANT) == 1)) {
                    count++;
                }
            }
            break;
        case COLUMN_PRIORITY:
            while (cursor.moveToNext()) {
                if ((cursor.getInt(COLUMN_READ_FLAG) == 0)
                        && (cursor.getInt(COLUMN_PRIORITY) == 1)) {
                    count++;
                }
            }
            break;
        case COLUMN_TO:
            while (cursor.moveToNext()) {
                if ((cursor.getInt(COLUMN_READ_FLAG) == 0)
                        && (cursor.getInt(COLUMN_TO) == 1)) {
                    count++;
                }
            }
            break;
        default:
            while (cursor.moveToNext()) {
                if (cursor.getInt(COLUMN_READ_FLAG) == 0) {
                    count++;
                }
            }
            break;
        }
        return count;
    }

    /**
     * Counts rows whose priority column is 1.
     */
    final int getUrgencyMessageCount() {
        Cursor cursor = getCursor();
        int emergencyCount = 0;
        if (cursor == null || cursor.isClosed()) {
            return emergencyCount;
        }
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            if (cursor.getInt(COLUMN_PRIORITY) == 1) {
                emergencyCount++;
            }
        }
        return emergencyCount;
    }

    /**
     * Builds lightweight C35Message objects for the rows currently shown, in display order. Each
     * one carries the read flag from column 5, the value of column 7 as its important flag, and
     * the uid as its mail id.
     */
    final List<C35Message> getVisibleMessages() {
        Cursor cursor = getCursor();
        List<C35Message> visibleMessages = new ArrayList<C35Message>();
        // Called before the cursor check. It performs its own null check, so an unusable cursor
        // just gives an empty list.
        List<String> visibleUids = getVisibleUids();
        if (cursor == null || cursor.isClosed())
            return visibleMessages;
        cursor.moveToPosition(-1);
        if (messageList.mFilter != 0) {
            int size = positions.size();
            for (int i = 0; i < size; i++) {
                // In filtered mode, only the rows listed in positions are visited, in ascending
                // cursor order.
                cursor.moveToPosition(positions.get(i));
                String uidtemp = new String();
                boolean find = false;
                // Each row's uid is looked up in the visible uid list, and the match is removed
                // afterwards. A uid that appears twice is therefore consumed once per row.
                for (String uid : visibleUids) {
                    if (cursor.getString(1).equals(uid)) {
                        uidtemp = uid;
                        find = true;
                        break;
                    }
                }
                if (find) {
                    C35Message message = new C35Message();
                    message.setRead(cursor.getInt(5));
                    message.setImportantFlag(cursor.getInt(7));
                    message.setMailId(cursor.getString(1));
                    visibleMessages.add(message);
                    visibleUids.remove(uidtemp);
                }
            }
            return visibleMessages;
        }
        while (cursor.moveToNext()) {
            String uidtemp = new String();
            boolean find = false;
            for (String uid : visibleUids) {
                if (cursor.getString(1).equals(uid)) {
                    uidtemp = uid;
                    find = true;
                    break;
                }
            }
            if (find) {
                C35Message message = new C35Message();
                message.setRead(cursor.getInt(5));
                message.setImportantFlag(cursor.getInt(7));
                message.setMailId(cursor.getString(1));
                visibleMessages.add(message);

                visibleUids.remove(uidtemp);
            }
        }
        return visibleMessages;
    }

    /**
     * Maps a visible index to a raw cursor row. With positions [2, 5, 9], index 1 gives row 5, and
     * an out-of-range index such as 3 gives row 0. With no filter the index is already a cursor
     * row.
     */
    private int getVisiblePosition(int position) {
        int realPostion = position;
        if (messageList.mFilter != 0) {
            if (position < 0 || position >= positions.size()) {
                realPostion = 0;
            } else {
                realPostion = positions.get(position);
            }
        }
        return realPostion;
    }

    /**
     * Returns the uids of the visible rows: the rows listed in positions when filtering, otherwise
     * every row.
     */
    final List<String> getVisibleUids() {
        Cursor cursor = getCursor();
        List<String> Uids = new ArrayList<String>();
        if (cursor == null || cursor.isClosed())
            return Uids;
        cursor.moveToPosition(-1);
        if (messageList.mFilter != 0) {
            int size = positions.size();
            for (int i = 0; i < size; i++) {
                cursor.moveToPosition(positions.get(i));
                String uidtemp = cursor.getString(1);
                Uids.add(uidtemp);
            }
            return Uids;
        }
        while (cursor.moveToNext()) {
            String uidtemp = cursor.getString(1);
            Uids.add(uidtemp);
        }
        return Uids;
    }

    /**
     * Rebuilds the day-to-uid map that bindView uses to decide which row shows a date header. Each
     * formatted day keeps the uid of its first row in cursor order, so rows dated d1, d1, d2 give
     * {d1: uid of row 0, d2: uid of row 2}.
     */
    private void mailDateGroup(Cursor Cursor) {

        // The do-while reads the current row before testing moveToNext, so the cursor must hold at
        // least one row. changeCursor only calls this method for a non-empty cursor.
        Cursor.moveToFirst();

        // The map is replaced as a whole, so headers keyed by the previous cursor's rows
        // disappear.
        messageList.mShowDateItemMap = new HashMap<String, String>();
        Date date;
        String keyDate;
        do {
            date = new Date(Cursor.getLong(3));
            keyDate = EmailApplication.DataFormatENYYMMDD.format(date);

            // Only the first uid seen for a day is stored, so later rows on the same day never
            // take over the header.
            if (messageList.mShowDateItemMap.get(keyDate) == null) {
                messageList.mShowDateItemMap.put(keyDate, Cursor.getString(1));
            }
        } while (Cursor.moveToNext());
    }

    /**
     * Clears the selection first, so passing false simply deselects everything. Returns the number
     * of selected rows, which is 0 after clearing, or whatever was added before a logged failure.
     */
    final int markAllSelected(boolean selected) {
        mChecked.clear();
        try {
            if (selected) {
                if (messageList.mFilter != 0) {
                    // getItemId works on raw cursor rows, so each visible index is mapped through
                    // positions before it is turned into an id.
                    for (int i = 0; i < getCount(); i++) {
                        mChecked.add(getItemId(getVisiblePosition(i)));
                    }
                } else {
                    for (int i = 0; i < getCount(); i++) {
                        mChecked.add(getItemId(i));
                    }
                }
            }
            // Redraws every row so its check icon and background match the new selection.
            notifyDataSetChanged();
        } catch (Exception ex) {
            Debug.e("MessageList", "failfast_AA", ex);
        }

        return mChecked.size();
    }

    /**
     * Drops selected ids whose rows are not currently shown, then refreshes the footer and the
     * check-all control. Each remaining id costs one scan of the visible rows.
     */
    final void refreshChecked() {
        Cursor cursor = getCursor();
        if (mChecked.size() != 0 && cursor != null && !cursor.isClosed()) {
            for (Iterator<Long> iterator = mChecked.iterator(); iterator
                    .hasNext();) {
                // The cursor is rewound for each id so the unfiltered scan always starts at row 0.
                cursor.moveToPosition(-1);
                Long id = iterator.next();
                boolean checkedOut = true;
                if (messageList.mFilter != 0) {
                    int size = positions.size();
                    for (int i = 0; i < size; i++) {
                        cursor.moveToPosition(positions.get(i));
                        // The boxed id is unboxed for this comparison, so it compares values, not
                        // references.
                        if (cursor.getLong(0) == id) {
                            checkedOut = false;
                            break;
                        }
                    }
                } else {
                    while (cursor.moveToNext()) {
                        if (cursor.getLong(0) == id) {
                            checkedOut = false;
                            break;
                        }
                    }
                }
                if (checkedOut) {
                    iterator.remove();
                }
            }
        }
        // Runs even when the cursor is missing, so the footer always reflects the current
        // selection size.
        messageList.updateFooterBar();

        // The check-all state turns on as soon as any row is selected, not only when every row is.
        if (mChecked.size() > 0) {
            messageList.isCheckAll = true;
            messageList.mutilCheckAll
                    .setImageResource(R.drawable.navigation_send_list_chooseflag_p);
        } else {
            messageList.isCheckAll = false;
            messageList.mutilCheckAll
                    .setImageResource(R.drawable.navigation_rechi_i_send_list_chooseflag);
        }
    }

    /**
     * Rebuilds positions for the active filter code: 1 keeps unread rows, 2 to-me rows, 3
     * important rows and 4 priority rows. Any other nonzero code leaves the list empty, so
     * getCount reports 0.
     */
    final void refreshPositionMap() {
        try {
            // The bottom buttons and the sending flag are reset on every call, including the early
            // return below.
            messageList.refeshBottomBtns();
            messageList.bAfterSendingMsg = false;
            Cursor cursor = getCursor();
            // When no filter is set, positions keeps its old contents. Nothing reads it in that
            // mode, because getCount and the mapping methods check mFilter first.
            if (messageList.mFilter == 0
                    || cursor == null || cursor.isClosed())
                return;
            cursor.moveToPosition(-1);
            // Filled in one forward pass, so positions is always in ascending cursor order.
            positions.clear();
            switch (messageList.mFilter) {
            case 1:
                while (cursor.moveToNext()) {
                    if (cursor.getInt(COLUMN_READ_FLAG) == 0) {
                        positions.add(cursor.getPosition());
                    }
                }
                break;
            case 2:
                while (cursor.moveToNext()) {
                    if (cursor.getInt(COLUMN_TO) == 1) {
                        positions.add(cursor.getPosition());
                    }
                }
                break;
            case 3:
                while (cursor.moveToNext()) {
                    if (cursor.getInt(COLUMN_IMPORTANT) == 1) {
                        positions.add(cursor.getPosition());
                    }
                }
                break;
            case 4:
                while (cursor.moveToNext()) {
                    if (cursor.getInt(COLUMN_PRIORITY) == 1) {
                        positions.add(cursor.getPosition());
                    }
                }
                break;
            }
        } catch (Exception ex) {
            Debug.e("MessageList", "failfast_AA", ex);
        }
    }

    /**
     * 改变邮件的收藏状态
     * 
     * @param itemView
     *            操作的邮件项布局
     * @param newFavorite
     *            修改后的收藏状态
     */
    final void updateFavorite(MessageListItemView itemView, boolean newFavorite) {
        try {
            // While the outbox is actively sending, favorite changes are refused and a toast is
            // shown instead.
            if (messageList.mFolderId.equals(".outbox")
                    && messageList.mController.isSendingMessage()) {
                MailToast.makeText(R.string.sending_msg, Toast.LENGTH_SHORT)
                        .show();
            } else {
                // itemView.itemId holds the raw cursor row that bindView stored, so getItemId can
                // turn it straight into the row id.
                messageList.onSetMessageFavorite(
                        messageList.mAdapter.getItemId(itemView.itemId),
                        newFavorite);
                // In the multi-folder view, unfavoriting removes the row from the selection and
                // reloads local messages. Every other case only asks the handler to refresh the
                // list.
                if (messageList.mFolderId.equals("multiFolders") && !newFavorite) {
                    mChecked.remove(messageList.mAdapter
                            .getItemId(itemView.itemId));
                    messageList.onLoadLocalMessages(-1);
                } else {
                    MessageList.mHandler.refreshMessageList();
                }
                messageList.mAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            Debug.e("MessageList", "failfast_AA", ex);
        }
    }

    /**
     * Adds or removes the row's id in mChecked, then refreshes the footer, the check-all icon and
     * the multi-select panel. Failures are logged and otherwise ignored.
     */
    final void updateSelected(MessageListItemView itemView, boolean newSelected) {
        try {
            Debug.v("MessageList", "newSelected=" + newSelected
                    + " itemView.itemId=" + itemView.itemId
                    + "  mAdapter.getItemId(itemView.itemId)="
                    + messageList.mAdapter.getItemId(itemView.itemId));
            if (newSelected) {
                // Highlights the row at once, before the notifyDataSetChanged below triggers a
                // rebind.
                itemView.setFrontViewBg(false, true, false);
            }
            Long id = messageList.mAdapter.getItemId(itemView.itemId);
            if (newSelected) {
                mChecked.add(id);
            } else {
                mChecked.remove(id);
            }
            // When this selection is the first one, the screen records the row's list position,
            // bottom edge and height. Any other change resets the stored position to -1.
            if (mChecked.size() == 1 && newSelected) {
                messageList.mFirstSelectedItemPosition = messageList
                        .getListView().getPositionForView(itemView);
                messageList.mFirstSelectedItemTop = itemView.getBottom();
                messageList.mFirstSelectedItemHeight = itemView.getHeight();
            } else {
                messageList.mFirstSelectedItemPosition = -1;
            }
            messageList.mAdapter.notifyDataSetChanged();
            messageList.updateFooterBar();
            if (messageList.mAdapter.getSelectedSet().size() > 0) {

                messageList.isCheckAll = true;
                messageList.mutilCheckAll
                        .setImageResource(R.drawable.navigation_send_list_chooseflag_p);
            } else {
                messageList.isCheckAll = false;
                messageList.mutilCheckAll
                        .setImageResource(R.drawable.navigation_rechi_i_send_list_chooseflag);
            }
            messageList.updateMultiPanel();
        } catch (Exception ex) {
            Debug.e("MessageList", "failfast_AA", ex);
        }
    }

    /**
     * Fills a recycled or new row from the current cursor row. It covers the date header, sender
     * or reader text, summary, icons, swipe state and which actions the folder allows. Any
     * exception is logged, which can leave the row only partly updated.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The holder was attached in newView, so every row view reaching this method carries one.
        MessageListViewHolder messageListViewHolder = (MessageListViewHolder) view
                .getTag();
        try {
            // Each bind creates a new fling listener for the row.
            MessageListFlingListener messageListFlingListener = new MessageListFlingListener(
                    messageList, (byte) 0);
            // cursor.getCount() != 0 ，可以防止 cursor 中已有数据，而新加载的邮件数 为
            // 0 时，adapter 中的显示不统一
            if (cursor == null || cursor.getCount() == 0) {
                Debug.e("MessageList", "cursor null?");
                return;
            }

            // The date header and the time label both come from this one timestamp.
            Date date = new Date(cursor.getLong(COLUMN_DATE));
            String keyDate = EmailApplication.DataFormatENYYMMDD.format(date);
            // Row 0 always writes its day into the map, creating the map if no cursor grouping has
            // run yet, so the topmost row can head its day.
            if (cursor.getPosition() == 0) {
                if (messageList.mShowDateItemMap == null) {
                    messageList.mShowDateItemMap = new HashMap<String, String>();
                }
                messageList.mShowDateItemMap.put(keyDate, cursor.getString(1));
            }
            MessageListItemView messageListItemView = messageListViewHolder.itemView;

            // Gives the row view a snapshot of the recipients, uid, favorite state, id, subject
            // and sender it may need later.
            QuickEmailInfo qei = new QuickEmailInfo();
            qei.setToList(cursor.getString(COLUMN_TOLIST));
            qei.setCclist(cursor.getString(COLUMN_CCLIST));
            qei.setBcclist(cursor.getString(COLUMN_BCCLIST));
            qei.setUid(cursor.getString(COLUMN_UID));
            qei.setFavState(cursor.getInt(COLUMN_FAVORITE));
            qei.setId(cursor.getLong(COLUMN_ID));
            qei.setSub(cursor.getString(COLUMN_SUBJECT));
            qei.setSender(cursor.getString(COLUMN_SENDER));

            messageListItemView.setQei(qei);

            // Only a flag of exactly 1 counts as read. Any other value is styled as unread.
            boolean isRead = (cursor.getInt(COLUMN_READ_FLAG) == 1 ? true
                    : false);
            boolean isFavourite = (cursor.getInt(COLUMN_FAVORITE) == 1 ? true
                    : false);

            // Selection is looked up by row id, so it survives reordering of the rows.
            boolean newSelected = mChecked.contains(cursor
                    .getLong(COLUMN_ID));
            // The screen width is measured lazily the first time a row is bound.
            if (messageList.screenWidth <= 0) {
                messageList.initViewheight();
            }
            messageListItemView.initView(messageList.screenWidth);
            messageListItemView
                    .setFlingItemListener(messageListFlingListener);
            // Stores the raw cursor row, not the visible index. updateFavorite and updateSelected
            // pass this value to getItemId, which expects raw rows.
            messageListItemView.setItemId(cursor.getPosition());

            messageListItemView.setSelected(newSelected);
            messageListItemView.setRead(isRead);
            messageListItemView.setFavourite(isFavourite);

            // ************************** 多选处理 begin ***************************//

            messageListItemView.setFrontViewBg(false, newSelected, isRead);

            // ************************** 多选处理 end ***************************//

            // ************************** 侧滑处理 begin ***************************//

            // 退后删除标志
            if (messageList.waitDeleteListItemId == cursor.getPosition()) {
                // The row waiting for an undo of its deletion shows the cancel view at full
                // opacity, 255.
                messageListItemView.setWaitDeleteState(true);
                messageListItemView.setBackCancelViewAlpha(255);
            } else {
                // Views are recycled, so rows that are not waiting must clear that state
                // explicitly.
                messageListItemView.setWaitDeleteState(false);
            }

            // 显示侧滑菜单标志
            if (messageList.showMenuOperaItemId == cursor.getPosition()) {
                // Only the row whose swipe menu is open keeps the menu showing.
                messageListItemView.setMenuOpera(true);
            } else {
                // 从第4项或最后一项起不再加动画
                if (MessageList.needAnim) {
                    // needAnim is static and is switched off once row 3 or the last row binds.
                    // Only rows 0 to 2 that are not the last row get the entry animation.
                    if (cursor.getPosition() >= 3
                            || (cursor.getPosition() == messageList.mAdapter
                                    .getRealCount() - 1)) {
                        MessageList.needAnim = false;
                    }
                }

                if (MessageList.needAnim) {
                    messageListItemView.setEmptyBackground();
                    // Row 0 gets showLi 3 and a delay of 3*300*3/4 = 675, row 1 gets 450 and row 2
                    // gets 225, so lower rows run their animation earlier.
                    int showLi = 3 - cursor.getPosition() < 0 ? 0 : 3 - cursor
                            .getPosition();
                    messageListItemView.hidemenuShow(true, -1, true, showLi
                            * 300 * 3 / 4);
                } else {
                    messageListItemView.setMenuOpera(false);
                }
            }

            // The local names do not match the holder fields. The star toggled as favorite is the
            // holder's attachmentIcon, the icon driven by the attachment count is
            // holder.favoriteIcon, and mReadIcon shows the priority marker.
            TextView mSenderView = messageListViewHolder.senderView;
            TextView mDateView = messageListViewHolder.dateView;
            TextView mPreviewView = messageListViewHolder.previewView;
            TextView mReaders = messageListViewHolder.subjectView;
            ImageView mFavoriteIcon = messageListViewHolder.attachmentIcon;
            ImageView flagIcon = messageListViewHolder.flagIcon;
            // 设置发件箱和草稿箱不能左滑
            if (messageList.mFolderId.equals(".outbox")
                    || messageList.mFolderId.equals(".Draft")) {
                // Rows in the outbox and drafts cannot be swiped left.
                messageListItemView.setCannotSlideLeft(true);
            } else {
                messageListItemView.setCannotSlideLeft(false);
            }

            // Unread rows are drawn bold. Both branches use the same color, so only the weight
            // changes.
            if (!isRead) {
                mPreviewView.setTypeface(Typeface.DEFAULT_BOLD);
                mPreviewView.getPaint().setFakeBoldText(true);
                mPreviewView.setTextColor(messageList.getResources().getColor(
                        R.color.messagelist_item_unreadtextcolor));
            } else {
                mPreviewView.setTypeface(Typeface.DEFAULT);
                mPreviewView.getPaint().setFakeBoldText(false);
                mPreviewView.setTextColor(messageList.getResources().getColor(
                        R.color.messagelist_item_unreadtextcolor));
            }
            String senders;
            // In Sent, a row with a nonzero reader count and a non-empty reader list shows reader
            // nicknames in the preview line and a read badge in the subject view. Otherwise it
            // shows the parsed recipient list.
            if (messageList.mFolderId.equals(".Sent")) {
                if (cursor.getInt(COLUMN_READER_COUNT) != 0
                        && cursor.getString(COLUMN_READERLIST) != null
                        && !cursor.getString(COLUMN_READERLIST).equals("")) {
                    messageListItemView.setIsSentBox(true);
                    mReaders.setVisibility(View.VISIBLE);
                    String toList = cursor.getString(COLUMN_TOLIST);
                    String ccList = cursor.getString(COLUMN_CCLIST);
                    String bccList = cursor.getString(COLUMN_BCCLIST);
                    // Missing recipient lists are passed on as empty strings.
                    toList = toList == null ? "" : toList;
                    ccList = ccList == null ? "" : ccList;
                    bccList = bccList == null ? "" : bccList;
                    int readCount = cursor.getInt(COLUMN_READER_COUNT);
                    String readerList = cursor.getString(COLUMN_READERLIST);
                    MessageReadInfo messageReadinfo = messageList.mController
                            .getSendMessageReaderInfo(toList, ccList, bccList,
                                    readerList, readCount);
                    // 获取已读的名字
                    ArrayList<String> isRead1 = messageReadinfo
                            .getReadersNickName();

                    // Nicknames are joined with "、" and the trailing separator is cut off, so [A,
                    // B] becomes "A、B".
                    Iterator<String> iterator = isRead1.iterator();
                    String sub = "";
                    while (iterator.hasNext()) {
                        String temp = iterator.next();
                        sub = sub + temp + "、";
                    }
                    // Guards the trim, so an empty nickname list leaves sub empty.
                    if (sub.length() > 0) {
                        sub = sub.substring(0, sub.length() - 1);
                    }
                    // When a recipient is a group, or not every recipient has read, the badge
                    // shows the count followed by the nreaded text. It shows the readed text only
                    // when the read count equals the total number of recipients.
                    if (messageReadinfo.isReseiversHasGroup()) {
                        mReaders.setText(" " + readCount
                                + messageList.getString(R.string.messagelist_nreaded));
                    } else if (messageReadinfo.getAllReceiversCount() == readCount) {
                        mReaders.setText(messageList
                                .getString(R.string.messagelist_readed));

                    } else {
                        mReaders.setText(" " + readCount
                                + messageList.getString(R.string.messagelist_nreaded));
                    }
                    // When fewer nicknames are known than the read count, the MessageList_3 text
                    // is appended to the names.
                    if (isRead1.size() < readCount) {
                        sub = sub + messageList.getString(R.string.MessageList_3);
                    }
                    mReaders.setTextColor(messageList.getResources().getColor(
                            R.color.messageDetail_recevied));
                    mReaders.setBackgroundResource(R.drawable.mark9);

                    mPreviewView.setText(sub);
                    messageListItemView.setReaders(sub);
                } else {
                    messageListItemView.setIsSentBox(false);
                    mReaders.setVisibility(View.GONE);

                    // A null to-list shows as empty text. Otherwise it is formatted by
                    // Address.toUsersParse.
                    senders = cursor.getString(COLUMN_TOLIST);
                    if (senders == null) {
                        senders = "";
                    } else {
                        senders = Address.toUsersParse(senders);
                    }
                    mPreviewView.setText(senders);
                }
            } else {
                mReaders.setVisibility(View.GONE);

                // Other folders show the sender in friendly form.
                senders = Address.toFriendly(Address.parse(cursor
                        .getString(COLUMN_SENDER)));
                if (senders == null) {
                    senders = "";
                } else if (senders.contains("@")) {
                    // Only the text before the first "@" is kept.
                    senders = senders.substring(0, senders.indexOf("@"));
                }
                mPreviewView.setText(senders);
            }

            // The preview passes through StringUtil.deleteEmptyLine and then
            // StringUtil.combineBlank.
            String preview = StringUtil.combineBlank(StringUtil
                    .deleteEmptyLine(cursor.getString(COLUMN_PREVIEW)));
            // 邮件标题
            String subject = cursor.getString(COLUMN_SUBJECT);

            EllipsizeTextView summary = messageListViewHolder.summaryView;

            // A review setting of 0 is passed to the summary as 1.
            int reviewlimit = EmailApplication.getCurrentAccount()
                    .getMailReview();
            if (reviewlimit == 0) {
                reviewlimit = 1;
            }
            // A subject for which StringUtil.isNotEmpty is false is replaced by the
            // messagelist_other text.
            summary.setTextShow(
                    StringUtil.isNotEmpty(subject) ? subject : messageList
                            .getString(R.string.messagelist_other), preview,
                    isRead, reviewlimit);

            ImageView mReadIcon = messageListViewHolder.readIcon;
            ImageView mAttachmentIcon = messageListViewHolder.favoriteIcon;

            // Important rows get the flag as the preview's right-hand drawable, using the bounds
            // set in the constructor. Any other value removes it.
            int importantFlag = cursor.getInt(COLUMN_IMPORTANT);
            Drawable flagIcon1 = (importantFlag == 1 ? mImportantFlag : null);
            mPreviewView.setCompoundDrawables(null, null, flagIcon1, null);

            int priority = cursor.getInt(COLUMN_PRIORITY);
            // The priority marker uses INVISIBLE so its space is kept, while the attachment icon
            // uses GONE and frees its space.
            mReadIcon.setVisibility(priority == 1 ? View.VISIBLE : View.INVISIBLE);
            mAttachmentIcon.setVisibility(cursor.getInt(COLUMN_ATTACHMENT_COUNT) > 0 ? View.VISIBLE
                    : View.GONE);
            TextView countView = messageListViewHolder.countView;
            countView.setTextColor(isRead ? messageList.getResources()
                    .getColorStateList(R.color.messagelist_item_subject_read)
                    : messageList
                            .getResources()
                            .getColorStateList(
                                    R.color.messagelist_item_unreadtextcolor));

            if (keyDate != null) {
                // The header strip is shown only on the row whose uid the map stores for its day.
                // Every other row on that day hides it.
                if (messageList.mShowDateItemMap.get(keyDate) != null
                        && messageList.mShowDateItemMap.get(keyDate).equals(
                                cursor.getString(COLUMN_UID))) {
                    // The date is rewritten in Chinese form when the account language contains
                    // zh_CN, or when the language is "auto" and the system locale contains zh_CN.
                    if (EmailApplication.getCurrentAccount().getLanguage()
                            .contains("zh_CN")
                            || (EmailApplication.getCurrentAccount()
                                    .getLanguage().equals("auto") && messageList
                                    .getResources().getConfiguration().locale
                                    .toString().contains("zh_CN"))) {
                        // Splits the key on "-" and turns parts a, b, c into "a年 b月c日". This
                        // relies on the key having at least three dash-separated parts.
                        String[] datearray = keyDate.split("-");
                        keyDate = datearray[0] + "年 " + datearray[1] + "月"
                                + datearray[2] + "日";
                    }

                    mSenderView.setText(keyDate);

                    String[] weekvalue = messageList.getResources()
                            .getStringArray(R.array.week_value);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, giving indexes 0 to 6
                    // into week_value. The clamp keeps the index from going negative.
                    int weekIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;
                    if (weekIndex < 0) {
                        weekIndex = 0;
                    }
                    mDateView.setText(weekvalue[weekIndex]);

                    messageListViewHolder.itemLayout.setVisibility(View.VISIBLE);
                } else {
                    messageListViewHolder.itemLayout.setVisibility(View.GONE);
                }
                // The time of day is shown on every row, whether or not the row carries a header.
                countView.setText(EmailApplication.DateFormatHM.format(date));
            }

            // In Trash the star image is left as it was. The star is hidden further down in any
            // case.
            if (!messageList.mFolderId.equals(".Trash")) {
                mFavoriteIcon
                        .setImageDrawable(isFavourite ? mFavoriteIconOn
                                : mFavoriteIconOff);
                mFavoriteIcon.setAlpha(255);
            }
            // Outbox rows show a send-state icon. While sending, rows at or after the last row
            // seen sending get the failed icon once bAfterSendingMsg is set, and other rows get
            // the wait icon.
            if (messageList.mFolderId.equals(".outbox")) {
                if (messageList.mController.isSendingMessage()) {
                    if ((cursor.getPosition() >= messageList.nowSendingmsgId)
                            && messageList.bAfterSendingMsg) {
                        flagIcon.setImageDrawable(mMailSendFailIcon);
                        flagIcon.setVisibility(View.VISIBLE);
                    } else {
                        flagIcon.setImageDrawable(mMailSendWaitIco);
                        flagIcon.setVisibility(View.VISIBLE);
                    }

                } else {
                    // When no send is in progress, every outbox row shows the failed icon.
                    flagIcon.setImageDrawable(mMailSendFailIcon);
                    flagIcon.setVisibility(View.VISIBLE);
                }
                // The row being sent overrides the icon chosen above and records its position and
                // the flag that the later outbox rows check.
                if (messageList.mailIsSendding(cursor.getString(COLUMN_UID))) {
                    messageList.bAfterSendingMsg = true;
                    messageList.nowSendingmsgId = cursor.getPosition();
                    flagIcon.setImageDrawable(mMailisSenddingIcon);
                    flagIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside the outbox, the flag icon doubles as the selection check mark.
                flagIcon.setImageDrawable(newSelected ? mSelectedIconOn
                        : mSelectedIconOff);
                flagIcon.setAlpha(255);
                if (newSelected) {
                    messageListItemView.setFrontViewBg(false, true, isRead);
                }
            }

            // The folder decides the row's actions. Trash and drafts allow selection but not
            // favoriting, the outbox allows neither, and all other folders allow both.
            if (messageList.mFolderId.equals(".Trash")
                    || messageList.mFolderId.equals(".Draft")) {
                messageListItemView.setCanFavourite(false);
                messageListItemView.setCanSelected(true);
                mFavoriteIcon.setVisibility(View.INVISIBLE);
                flagIcon.setVisibility(View.VISIBLE);
            } else if (messageList.mFolderId.equals(".outbox")) {
                messageListItemView.setCanFavourite(false);
                messageListItemView.setCanSelected(false);
                mFavoriteIcon.setVisibility(View.INVISIBLE);
            } else {
                messageListItemView.setCanFavourite(true);
                messageListItemView.setCanSelected(true);
                mFavoriteIcon.setVisibility(View.VISIBLE);
                flagIcon.setVisibility(View.VISIBLE);
            }
            // The item height is computed lazily before the view is reset to it.
            if (messageList.mItemHeigth <= 0) {
                messageList.initViewheight();
            }
            messageListItemView.resetView(messageList.mItemHeigth);
        } catch (Exception ex) {
            Debug.e("MessageList", "failfast_AA", ex);
        }
    }

    /**
     * Swaps in a new cursor in a fixed order. The date grouping and footer logic run on the new
     * rows before the swap, and the position map, the selection and the title are refreshed after
     * it. CursorAdapter.changeCursor also closes the old cursor.
     */
    @Override
    public void changeCursor(Cursor cursor) {
        try {
            messageList.bAfterSendingMsg = false;
            Debug.v("MessageList", "msg list cursor changed!");
            // An empty or null cursor skips date grouping, because mailDateGroup reads row 0
            // unconditionally, and it sets the footer mode to 2 instead.
            if (cursor == null || cursor.getCount() == 0) {
                Debug.i(
                        "MessageList",
                        "seem exception! cursor row size : "
                                + (cursor == null ? "null" : cursor.getCount()
                                        + "    " + "row num: "
                                        + cursor.getPosition()));
                messageList
                        .updateFooterView(2);

            } else {
                Debug.i("datedata", "cursor.size:" + cursor.getCount());
                messageList.isShowFootLogic(cursor);
                // Builds the header map before the swap, so the rebind triggered by
                // super.changeCursor finds headers for the new rows.
                mailDateGroup(cursor);
            }
            super.changeCursor(cursor);
            // Positions must be rebuilt before refreshChecked, which walks them to prune the
            // selection.
            refreshPositionMap();
            refreshChecked();
            messageList.onUpdateTitle();
        } catch (Exception ex) {
            Debug.e("MessageList", "failfast_AA", ex);
        }
    }

    /**
     * When a filter is active, the list shows only the rows collected in positions.
     */
    @Override
    public int getCount() {
        return messageList.mFilter != 0 ? positions
                .size() : super.getCount();
    }

    /**
     * Passes the position through without filter mapping, unlike getView.
     */
    @Override
    public View getDropDownView(int paramInt, View paramView,
            ViewGroup paramViewGroup) {
        return super.getDropDownView(paramInt, paramView, paramViewGroup);
    }

    /**
     * In filtered mode the visible index is mapped to its cursor row first.
     */
    @Override
    public Object getItem(int position) {
        return messageList.mFilter != 0 ? super
                .getItem(getVisiblePosition(position)) : super
                .getItem(position);
    }

    /**
     * Not mapped through the filter. Callers pass raw cursor rows, either already mapped as in
     * markAllSelected or stored on the item view by bindView.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Maps the visible index to a cursor row before CursorAdapter moves to it. bindView therefore
     * sees raw cursor positions.
     */
    @Override
    public View getView(int position, View paramView, ViewGroup paramViewGroup) {
        return super.getView(messageList.mFilter != 0 ? getVisiblePosition(position)
                : position, paramView, paramViewGroup);
    }

    /**
     * Inflates a row and caches its subviews in a holder stored as the view's tag, so bindView
     * skips repeated findViewById lookups.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup paramViewGroup) {
        view = messageList.mInflater.inflate(R.layout.message_list_item,
                paramViewGroup, false);
        // The view's id is set to the layout resource id.
        view.setId(R.layout.message_list_item);
        MessageListViewHolder messageListViewHolder = new MessageListViewHolder(this);
        messageListViewHolder.itemView = (MessageListItemView) view
                .findViewById(R.id.message_list_item_itemview);
        messageListViewHolder.senderView = (TextView) view
                .findViewById(R.id.sender);
        messageListViewHolder.dateView = (TextView) view
                .findViewById(R.id.date);
        messageListViewHolder.previewView = (TextView) view
                .findViewById(R.id.preview);
        messageListViewHolder.subjectView = (TextView) view
                .findViewById(R.id.messagelist_item_subject);
        messageListViewHolder.attachmentIcon = (ImageView) view
                .findViewById(R.id.attached);
        messageListViewHolder.flagIcon = (ImageView) view
                .findViewById(R.id.selected);

        messageListViewHolder.summaryView = (EllipsizeTextView) view
                .findViewById(R.id.content);

        messageListViewHolder.readIcon = (ImageView) view
                .findViewById(R.id.messagelist_item_priority_icon);

        messageListViewHolder.favoriteIcon = (ImageView) view
                .findViewById(R.id.messagelist_item_favorite_icon);

        messageListViewHolder.countView = (TextView) view
                .findViewById(R.id.date_hour);

        messageListViewHolder.itemLayout = (LinearLayout) view
                .findViewById(R.id.date_header);
        // bindView reads this tag back and depends on it being this holder type.
        view.setTag(messageListViewHolder);
        return view;
    }
}
