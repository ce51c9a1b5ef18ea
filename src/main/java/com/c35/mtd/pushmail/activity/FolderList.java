/*
 * Shows the current account's mail folders and lets the user switch accounts from a popup list
 * under the title bar. onCreate builds the views and adapters and creates a MailboxHandler kept in
 * the static mHandler. It then fills the list with an in-memory placeholder cursor. onResume and
 * several handler cases submit background loaders to the thread pool. MailboxHandler takes folder
 * or account cursors and events in Message objects, swaps cursors into the two adapters or
 * reloads, and re-reads the current account from EmailApplication. onPause unregisters the
 * messaging listener and uses the static ifSync flag to choose between a folder refresh and
 * closing the popup.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.util.C35MailMessageUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.view.AddAccountDialog;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.text.DateFormat;
import java.util.Locale;

/**
 * 邮箱列表
 */
public class FolderList extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    static final String TAG = FolderList.class.getSimpleName();

    /**
     * Starts this activity with FLAG_ACTIVITY_CLEAR_TOP, so an instance already in the task is
     * brought forward and the activities above it are finished, instead of stacking a second copy.
     */
    public static void actionHandleFolderList(Context context) {
        Intent intent = new Intent(context, FolderList.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Builds a new add-account dialog, passing the `account` field, only when none exists or the
     * previous one is no longer showing, so repeated calls never stack two dialogs.
     */
    final void dialogshow() {
        if (accountdialog == null || !accountdialog.isShowing()) {
            accountdialog = new AddAccountDialog(this, R.style.Dialog, account);
            accountdialog.show();
        }
    }

    /**
     * Read in onPause: true lets a background folder refresh run, while false makes that pause
     * only close the popup and then reset the flag to true, so a false value lasts for one pause.
     */
    public static boolean ifSync = true;
    public static boolean isFolder = false;

    /**
     * Static and replaced in every onCreate, so it points at the handler of the most recently
     * created instance.
     */
    public static MailboxHandler mHandler;
    private ImageView back;
    private RelativeLayout setLayout;
    private RelativeLayout folder_list_title_rl;
    private ListView userListView;
    private int popAccountWindowX;
    /**
     * Vertical offset for the account popup, set by initViewheight to a negative share of the
     * screen height so the popup is pulled up toward the title; for example 1920 px gives
     * -(int)43.2 = -43.
     */
    private int popAccountWindowY;
    private Account account;
    Account mAccount;
    AddAccountDialog accountdialog;
    MessagingController mController;
    ListView mListView;
    DateFormat mDateFormat;
    DateFormat mTimeFormat;
    FolderListAccountAdapter mAdapterAccount;
    FolderListAdapter mAdapter;
    TextView accountName;
    PopupWindow popupWindow;
    private FolderListMessagingListener mListener;
    TextView noCustomFolder;
    /**
     * Picks how ACTION_ADD_ACCOUNT behaves while the popup is showing: true closes the popup and
     * switches the title to the current account, false only reloads the account list.
     */
    boolean setdefalutaccount = true;
    public class MailboxHandler extends Handler {
        public static final int REFRESH_FOLDERLIST = 1111;
        public static final int REFRESH_ACCOUNT_LIST = 7;
        public static final int ACTION_ADD_ACCOUNT = 10;
        public static final int DEL_ACCOUNT_AFTER_ACTION = 11;
        private static final int LOAD_LOCAL_FOLDER = 6;
        private static final int MSG_SHOW_ERROR = 1205;
        public static final int SHOW_PUSH_READ_MSG = 8;

        /**
         * Runs on the thread that created the handler and dispatches on message.what; any
         * exception from a case, such as a wrong obj type, is caught and logged rather than thrown
         * out of the message loop.
         */
        public void handleMessage(Message message) {
            super.handleMessage(message);
            String s;
            try {
                switch (message.what) {
                    case LOAD_LOCAL_FOLDER:
                        // obj is the folder cursor; a null cursor is ignored and the list keeps
                        // what it showed before.
                        Cursor cursor = (Cursor) message.obj;
                        if (cursor != null) {
                            // look for a custom folder row
                            boolean flag = false;
                            // Scans forward from the cursor's current position for a row whose
                            // column 5 equals 1 (folderType in the placeholder layout) and stops
                            // at the first match; the scan moves the cursor, which is why it is
                            // moved back to the first row afterwards.
                            while (!flag && cursor.moveToNext()) {
                                flag = cursor.getInt(5) == 1;
                            }

                            // The footer is removed when a matching row exists and added only when
                            // no row matched and no footer is present, so it is never added twice.
                            if (flag) {
                                mListView.removeFooterView(noCustomFolder);
                            } else if (mListView.getFooterViewsCount() <= 0) {
                                mListView.addFooterView(noCustomFolder);
                            }
                            mAdapter.changeCursor(cursor);
                            cursor.moveToFirst();
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case REFRESH_ACCOUNT_LIST:
                        Cursor cursor2 = (Cursor) message.obj;
                        // Swaps the account cursor into the popup's adapter, then calls
                        // AccountUtil.dismissDelDialog.
                        mAdapterAccount.changeCursor(cursor2);
                        AccountUtil.dismissDelDialog();
                        break;
                    case SHOW_PUSH_READ_MSG:
                        // Redraws only when the account reports support for "ReadPush"; a null
                        // answer counts as unsupported.
                        Boolean reqsupport = AccountUtil.isSupportRequest("ReadPush", mAccount);
                        if (reqsupport != null && reqsupport) {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                    case ACTION_ADD_ACCOUNT:
                        // The two branches exclude each other through setdefalutaccount, and both
                        // need the popup to be showing; otherwise this message does nothing.
                        if (!setdefalutaccount && popupWindow != null && popupWindow.isShowing()) {
                            onRefreshAccountlist();
                        }
                        if (setdefalutaccount && (popupWindow != null) && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            // With no current account it toasts and asks the account manager to
                            // sync instead of loading folders.
                            mAccount = EmailApplication.getCurrentAccount();
                            if (mAccount != null) {
                                accountName.setText(mAccount.getmEmailShow());
                                onRefresh();
                            } else {
                                MailToast.makeText("Account sync error", Toast.LENGTH_SHORT).show();
                                C35AccountManager.getInstance().syncAccounts();
                            }
                        }
                        break;
                    // Reloads the account list and re-reads the current account; onRefresh runs
                    // even when it is null and then retries the lookup and toasts on failure.
                    case DEL_ACCOUNT_AFTER_ACTION:
                        Debug.i(TAG, "receive broadcast receiver");
                        onRefreshAccountlist();
                        mAccount = EmailApplication.getCurrentAccount();
                        if (mAccount != null) {
                            accountName.setText(mAccount.getmEmailShow());
                        }
                        onRefresh();
                        break;
                    // Same reload as above, and also closes the add-account dialog and the account
                    // popup if either is showing.
                    case REFRESH_FOLDERLIST:
                        onRefreshAccountlist();
                        mAccount = EmailApplication.getCurrentAccount();
                        if (mAccount != null) {
                            accountName.setText(mAccount.getmEmailShow());
                        }
                        onRefresh();

                        if ((accountdialog != null) && (accountdialog.isShowing())) {
                            accountdialog.dismiss();
                        }
                        if ((popupWindow != null) && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        break;
                    case MSG_SHOW_ERROR:
                        // obj must be an Exception. Its type selects the string resource. A null
                        // message or the literal text "null" becomes empty, so the toast never
                        // ends with the word null.
                        int resId = C35MailMessageUtil.getIdForMessageException((Exception) message.obj);
                        s = ((Exception) message.obj).getMessage();
                        if (s == null || "null".equals(s)) {
                            s = "";
                        }

                        MailToast.makeText(getString(resId) + "\n" + getString(R.string.error_message_additional_information) + s, Toast.LENGTH_LONG)
                                .show();
                        break;
                    default:
                        break;
                }
            } catch (Exception exception) {
                Debug.w(TAG, "failfast_AA", exception);
            }
            return;
        }

    }

    /**
     * Fills the folder list from an in-memory cursor with the seven columns the adapter reads.
     * Seven fixed rows with ids 1 to 7, zero counts and folderType 0 sit between the rows
     * LocalStore adds before and after them. This gives the list entries during onCreate, before
     * any loaded cursor arrives.
     */
    private void folderDataDefault() {
        String columns[] = {
                "_id", "name", "unread_count", "last_updated", "folder_id", "folderType",
                "total_count"
        };
        MatrixCursor matrixcursor = new MatrixCursor(columns);
        LocalStore.addRowFolderDef(matrixcursor);
        matrixcursor.addRow(new Object[] {
                Integer.valueOf(1), "inbox", Integer.valueOf(0), Integer.valueOf(0), "inbox", Integer.valueOf(0),
                Integer.valueOf(0)
        });
        matrixcursor.addRow(new Object[] {
                Integer.valueOf(2), "multiFolders", Integer.valueOf(0), Integer.valueOf(0), "multiFolders",
                Integer.valueOf(0), Integer.valueOf(0)
        });
        matrixcursor.addRow(new Object[] {
                Integer.valueOf(3), ".outbox", Integer.valueOf(0), Integer.valueOf(0), ".outbox", Integer.valueOf(0),
                Integer.valueOf(0)
        });
        matrixcursor.addRow(new Object[] {
                Integer.valueOf(4), ".Sent", Integer.valueOf(0), Integer.valueOf(0), ".Sent", Integer.valueOf(0),
                Integer.valueOf(0)
        });
        matrixcursor.addRow(new Object[] {
                Integer.valueOf(5), ".Draft", Integer.valueOf(0), Integer.valueOf(0), ".Draft", Integer.valueOf(0),
                Integer.valueOf(0)
        });
        matrixcursor.addRow(new Object[] {
                Integer.valueOf(6), ".Trash", Integer.valueOf(0), Integer.valueOf(0), ".Trash", Integer.valueOf(0),
                Integer.valueOf(0)
        });
        matrixcursor.addRow(new Object[] {
                Integer.valueOf(7), ".Attachments", Integer.valueOf(0), Integer.valueOf(0), ".Attachments",
                Integer.valueOf(0), Integer.valueOf(0)
        });
        LocalStore.addRowFolderSelDef(matrixcursor);

        mAdapter.changeCursor(matrixcursor);
        matrixcursor.moveToFirst();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When true at onStop, the widget is forced to update once and the flag is cleared.
     */
    boolean updateWidget;

    /**
     * requestWindowFeature must come before setContentView, since Android rejects window features
     * once content is set; every later lookup here depends on that layout.
     */
    private void initView() {
        // no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.c35folderlist);

        mListView = getListView();

        noCustomFolder = new TextView(this);
        noCustomFolder.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        noCustomFolder.setBackgroundResource(R.drawable.folder_tag_bg);
        noCustomFolder.setText(R.string.no_custom_folder);
        // The density is cast to int before multiplying: density 1.5 gives (int)1.5 = 1, so 15 px,
        // and density 2.0 gives 30 px.
        noCustomFolder.setPadding(15 * (int) EmailApplication.density, 0, 0, 0);

        noCustomFolder.setTextColor(Color.LTGRAY);

        // The footer gets no id here, so its clicks reach onClick's default branch.
        noCustomFolder.setOnClickListener(this);

        if (mListView.getFooterViewsCount() <= 0) {
            mListView.addFooterView(noCustomFolder);
        }

        accountName = (TextView) findViewById(R.id.accountTV);

        folder_list_title_rl = (RelativeLayout) findViewById(R.id.account_title_part_rl);
        folder_list_title_rl.setOnClickListener(this);

        setLayout = (RelativeLayout) findViewById(R.id.setting_btn_rl);
        setLayout.setOnClickListener(this);

        // With items unable to take focus, row taps are delivered to onItemClick.
        mListView.setItemsCanFocus(false);
        mListView.setOnItemClickListener(this);
        mListView.setScrollingCacheEnabled(false);

        back = (ImageView) findViewById(R.id.back_imageview);
        back.setOnClickListener(this);

    }

    int folderItemHeight;
    int folderTagItemHeight;

    /**
     * Item heights use the larger screen side, so they stay the same after rotation. The popup
     * offset uses heightPixels, which does change. For 1920x1080: folderItemHeight = (int)157.44 =
     * 157, folderTagItemHeight = (int)74.88 = 74.
     */
    final void initViewheight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        popAccountWindowY = -(int) (0.0225 * dm.heightPixels);
        int maxLength = (int) (0.082 * (dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels));
        folderItemHeight = maxLength;
        maxLength = (int) (0.039 * (dm.heightPixels > dm.widthPixels ? dm.heightPixels : dm.widthPixels));
        folderTagItemHeight = maxLength;
    }

    private void onEditAccount() {
        SettingActivity.actionSettings(this);
    }

    /**
     * First argument is the folder name, second the folder id, in the order
     * MessageList.actionHandleMailbox takes them; the transition override applies to that launch.
     */
    private void onOpenMailbox(String string, String string1) {
        MessageList.actionHandleMailbox(this, string, string1);
        overridePendingTransition(R.anim.activity_hold_in, R.anim.activity_hold_out);
    }

    /**
     * Fills mAccount from EmailApplication only if it is unset; folder loading runs on the
     * immediate-level pool and gets this activity as its target.
     */
    final void onRefresh() {
        if (mAccount == null) {
            mAccount = EmailApplication.getCurrentAccount();
        }
        if (mAccount == null) {
            MailToast.makeText("cannot get account", Toast.LENGTH_LONG).show();
        } else {
            C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(new FolderListLoadFoldersTask(this));
        }
    }

    /**
     * Account loading runs on the same immediate-level pool as folder loading.
     */
    final void onRefreshAccountlist() {
        C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(new FolderListAccountsLoader(this));
    }

    Context mContext;

    /**
     * 初始化弹出窗口
     */
    private void popwindowinit() {

        // Uses mContext, so it must run after onCreate sets that field. Width is an integer
        // resource times density, e.g. 200 × 2.0 = 400 px, and height wraps content. The
        // background has alpha 0, so it is invisible.
        View popupwindwow = getLayoutInflater().inflate(R.layout.c35folder_dialog, null);

        popupwindwow.setFocusableInTouchMode(true);
        // The layout must take focus in touch mode for the key listener to receive key events
        // while the popup is open.
        popupwindwow.setOnKeyListener(new FolderListKeyListener(this));

        RelativeLayout dialog_addAccount_rl = (RelativeLayout) popupwindwow.findViewById(R.id.dialog_addAccount_rl);
        dialog_addAccount_rl.setOnClickListener(new FolderListDialogListener(this));

        userListView = (ListView) popupwindwow.findViewById(R.id.userListView);

        onRefreshAccountlist();
        mAdapterAccount = new FolderListAccountAdapter(this, this);
        userListView.setAdapter(mAdapterAccount);

        userListView.setFooterDividersEnabled(false);
        int width = (int) (mContext.getResources().getInteger(R.integer.folder_account_list_dialog_width) * EmailApplication.density);
        // The popup is built with focusable false and then made focusable and outside-touchable,
        // so taps outside it close it and the dismiss listener runs.
        popupWindow = new PopupWindow(popupwindwow, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0xef, 0xef, 0xef)));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new FolderListPopupDismissListener(this));

    }

    /**
     * Removes this activity from the stack manager before the default back handling finishes it.
     */
    public void onBackPressed() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onBackPressed();
    }

    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.account_title_part_rl:
                // 定位至弹出框
                onRefreshAccountlist();
                // The account list is reloaded on every open, and the popup drops below the
                // account name with the offsets from initViewheight.
                popupWindow.showAsDropDown(findViewById(R.id.accountTV), popAccountWindowX, popAccountWindowY);

                break;
            // 选择邮件设置
            case R.id.setting_btn_rl:
                SettingActivity.actionSettings(this);
                break;
            // 返回至邮件列表
            case R.id.back_imageview:
                // Opens the inbox and removes this activity from the stack manager; finish is not
                // called here.
                onOpenMailbox("inbox", "inbox");
                ActivityStackManager.getInstance().popActivity(this);
                break;

            default:
                break;
        }
    }

    /**
     * mAccount must be non-null here. If the account's language is not "auto" and the new locale
     * differs from the default, every tracked activity is closed and MainActivity is started by
     * class name. Item heights are then recomputed for the new screen size.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (!"auto".equals(mAccount.getLanguage())
                && !Locale.getDefault().equals(newConfig.locale)) {
            ActivityStackManager.getInstance().exitApp();

            Intent i = new Intent();
            i.setClassName("com.c35.mtd.pushmail", "com.c35.mtd.pushmail.main.MainActivity");
            startActivity(i);
        }
        if (mAdapter != null) {
            initViewheight();
            mAdapter.notifyDataSetChanged();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters: registering with the stack manager, setting mContext before popwindowinit
     * reads it, and building views before the handler cases use mListView or accountName. Without
     * an account it removes itself and opens the main account screen, leaving popupWindow null.
     * super.onCreate runs last.
     */
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStackManager.getInstance().pushActivity(this);

        Debug.i(TAG, "onCreate()");
        mContext = this;

        initView();
        mHandler = new MailboxHandler();
        mAdapter = new FolderListAdapter(this, this);

        mListener = new FolderListMessagingListener(this);
        mDateFormat = android.text.format.DateFormat.getDateFormat(EmailApplication.getInstance());
        mTimeFormat = android.text.format.DateFormat.getTimeFormat(EmailApplication.getInstance());

        mController = MessagingController.getInstance(getApplication());
        this.setListAdapter(mAdapter);

        mAccount = EmailApplication.getCurrentAccount();
        if (mAccount != null) {
            accountName.setText(mAccount.getmEmailShow());
            if (mAccount != null) {
                if(mAccount.isScreenAutoChange()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                folderDataDefault();
            }
            popwindowinit();
        } else {
            ActivityStackManager.getInstance().popActivity(this);
            MainActivity.actionMainAccount(this);
        }
        super.onCreate(savedInstanceState);
    }

    protected Dialog onCreateDialog(int i) {
        return super.onCreateDialog(i);
    }

    protected void onDestroy() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    /**
     * Rows whose name tag is "defaultfolder" or "selffolder" are ignored. The ".Attachments" id
     * opens the attachment list only when "fileViewByHtml" is supported, and any other row opens
     * its mailbox.
     */
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        // tag keys R.integer.folderlist_set_foldername and R.integer.folderlist_set_folderid hold the folder id and the folder name
        if ("defaultfolder".equals(view.getTag(R.integer.folderlist_set_foldername))
                || "selffolder".equals(view.getTag(R.integer.folderlist_set_foldername))) {
            return;
        }

        if (((String) view.getTag(R.integer.folderlist_set_folderid)).equals(".Attachments")) {
            Boolean reqsupport = AccountUtil.isSupportRequest("fileViewByHtml", mAccount);
            if (reqsupport == null || !reqsupport) {
                AccountUtil.nosupportRequestToast();
            } else {
                startActivity(new Intent(this, AttachmentListActivity.class));
            }
            return;
        } else {
            // Set before opening so MessageList animates; the back-key path sets it false first.
            MessageList.needAnim = true;
            onOpenMailbox((String) view.getTag(R.integer.folderlist_set_foldername), (String) view.getTag(R.integer.folderlist_set_folderid));
        }
    }

    /**
     * On back, opens the inbox without animation and removes this activity from the stack manager;
     * super's result is still returned, so default back handling goes on.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MessageList.needAnim = false;
            onOpenMailbox("inbox", "inbox");
            ActivityStackManager.getInstance().popActivity(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onPause() {
        // Paired with addListener in onResume, so the controller only notifies this activity while
        // it is in front.
        mController.removeListener(mListener);
        if (ifSync) {
            // 后台同步文件夹列表
            mAccount = EmailApplication.getCurrentAccount();
            if (mAccount != null) {
                // The folder refresh runs only when the account syncs automatically and the global
                // switch for this screen is on; otherwise it only logs.
                if (mAccount.isAutoSync() && GlobalVariable.isAutoSysFolderListInFolderListActivity) {
                    C35AccountManager.getInstance().refreshfolderlist(mAccount);
                }
                else {
                    Debug.v(TAG, "暂时避免频繁同步folderlist");
                }
            }
        } else {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            ifSync = true;
        }
        // Cleared on every pause and set again in onResume, so it is true only while this screen
        // is resumed.
        GlobalVariable.setInboxFront(false);
        super.onPause();
    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Heights are recomputed before drawing. The current account is re-read because it may have
     * changed while paused. onRefresh runs even if that lookup fails; it retries and toasts.
     * Orientation follows the account's screen setting each time.
     */
    protected void onResume() {
        initViewheight();
        mController.addListener(mListener);

        mAccount = EmailApplication.getCurrentAccount();
        onRefresh();
        if (mAccount != null) {
            if (mAccount.isScreenAutoChange()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            MailToast.makeText("cannot get account", Toast.LENGTH_LONG).show();
        }
        GlobalVariable.setInboxFront(true);
        super.onResume();
    }

    protected void onStop() {
        if (updateWidget) {
            PushMailWidget.forceUpdate();
            updateWidget = false;
        }
        super.onStop();
    }
    
    /**
     * Sets the flag that chooses the ACTION_ADD_ACCOUNT branch in MailboxHandler.
     */
    public void setDefalutaccount(boolean setdefalutaccount) {
        this.setdefalutaccount = setdefalutaccount;
    }
    
}
