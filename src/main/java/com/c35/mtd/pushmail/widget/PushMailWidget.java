/*
 * Shows one inbox message of the current account at a time on a home-screen widget, with up/down
 * paging, delete, compose and shortcuts into the app. Every refresh is driven by a broadcast
 * carrying a "uid" extra: onReceive stores it in the static mUid, then updateWidget picks a state
 * (no account, locked, normal) and createViews builds the RemoteViews for all placed widgets. In
 * the normal state bindData2Views first runs prepareData, which loads every inbox uid, counts
 * unread rows and settles mUid, position and neighbours, and then reads the chosen row. Buttons
 * either launch activities or broadcast this widget's own actions with the target uid, which
 * re-enter onReceive.
 */
package com.c35.mtd.pushmail.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.MessageCompose;
import com.c35.mtd.pushmail.activity.MessageViewActivity;
import com.c35.mtd.pushmail.activity.QuickContact;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.ContactUitl;
import com.c35.mtd.pushmail.util.MailToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PushMailWidget extends AppWidgetProvider {
    static final String PACKAGE_NAME = "com.c35.mtd.pushmail";

    public static final String ACTION_CLICK_PREV = "com.c35.mtd.pushmail.ACTION_CLICK_PREV";
    public static final String ACTION_CLICK_NEXT = "com.c35.mtd.pushmail.ACTION_CLICK_NEXT";
    public static final String ACTION_CLICK_DEL = "com.c35.mtd.pushmail.ACTION_CLICK_DEL";

    /**
     * Column positions in the rows returned by both LocalStore inbox queries; getInboxMessages and
     * getInboxMessage are read with the same indices.
     */
    public static final int COLUMN_UID = 0;
    public static final int COLUMN_READ_FLAG = 1;
    public static final int COLUMN_DATE = 2;
    public static final int COLUMN_SENDER = 3;
    public static final int COLUMN_ATTACHMENT_COUNT = 4;
    public static final int COLUMN_FAVORITE = 5;
    public static final int COLUMN_PREVIEW = 6;
    public static final int COLUMN_SUBJECT = 7;

    /**
     * NULL when there is no current account, LOCKED when the account needs its password checked,
     * NORMAL otherwise.
     */
    enum UpdateType {
        NULL, LOCKED, NORMAL
    };

    /**
     * Static so the uid survives between broadcasts, since a manifest receiver gets a new instance
     * per broadcast; the instance fields below are rebuilt by prepareData on every normal update.
     */
    private static String mUid = null;
    public LocalStore localStore = null;
    private String prevUid = null;
    private String nextUid = null;
    private int mPosition = 0;
    private int messagesCount = 0;
    private int unreadCount = 0;
    private ArrayList<String> uids;

    private static final String TAG = "PushMailWidget";
    private Context mContext;

    public static void forceUpdate() {
        forceUpdate(false);
    }

    /**
     * Passing true sends a null uid, so prepareData falls back to the first inbox message; false
     * re-sends the uid currently shown.
     */
    public static void forceUpdate(boolean isToDetail) {
        String uid = isToDetail ? null : mUid;
        forceUpdate(uid);
    }

    private static void forceUpdate(String uid) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra("uid", uid);
        EmailApplication.getInstance().sendBroadcast(intent);
    }

    /**
     * Acts on mUid rather than the parameter. The local delete happens first, then the operation
     * history is saved, and status is pushed to the server only when online with auto-sync on. Any
     * exception is logged and swallowed, which also skips the toast.
     */
    private void deleteMessage(String uid) {
        if (mUid != null) {
            try {
                Account account = EmailApplication.getCurrentAccount();
                MessagingController messagingController = MessagingController
                        .getInstance(EmailApplication.getInstance());
                messagingController.deleteLocalMessage(account, mUid);
                // Commit changes to server and save the operation history
                if (messagingController != null && account != null) {
                    messagingController.saveOperationHistoryCache(account);
                    if (ShowNoConnectionActivity.isConnectInternet() && account.isAutoSync()) {

                        messagingController.commitMailsStatus(account, null);
                    }
                }
                MailToast.makeText(R.string.hint_delete, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Debug.e("failfast", "failfast_AA", e);
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Reset on every broadcast; a system update without a "uid" extra leaves it null, which
        // shows the first message.
        mUid = intent.getStringExtra("uid");
        mContext = context;

        // The next uid is looked up while the message still exists, so the neighbour can be found.
        // Broadcasts run on the main thread, so the update sent here is handled only after
        // deleteMessage has been called.
        if (action.equals(ACTION_CLICK_DEL)) {
            String nextUid = getNextUid(EmailApplication.getCurrentAccount(), mUid);
            forceUpdate(nextUid);
            deleteMessage(mUid);

        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                || action.equals(ACTION_CLICK_NEXT) || action.equals(ACTION_CLICK_PREV)) {

            updateWidget(context);
        }

        // Lets the base provider dispatch its standard widget lifecycle actions.
        super.onReceive(context, intent);
    }

    /**
     * Refreshes every placed instance of this widget with the same views.
     */
    private void updateWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName widget = new ComponentName(context, PushMailWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widget);

        updateWidget(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Nothing is done when no widget is placed. The state depends only on the current account:
     * absent gives NULL, needing a password check gives LOCKED.
     */
    private synchronized void updateWidget(Context context, AppWidgetManager appWidgetManager,
            int[] appWidgetIds) {
        if (appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }

        UpdateType type = UpdateType.NORMAL;
        Account account = EmailApplication.getCurrentAccount();
        if (account != null) {
            if (account.isCheckPassword()) {
                type = UpdateType.LOCKED;
            }
        } else {
            type = UpdateType.NULL;
        }

        RemoteViews views = createViews(context, type);
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    /**
     * initViews resets everything to hidden defaults first, so each state only reveals what it
     * needs; the NULL state keeps the delete button hidden from that reset.
     */
    private RemoteViews createViews(Context context, UpdateType type) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.widget_layout_for_listview);

        initViews(views);

        switch (type) {
            case NULL:
                resetBody(views, context.getString(R.string.account_unavailable_label));
                views.setViewVisibility(R.id.fail_view_no_msg, View.VISIBLE);
                views.setViewVisibility(R.id.content_view, View.GONE);
                return views;
            case LOCKED:
                resetBody(views, context.getString(R.string.widget_locked_label));
                views.setViewVisibility(R.id.widget_del, View.GONE);
                views.setViewVisibility(R.id.fail_view_no_msg, View.VISIBLE);
                views.setViewVisibility(R.id.content_view, View.GONE);
                return views;
            case NORMAL:
                // mUid may be replaced inside bindData2Views by prepareData's choice of message.
                bindData2Views(context, EmailApplication.getCurrentAccount(), mUid, views);
                views.setViewVisibility(R.id.widget_del, View.VISIBLE);
                views.setViewVisibility(R.id.fail_view_no_msg, View.GONE);
                views.setViewVisibility(R.id.content_view, View.VISIBLE);
                return views;
            default:
                return views;
        }

    }

    /**
     * Hide some widget views.
     */
    private void initViews(RemoteViews views) {
        views.setViewVisibility(R.id.widget_new1, View.GONE);
        // Default title click opens the main screen without an account; bindData2Views overrides
        // it with the account list.
        onMessageListNotLogin(views, R.id.title_info); // default
        views.setViewVisibility(R.id.widget_del, View.GONE);
        views.setViewVisibility(R.id.sender_avatar, View.INVISIBLE);
        views.setViewVisibility(R.id.receive_date, View.INVISIBLE);
        views.setViewVisibility(R.id.subject, View.INVISIBLE);
        views.setViewVisibility(R.id.mail_from, View.INVISIBLE);
        views.setViewVisibility(R.id.mail_to, View.INVISIBLE);
        views.setViewVisibility(R.id.attachments_view, View.INVISIBLE);
        views.setViewVisibility(R.id.msg_count, View.INVISIBLE);
        views.setViewVisibility(R.id.fail_view_no_msg, View.GONE);
    }

    /**
     * Bind data to widget views.
     */
    private void bindData2Views(Context context, Account account, String uid, RemoteViews views) {
        // prepareData must run first: it fills messagesCount, mPosition, unreadCount, the
        // neighbour uids and the uid list used below, and normalises mUid to an existing message.
        try {
            prepareData(account);

            views.setViewVisibility(R.id.widget_new1, View.VISIBLE);
            views.setViewVisibility(R.id.title_info, View.VISIBLE);

            onCompose(views, R.id.widget_new1);
            onMessageList(account, views, R.id.title_info);
            if (messagesCount == 0) {
                resetBody(views, context.getString(R.string.no_message_label));
            } else {

                Account curAccount = EmailApplication.getCurrentAccount();
                // Reads the single row for the uid prepareData settled on.
                Cursor inboxMessage = localStore.getInboxMessage(curAccount, mUid);
                try {
                if (inboxMessage.moveToFirst()) {
                    mUid = inboxMessage.getString(COLUMN_UID);
                    // Returning here leaves the message fields hidden from initViews; the cursor
                    // is still closed by the finally block.
                    if (mUid == null) {
                        return;
                    }
                    // Paging buttons get an intent only when a neighbour exists. At position 0
                    // prevUid equals mUid, so up re-shows the same message; at the last position
                    // down is given no intent here.
                    if (nextUid != null) {
                        setSelfOnClickListener(views, R.id.widget_down, ACTION_CLICK_NEXT, nextUid);
                    }
                    if (prevUid != null) {
                        setSelfOnClickListener(views, R.id.widget_up, ACTION_CLICK_PREV, prevUid);
                    }

                    views.setViewVisibility(R.id.receive_date, View.VISIBLE);
                    views.setViewVisibility(R.id.subject, View.VISIBLE);
                    views.setViewVisibility(R.id.mail_from, View.VISIBLE);
                    views.setViewVisibility(R.id.mail_to, View.VISIBLE);
                    views.setViewVisibility(R.id.msg_count, View.VISIBLE);

                    String fromSimple = inboxMessage.getString(COLUMN_SENDER);

                    // Null sender becomes empty so the parsing and contains checks below cannot
                    // throw on it.
                    fromSimple = (fromSimple == null) ? "" : fromSimple;
                    String senderAddress = Address.toFriendly(Address.parse(fromSimple));
                    senderAddress = (senderAddress == null) ? "" : senderAddress;
                    // Only the part before '@' is kept, so a friendly form that is a bare address
                    // shows just its local part.
                    if (senderAddress.contains("@")) {
                        senderAddress = senderAddress.substring(0, senderAddress.indexOf("@"));
                    }

                    String mailAddressSimple = null;
                    // Takes the text after the first '<' and drops its last character, i.e. the
                    // bracketed address without the closing '>'; this assumes the sender ends with
                    // '>'. Without '<' the whole sender is treated as the address.
                    if (fromSimple.contains("<")) {
                        mailAddressSimple = fromSimple.split("<")[1].substring(0, fromSimple.split("<")[1].length() - 1);
                    } else {
                        mailAddressSimple = fromSimple;
                    }

                    views.setViewVisibility(R.id.sender_avatar, View.VISIBLE);
                    views.setImageViewBitmap(R.id.sender_avatar, ContactUitl.getImageByMailAddress(mailAddressSimple));
                    views.setViewVisibility(R.id.attachments_view, inboxMessage.getInt(COLUMN_ATTACHMENT_COUNT) > 0 ? View.VISIBLE
                            : View.GONE);
                    views.setTextViewText(R.id.receive_date,
                            getTimeString(inboxMessage.getLong(COLUMN_DATE)));
                    String subjectStr = inboxMessage.getString(COLUMN_SUBJECT);
                    // Only an empty subject gets the localized placeholder; a null subject is
                    // passed through as is.
                    subjectStr = "".equals(subjectStr) ? mContext.getString(R.string.general_no_subject) : subjectStr;
                    views.setTextViewText(R.id.subject, subjectStr);
                    views.setTextViewText(R.id.mail_from, senderAddress);
                    views.setTextViewText(R.id.mail_to, mailAddressSimple);
                    views.setTextViewText(R.id.content_view, inboxMessage.getString(COLUMN_PREVIEW));
                    // Position is shown 1-based over the total: mPosition 2 of 10 messages gives
                    // "3" followed by a grey "/10".
                    views.setTextViewText(R.id.msg_count,
                            formatString(mPosition + 1, messagesCount, unreadCount));
                    // The full uid list goes to the viewer along with the current uid, so it can
                    // page through the inbox.
                    onMessageView(views, R.id.message_view, mUid, uids);
                    onQuickContact(views, R.id.sender_layout, senderAddress, mailAddressSimple);
                    onQuickContact(views, R.id.sender_avatar, senderAddress, mailAddressSimple);

                    views.setViewVisibility(R.id.widget_del, View.VISIBLE);
                    // The delete broadcast carries the shown uid back to onReceive, which looks up
                    // its successor before deleting.
                    setSelfOnClickListener(views, R.id.widget_del, ACTION_CLICK_DEL, mUid);
                }

                } finally {
                    inboxMessage.close();
                }
            }
        } catch (Exception e) {
            // On failure with a specific uid requested, a refresh with a null uid is sent so the
            // widget falls back to the first message. When uid was already null no refresh is
            // sent, so the fallback cannot repeat endlessly.
            e.printStackTrace();
            // fall back
            if (uid != null) {
                forceUpdate(true);
            }
        }

    }

    /**
     * Returns i followed by "/j" in grey, rendered from HTML.
     */
    private Spanned formatString(int i, int j, int k) {
        return Html.fromHtml(i + "<font color='#666666'>" + "/" + j + "</font>");
    }

    /**
     * Also sets the localStore field as a side effect. Any failure, including a null account, is
     * logged and yields null, which makes the following update show the first message.
     */
    private String getNextUid(Account account, String uid) {
        String nextUid = null;
        try {
            localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri());
            nextUid = localStore.getNextUid(account, uid);

        } catch (Exception e) {
            e.printStackTrace();
            Debug.e("failfast", "failfast_AA", e);
        }

        return nextUid;
    }

    /**
     * Relies on the formatted text holding a 10-character date at 0–10 and the hour and minute at
     * 11–16. A message from today shows characters 11–16 (the time); older ones show characters
     * 5–10 (the part of the date after the year).
     */
    private String getTimeString(long time) {
        SimpleDateFormat df = EmailApplication.DateFormatYMDHMS;
        String strDate = df.format(new Date(time));
        String strDateYMD = strDate.substring(5, 10);
        String strDateYMDCur = df.format(new Date(System.currentTimeMillis())).substring(0, 10);
        if (strDate.substring(0, 10).equals(strDateYMDCur)) {
            strDateYMD = strDate.substring(11, 16);
        }
        return strDateYMD;
    }

    /**
     * Prepare widget data.
     */
    private void prepareData(Account account) {
        // All derived state is cleared first so a failed or empty read leaves a consistent "no
        // messages" state.
        nextUid = null;
        prevUid = null;
        unreadCount = 0;
        messagesCount = 0;
        mPosition = 0;
        uids = new ArrayList<String>();
        Cursor cursor = null;

        try {
            localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri());
            cursor = localStore.getInboxMessages(account);

            // Collects uids in query order and counts rows whose read flag is 0 as unread.
            while (cursor.moveToNext()) {
                uids.add(cursor.getString(COLUMN_UID));
                if (cursor.getInt(COLUMN_READ_FLAG) == 0) {
                    unreadCount++;
                }
            }
            messagesCount = uids.size();
            if (messagesCount > 0) {
                // Example with uids [a, b, c]: mUid b gives position 1, prev a, next c; mUid a
                // gives position 0, prev a, next b; a missing or unknown mUid becomes a. An empty
                // inbox sets mUid to null.
                if (mUid == null || uids.indexOf(mUid) == -1) {
                    mUid = uids.get(0);
                }
                mPosition = uids.indexOf(mUid);
                if (mPosition > 0) {
                    prevUid = uids.get(mPosition - 1);
                }
                if (mPosition == 0) {
                    prevUid = mUid;
                }
                if (mPosition < messagesCount - 1) {
                    nextUid = uids.get(mPosition + 1);
                }
            } else {
                mUid = null;
            }
        } catch (Exception e) {
            // An exception mid-read leaves messagesCount at 0, so the widget shows the "no
            // messages" label.
            Debug.e(TAG, "The account is not NULL but we can't get messages from database");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 
     * @param views
     * @param messageId
     *            The message to display.
     */
    private void resetBody(RemoteViews views, String messageId) {
        views.setViewVisibility(R.id.fail_view_no_msg, View.VISIBLE);
        views.setTextViewText(R.id.fail_view_no_msg, messageId);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClass(mContext, MainActivity.class);
        setViewOnClickIntent(views, R.id.message_view, intent);

    }

    private void onMessageList(Account account, RemoteViews views, int viewId) {
        // Reorder-to-front brings an existing main activity forward instead of stacking a new one.
        Intent intent = MainActivity.actionMainAccountforIntent(account, mContext);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        setViewOnClickIntent(views, viewId, intent);
    }

    private void onMessageListNotLogin(RemoteViews views, int viewId) {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        setViewOnClickIntent(views, viewId, intent);
    }

    private void onCompose(RemoteViews views, int viewId) {
        Intent intent = MessageCompose.getActionComposeIntent(mContext,
                EmailApplication.getCurrentAccount());
        // Clear-top removes activities above an existing compose screen in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        setViewOnClickIntent(views, viewId, intent);
    }

    private void onMessageView(RemoteViews views, int viewId, String uid, ArrayList<String> uids) {
        Intent intent = new Intent(mContext, MessageViewActivity.class);
        intent.putExtra("com.c35.mtd.pushmail.MessageView_folder", "inbox");
        intent.putExtra("com.c35.mtd.pushmail.MessageView_message", uid);
        intent.putExtra("com.c35.mtd.pushmail.MessageView_folderUids", uids);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("extraSelfFolderId", "inbox");
        setViewOnClickIntent(views, viewId, intent);

        // The flag is set while binding, before any click happens.
        GlobalVariable.setFromWidgetOrPush(true);
    }

    /**
     * Opens the contact screen for the shown sender; used on both the sender row and the avatar.
     */
    private void onQuickContact(RemoteViews views, int viewId, String displayName, String mailAddress) {
        Intent detailIntent = new Intent(mContext, QuickContact.class);
        detailIntent.putExtra("folderName", "inbox");
        detailIntent.putExtra("account",
                EmailApplication.getCurrentAccount());
        detailIntent.putExtra("displayName", displayName);
        detailIntent.putExtra("mailAddress", mailAddress);

        setViewOnClickIntent(views, viewId, detailIntent);
    }

    /**
     * All self broadcasts use request code 0 with FLAG_UPDATE_CURRENT. Extras do not distinguish
     * PendingIntents, so each action keeps one PendingIntent whose uid is replaced by the latest
     * bind, while NEXT, PREV and DEL stay separate through their actions.
     */
    private void setSelfOnClickListener(RemoteViews views, int viewId, String actionId, String uid) {
        Intent updateIntent = new Intent(actionId);
        updateIntent.putExtra("uid", uid);
        PendingIntent pendingdel = PendingIntent.getBroadcast(mContext, 0, updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingdel);
    }

    /**
     * Activity intents also share request code 0, so two views targeting the same activity and
     * action share one PendingIntent with the most recent extras.
     */
    private void setViewOnClickIntent(RemoteViews views, int viewId, Intent intent) {
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(viewId, pendingIntent);
    }
}
