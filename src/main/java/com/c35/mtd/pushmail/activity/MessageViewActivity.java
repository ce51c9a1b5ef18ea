/*
 * Shows one mail inside a swipeable pager of the folder's messages and handles actions on it.
 * These are header rendering, reply, forward, edit-again, delete, move, restore, read marking, and
 * viewing, saving, previewing or playing attachments. onCreate reads the folder, uid and uid list
 * from the intent. initViews then loads the header into mC35Message, builds the pager and calls
 * refreshHeader. Later actions read mC35Message and mMessageUid, which onDelete replaces.
 * Background work reaches the UI through mHandler, and vertical drags hide or show the header and
 * bottom bars.
 */
package com.c35.mtd.pushmail.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.MessageDetailAdapter;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.Attachment;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.interfaces.LoadMessageListener;
import com.c35.mtd.pushmail.interfaces.LoadMessageListener.LoadMessageCallback;
import com.c35.mtd.pushmail.interfaces.MessagingListener;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.provider.AttachmentProvider;
import com.c35.mtd.pushmail.store.C35Transport;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.AttachmentUtil;
import com.c35.mtd.pushmail.util.FileUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MimeUtility;
import com.c35.mtd.pushmail.util.NotificationClose;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.view.AddressLayout;
import com.c35.mtd.pushmail.view.FCMenu;
import com.c35.mtd.pushmail.view.FCMenu.MenuItemOnClickListener;
import com.c35.mtd.pushmail.view.MenuItem;
import com.c35.mtd.pushmail.view.RowLayout;
import com.c35.mtd.pushmail.view.WebViewPager;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Of the gesture callbacks only onScroll acts, and every callback returns false, so gestures never
 * consume touches. onClick serves the sender line, the back icon and both bottom-bar variants.
 */
public class MessageViewActivity extends FragmentActivity implements GestureDetector.OnGestureListener, View.OnClickListener {
    
    private static final String TAG = "MessageViewActivity";
    /**
     * Passed by openSaveDialog to startActivityForResult and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SAVE = 1;
    
    /**
     * Duration in milliseconds for the header and bottom-bar height animations.
     */
    private static final int ANIM_TIME_PANNEL = 500;
    
    private List<MenuItem> menuItems;
    private FCMenu.MenuItemOnClickListener menuItemListener;
    private FCMenu fcMenu;
    
    private TextView mFromView;
    /**
     * While true, dispatchTouchEvent sends move events only to the address scroll view. A downward
     * drag in onScroll clears it.
     */
    boolean isScrolling = false;
    /**
     * Minimum vertical drag in pixels for onScroll. A drag from y 600 to y 480 covers 120 pixels,
     * which passes, while 60 pixels would not.
     */
    private final int INT_ONFLING_LEN = 80;
    
    private RowLayout toLinarLayout;
    
    private View mCcContainerView;
    private RowLayout ccLinarLayout;
    
    private View bCcContainerView;
    private RowLayout bccLinarLayout;
    
    private View readerView, subjectTopLine;
    private TextView readerTitleView;
    
    private RowLayout readersLinarLayout;
    ImageView unfoldImage;
    private LinearLayout toContainer;
    
    private View viewHeader;
    private View viewBottom;
    
    private GestureDetector mGestureDetector;
    
    private WebViewPager mViewPaper;
    
    MessageDetailAdapter mAdapter;
    
    Vibrator mvibrator;
    
    private View mReplyBtn, mForwardBtn, moreButton, mRepalyAll, deleteButton;
    
    private View mReplyBtnSentbox, mForwardBtnSentbox, mEditAgainBtnSentbox, mRepalyAllSentbox;
    private View moreBtnSentbox;
    
    /**
     * Save name carried between onSave and onActivityResult. It is cleared after each save attempt
     * so the next one starts from the attachment's own name.
     */
    private String fileName;
    private String filepath;
    
    /**
     * Audio toggle state: whether the last tapped clip is playing, that clip's attachment id, and
     * its Attachment, whose label is reset when another clip starts.
     */
    private boolean isPlaying = false;
    private String oldPosition = "";
    private Attachment oldAttachment = null;
    public String path;
    private String curFilePath = null;
    
    private ImageView mTitleBackBtn;
    
    /**
     * The extras written here are read back in onCreate. folderId must be non-null because
     * onCreate calls equals on it, and the uid list must be present because initViews iterates it.
     */
    public static void actionView(Context context, String mFolder, String messageUid, ArrayList<String> mFolderUids, String folderId) {
        Intent viewFolderIntent = new Intent(context, MessageViewActivity.class);
        viewFolderIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewFolderIntent.putExtra("com.c35.mtd.pushmail.MessageView_folder", mFolder);
        viewFolderIntent.putExtra("com.c35.mtd.pushmail.MessageView_message", messageUid);
        viewFolderIntent.putExtra("com.c35.mtd.pushmail.MessageView_folderUids", mFolderUids);
        viewFolderIntent.putExtra("extraSelfFolderId", folderId);
        context.startActivity(viewFolderIntent);
    }
    
    /**
     * One player is shared by all audio attachments. startPlaying resets it before each clip, and
     * onDestroy releases it.
     */
    private MediaPlayer mPlayer = new MediaPlayer();
    /**
     * Registered with the controller in onCreate, onResume and after a save result, and removed in
     * onPause, so controller events reach it only while the screen is in front.
     */
    private MessageViewListener mC35Listener = new MessageViewListener(this);
    /**
     * Built during construction, which happens on the main thread, so messages posted from worker
     * threads run on the UI thread.
     */
    public MessageViewActivity$MessageViewHandler mHandler = new MessageViewActivity$MessageViewHandler(this);
    
    
    MessagingController mController;
    
    private boolean fromSearch = false;
    
    /**
     * Without a current account it opens the account screen and finishes before any layout is set,
     * so none of the view fields are bound. Otherwise it reads the intent, builds the views and
     * registers the listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalVariable.isCancelDownload = false;
        Log.d(TAG, "onCreate begin");
        ActivityStackManager.getInstance().pushActivity(this);
        // A window feature has to be requested before setContentView, which is why this comes
        // ahead of the layout.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        
        mController = MessagingController.getInstance(getApplication());
        if (null == EmailApplication.getCurrentAccount()) {
            MainActivity.actionMainAccount(this);
            finish();
        } else {
            
            setContentView(R.layout.message_view_pager);
            
            Intent intent = getIntent();
            mFolder = intent.getStringExtra("com.c35.mtd.pushmail.MessageView_folder");
            mFolderId = intent.getStringExtra("extraSelfFolderId");
            Log.d(TAG, "mFolderId==" + mFolderId);
            
            // A folder id of "search" marks a launch from search results. onBackFolder consumes
            // this flag instead of reopening a mailbox.
            fromSearch = mFolderId.equals("search");
            
            mMessageUid = intent.getStringExtra("com.c35.mtd.pushmail.MessageView_message");
            Log.d(TAG, "from intent  mMessageUid==" + mMessageUid);
            
            mFolderUids = intent.getStringArrayListExtra("com.c35.mtd.pushmail.MessageView_folderUids");
            
            menuItemListener = new MessageViewActivity$MenuItemListener(this);
            // A failure while binding views is only logged. The activity stays open with whatever
            // fields were set before the exception.
            try {
                initViews();
            } catch (Exception e) {
                Debug.e("failfast", "failfast_AA", e);
            }
            // The same check appears in onResume and onActivityResult so the listener is not added
            // twice.
            if (!mController.containListener(mC35Listener)) {
                mController.addListener(mC35Listener);
            }
            
            // cancel Notification
            if (null != EmailApplication.getCurrentAccount()) {
                // Cancels the notification whose id is the current account's account number.
                NotificationManager nfm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nfm.cancel(EmailApplication.getCurrentAccount().getAccountNumber());
            }
        }
    }
    
    /**
     * Order matters here. mC35Message must be loaded before refreshHeader, and the from, to, cc,
     * bcc and reader views must be found before refreshHeader writes to them.
     */
    private void initViews() {
        mvibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        
        mC35Message = mController.loadOneMessageOnlyHeader(EmailApplication.getCurrentAccount(), mMessageUid);

        // Pager entries carry only mail ids, in the order of the folder's uid list.
        final ArrayList<C35Message> c35Messages = initC35MessageHeaderForViewMorePage(EmailApplication.getCurrentAccount(), mFolderUids, mMessageUid, mC35Listener,
                this);
        // Pager index of the opened uid. With uids [a, b, c] and b opened it is 1. An absent uid
        // leaves it at 0.
        int tempPosition = 0;
        for (int i = 0; i < c35Messages.size(); i++) {
            if (c35Messages.get(i).getMailId().equals(mMessageUid)) {
                tempPosition = i;
                break;
            }
        }
        
        mViewPaper = (WebViewPager) findViewById(R.id.message_details_pager);
        mAdapter = new MessageDetailAdapter(tempPosition, getSupportFragmentManager(), this, c35Messages, mFolderId, mController, mC35Listener);
        mViewPaper.setAdapter(mAdapter);
        mViewPaper.setCurrentItem(tempPosition);
        mViewPaper.setOnPageChangeListener(new MessagePageChangeListener(this));
        // The activity itself receives the detector's callbacks; dispatchTouchEvent feeds it every
        // event.
        mGestureDetector = new GestureDetector(this);

        mFromView = (TextView) findViewById(R.id.from_view);
        toLinarLayout = (RowLayout) findViewById(R.id.row_layout_to);
        ccLinarLayout = (RowLayout) findViewById(R.id.row_layout_cc);
        bccLinarLayout = (RowLayout) findViewById(R.id.row_layout_bcc);
        
        mCcContainerView = findViewById(R.id.to_view_cc_container);
        bCcContainerView = findViewById(R.id.to_view_bcc_container);
        
        readerView = findViewById(R.id.to_view_reader_container);
        readerTitleView = (TextView) findViewById(R.id.to_view_reader_title);
        readersLinarLayout = (RowLayout) findViewById(R.id.row_layout_reader);
        
        subjectTopLine = findViewById(R.id.subject_top_line);
        
        // 收件人header
        mHeaderScrollingListener = new AddressScrollingListener(this);
        addressScrollview = (AddressLayout) findViewById(R.id.address_scrollview);
        addressScrollview.setScrollingListener(mHeaderScrollingListener);
        // 总的toContainer
        toContainer = (LinearLayout) findViewById(R.id.to_view_to_container);
        // Hidden to match unfoldContactsFlag, which starts false; unfoldControl and
        // hideToContainer keep the two in step.
        toContainer.setVisibility(View.GONE);
        refreshHeader();
        
        mTitleBackBtn = (ImageView) findViewById(R.id.back_iv);
        mTitleBackBtn.setOnClickListener(this);
        // ----底部按钮---
        mReplyBtn = findViewById(R.id.bt_message_reply);
        mReplyBtn.setOnClickListener(this);

        mForwardBtn = findViewById(R.id.bt_message_forward);
        mForwardBtn.setOnClickListener(this);

        
        mRepalyAll = findViewById(R.id.bt_message_reply_all);
        mRepalyAll.setOnClickListener(this);

        deleteButton = findViewById(R.id.bt_message_delete);
        deleteButton.setOnClickListener(this);

        moreButton = findViewById(R.id.bt_message_more);
        moreButton.setOnClickListener(this);
        
        // ----底部按钮end
        
        mFromView.setOnClickListener(this);
        unfoldImage = (ImageView) findViewById(R.id.image_unfold);
        
        viewHeader = findViewById(R.id.view_header);
        viewBottom = findViewById(R.id.view_bottom);
        
        viewHeader.setOnTouchListener(new UnfoldTouchListener(this));
    }
    
    /**
     * Re-registers the listener that onPause removed, and applies the account's orientation
     * preference each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalVariable.setInboxFront(true);
        Debug.i(TAG, "onResume()");
        NotificationClose.closeAllNotifications();
        if ((mController != null) && !mController.containListener(mC35Listener)) {
            mController.addListener(mC35Listener);
        }

        
        if ((null != EmailApplication.getCurrentAccount()) && EmailApplication.getCurrentAccount().isScreenAutoChange()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        // The message's stored folder picks the bottom bar. Outbox hides both bars, Sent swaps in
        // the sent-box bar, and other folders keep the default one. A lookup failure is logged and
        // leaves the bar as it is.
        try {
            String folderName = ((LocalStore) Store.getInstance(EmailApplication.getCurrentAccount().getLocalStoreUri())).getFolderIdByAccountAndMessageUid(
                    EmailApplication.getCurrentAccount(), mMessageUid);
            if (".outbox".equals(folderName)) {
                bottomBarControlOutbox();
            } else if (".Sent".equals(folderName)) {
                bottomBarControlSentbox();
            }

        } catch (Exception e) {
            Debug.e(TAG, "failfast_AA", e);
        }
        Debug.i(TAG, "resume end!!!");
    }
    
    private AddressLayout addressScrollview;
    
    private ArrayList<String> mFolderUids;
    private AddressScrollingListener mHeaderScrollingListener;
    
    /**
     * Runs on every resume of a Sent message, so the listeners are simply set again each time.
     */
    private void bottomBarControlSentbox() {
        findViewById(R.id.message_bottom).setVisibility(View.GONE);
        findViewById(R.id.message_bottom_sentbox).setVisibility(View.VISIBLE);
        
        mReplyBtnSentbox = findViewById(R.id.bt_message_reply_sentbox);
        mReplyBtnSentbox.setOnClickListener(this);

        mForwardBtnSentbox = findViewById(R.id.bt_message_forward_sentbox);
        mForwardBtnSentbox.setOnClickListener(this);

        
        mEditAgainBtnSentbox = findViewById(R.id.bt_message_edit_again_sentbox);
        mEditAgainBtnSentbox.setOnClickListener(this);
        
        mRepalyAllSentbox = findViewById(R.id.bt_message_reply_all_sentbox);
        mRepalyAllSentbox.setOnClickListener(this);
        
        moreBtnSentbox = findViewById(R.id.bt_message_more_sentbox);
        moreBtnSentbox.setOnClickListener(this);
        
    }
    
    private void bottomBarControlOutbox() {
        findViewById(R.id.message_bottom).setVisibility(View.GONE);
        findViewById(R.id.message_bottom_sentbox).setVisibility(View.GONE);
        
    }
    
    /**
     * The global cancel flag is raised before the connectivity check, so it is set even when
     * offline. The button's tag holds the Attachment. Only the first press acts, because the label
     * changes to "cancelled" and no longer matches the cancel label.
     */
    public void onCancelDownLoad(View view) {
        GlobalVariable.isCancelDownload = true;
        if (!ShowNoConnectionActivity.isConnectInternet()) {
            MailToast.makeText(getString(R.string.no_network_toast), 1).show();
            return;
        }
        if (null != view.getTag()) {
            final Attachment attachment = (Attachment) view.getTag();
            if (attachment.cancelButton.getText().equals(getString(R.string.attachment_cancel_download_label))) {
                attachment.downloadButton.setEnabled(false);
                attachment.cancelButton.setText(getString(R.string.attachment_download_cancelled));
                Debug.d(TAG, "cancel press");
                GlobalVariable.recordProgress(attachment.getC35Attachment().getId(), 1205);
            }
        }
    }
    
    /**
     * True only when the content type matches the acceptable list and not the unacceptable one.
     * Any exception, such as a missing attachment bean, yields false. The handler uses this to
     * decide whether to load a thumbnail.
     */
    final boolean isSupportType(Attachment attachment) {
        boolean flag = false;
        try {
            if (MimeUtility.mimeTypeMatches(attachment.getC35Attachment().getContentType(), EmailApplication.ACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES)
                    && !MimeUtility.mimeTypeMatches(attachment.getC35Attachment().getContentType(),
                            EmailApplication.UNACCEPTABLE_ATTACHMENT_DOWNLOAD_TYPES)) {
                flag = true;
            }
        } catch (Exception e) {
            Debug.e(TAG, "isSupportType()->Exception = ", e);
        }
        return flag;
    }
    
    /**
     * Binary units with one decimal, and the byte count is truncated. For example, 500.7 gives
     * "500 bytes", 1536 gives "1.5 KB" and 1048576 gives "1.0 MB". The decimal separator follows
     * the default locale.
     */
    public static String formatSize(float size) {
        if (size < 1024) {
            int number = (int) size;
            return String.format("%d bytes", number);
        } else if (size < 1048576) {
            return String.format("%.1f KB", size / (float) 1024);
        } else if (size < 1073741824) {
            return String.format("%.1f MB", size / (float) 1048576);
        } else {
            return String.format("%.1f GB", size / (float) 1073741824);
        }
    }
    
    /**
     * Builds one placeholder C35Message per uid with only its mail id set, preserving order. The
     * list must be non-null.
     */
    private ArrayList<C35Message> initC35MessageHeaderForViewMorePage(Account account, ArrayList<String> mFolderUids, String selfMessageUid,
            MessagingListener mC35Listener, Context context) {
        
        final ArrayList<C35Message> c35Messages = new ArrayList<C35Message>();
        
        for (String messageUid : mFolderUids) {
            
            C35Message message = new C35Message();
            message.setMailId(messageUid);
            c35Messages.add(message);
        }
        return c35Messages;
    }
    
    /**
     * Header of the message shown in the header area. initViews loads it, onDelete replaces it,
     * and the actions guard against null.
     */
    C35Message mC35Message;
    int mPosition = -1;
    
    /**
     * Collapses the address list only when it is expanded. For a Sent message with read receipts,
     * the reader row comes back and the top line hides.
     */
    final void hideToContainer() {
        if (unfoldContactsFlag) {
            unfoldContactsFlag = false;
            toContainer.setVisibility(View.GONE);
            unfoldImage.setImageResource(R.drawable.address_unfold_collapsed);
            if (mFolderId.equals(".Sent") && mC35Message.getDeliveredReadCount() > 0) {
                readerView.setVisibility(unfoldContactsFlag ? View.GONE : View.VISIBLE);
                subjectTopLine.setVisibility(unfoldContactsFlag ? View.VISIBLE : View.GONE);
            }
        }
    }
    
    private boolean unfoldContactsFlag = false;
    
    /**
     * Toggles the full address list. In Sent with read receipts, the reader row and the address
     * list take turns: expanding hides the reader row and shows the subject top line.
     */
    final void unfoldControl() {
        unfoldContactsFlag = !unfoldContactsFlag;
        
        toContainer.setVisibility(unfoldContactsFlag ? View.VISIBLE : View.GONE);
        unfoldImage.setImageResource(unfoldContactsFlag ? R.drawable.address_unfold_expanded : R.drawable.address_unfold_collapsed);
        
        if (mFolderId.equals(".Sent") && mC35Message.getDeliveredReadCount() > 0) {
            readerView.setVisibility(unfoldContactsFlag ? View.GONE : View.VISIBLE);
            subjectTopLine.setVisibility(unfoldContactsFlag ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Clears the row, then adds one TextView per name as "name<address>", with ";" after every
     * entry but the last. A null address text leaves the row empty. Name and address lists are
     * indexed together, so an entry without an address throws, is caught and logged, and the loop
     * continues.
     */
    private void initAddresstUI(String address, RowLayout rowLayout, List<String> toNameList, List<String> toAddressList) {
        rowLayout.removeAllViews();
        
        if (address == null) {
            return;
        }
        
        if (toNameList != null) {
            for (int i = 0; i < toNameList.size(); i++) {
                TextView itemView;
                
                try {
                    itemView = new TextView(this);
                    
                    DisplayMetrics dm = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Each entry is capped at 80% of the screen width, for example 864 pixels on a
                    // 1080-pixel display, and longer text is ellipsized.
                    int scrollWidth = (int) (dm.widthPixels * 0.8);
                    
                    itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    itemView.setTextColor(getResources().getColor(R.color.address_title_color));
                    itemView.setId(i);
                    itemView.setMaxWidth(scrollWidth);
                    itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    itemView.setPadding(2, 0, 2, 0);
                    rowLayout.addView(itemView);
                    // 根据索引序号判断如果不是最后一个，则需加上一个“；”
                    if (i == toNameList.size() - 1) {
                        itemView.setText(toNameList.get(i).trim() + "<" + toAddressList.get(i).trim() + ">");
                    } else {
                        itemView.setText(toNameList.get(i).trim() + "<" + toAddressList.get(i).trim() + ">;");
                    }
                    // 字体颜色设置
                    String text = itemView.getText().toString();
                    int middle_lefticon = text.indexOf("<");
                    int middle_righticon = text.indexOf(">");
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.address_color)), middle_lefticon + 1, middle_righticon,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    itemView.setText(style);
                    
                    itemView.setSingleLine(true);
                    itemView.setTextSize(16);
                    itemView.setEllipsize(TextUtils.TruncateAt.END);
                    itemView.setOnTouchListener(new TextTouchListener(this, itemView));// 对touch事件进行处理
                    // 监测点击要弹出联系人的详细信息
                    itemView.setOnClickListener(new QuickContactClickListener(this, toNameList, toAddressList));
                } catch (Exception e) {
                    Debug.e(TAG, "IndexOutOfBoundsException", e);
                }
            }
        }
    }
    
    /**
     * Lists reader names separated by commas. When the read count exceeds the names received, the
     * last name gets the "more readers" suffix. With 3 names and a count of 5, the third name
     * carries the suffix.
     */
    private void initReadersView(RowLayout readersLinarLayout, List<String> readerNameList, int deliversReadCount) {
        readersLinarLayout.removeAllViews();
        if ((readerNameList != null) && !readerNameList.isEmpty()) {
            int size = readerNameList.size();
            for (int i = 0; i < size; i++) {
                TextView itemView = new TextView(this);
                DisplayMetrics dm = new DisplayMetrics();
                this.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int scrollWidth = (int) (dm.widthPixels * 0.8);
                
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                itemView.setTextColor(getResources().getColor(R.color.address_title_color));
                itemView.setId(i);
                itemView.setMaxWidth(scrollWidth);
                itemView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                itemView.setPadding(2, 0, 2, 0);
                readersLinarLayout.addView(itemView);
                // 多收件人名字使用“，”分开
                if (i == size - 1) {
                    if (deliversReadCount > size) {
                        itemView.setText(readerNameList.get(i).trim() + getString(R.string.message_view_more_readers));
                    } else {
                        itemView.setText(readerNameList.get(i).trim());
                    }
                } else {
                    itemView.setText(readerNameList.get(i).trim() + ",");
                }
                
                itemView.setSingleLine(true);
                itemView.setTextSize(16);
                itemView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    
    /**
     * The show path sets both flags. The hide path refuses to start while either one is true, so a
     * show animation can't be reversed midway.
     */
    boolean isDefaultMultiPannelAnimRunning = false;
    boolean isDefaultMultiPannelAnimRunning2 = false;
    
    /**
     * Runs only while the header is hidden and no show is in progress. The views are made visible
     * before the heights are read, and the first non-zero measured height is cached for later
     * animations.
     */
    private synchronized void showDefaultMultPanel() {
        if ((viewHeader != null) && ((viewHeader.getVisibility() != View.VISIBLE)) && !isDefaultMultiPannelAnimRunning) {
            isDefaultMultiPannelAnimRunning = true;
            isDefaultMultiPannelAnimRunning2 = true;
            viewHeader.setVisibility(View.VISIBLE);
            viewBottom.setVisibility(View.VISIBLE);
            // adjust header layout view
            if (mTopTitleMeasureHeight == 0) {
                mTopTitleMeasureHeight = viewHeader.getMeasuredHeight();
            }
            if (mBottomBtnsMeasureHeight == 0) {
                mBottomBtnsMeasureHeight = viewBottom.getMeasuredHeight();
            }
            animHideShowView(viewHeader, null, mTopTitleMeasureHeight, true, ANIM_TIME_PANNEL);
            animHideShowView(viewBottom, null, mBottomBtnsMeasureHeight, true, ANIM_TIME_PANNEL);
        }
    }
    
    /**
     * Runs only while the header is visible and neither flag is set. Only the header animation
     * gets PannelAnimationListener, so one callback covers both bars.
     */
    private synchronized void hideDefaultMultPanel() {
        if ((viewHeader != null) && (viewHeader.getVisibility() == View.VISIBLE) && !isDefaultMultiPannelAnimRunning && !isDefaultMultiPannelAnimRunning2) {
            
            if (mTopTitleMeasureHeight == 0) {
                mTopTitleMeasureHeight = viewHeader.getMeasuredHeight();
            }
            if (mBottomBtnsMeasureHeight == 0) {
                mBottomBtnsMeasureHeight = viewBottom.getMeasuredHeight();
            }
            PannelAnimationListener animationListener = new PannelAnimationListener(this);
            animHideShowView(viewHeader, animationListener, mTopTitleMeasureHeight, false, ANIM_TIME_PANNEL);
            animHideShowView(viewBottom, null, mBottomBtnsMeasureHeight, false, ANIM_TIME_PANNEL);
        }
    }
    
    private int mTopTitleMeasureHeight = 0;
    private int mBottomBtnsMeasureHeight = 0;
    
    /**
     * A height of 0, meaning not yet cached, falls back to the view's current measured height.
     */
    private void animHideShowView(View v, Animation.AnimationListener listener, int measureHeight, boolean show, int duration) {
        int lastMeasureHeight = (measureHeight == 0) ? v.getMeasuredHeight() : measureHeight;
        
        Animation anim = new HeightAnimation(this, v, show, lastMeasureHeight);
        if (listener != null) {
            anim.setAnimationListener(listener);
        }
        anim.setDuration(duration);
        v.startAnimation(anim);
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every event is stored in FilePreviewActivity.me before it is routed.
        FilePreviewActivity.me = me;
        // While the address list is being scrolled, move events go only to it and are consumed, so
        // the pager and detector don't see them. All other events feed the detector first and are
        // then dispatched normally.
        if (me.getAction() == MotionEvent.ACTION_MOVE && isScrolling) {
            addressScrollview.dispatchTouchEvent(me);
            return true;
        } else {
            mGestureDetector.onTouchEvent(me);
            return super.dispatchTouchEvent(me);
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen raises the global cancel flag; onCreate and a download the user starts
        // lower it again.
        GlobalVariable.isCancelDownload = true;
        Debug.i(TAG, "onStop()");
        // Asks the home screen widget to refresh once this screen is no longer visible.
        PushMailWidget.forceUpdate();
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
    }
    
    @Override
    public void onShowPress(MotionEvent e) {
    }
    
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    /**
     * An upward drag of more than 80 pixels with less than 50 pixels of sideways drift hides both
     * bars, collapses the addresses and may show the guide. For example, from (100,600) to
     * (120,480) qualifies. A downward drag of more than 80 pixels shows the bars and ends address
     * scrolling. Returning false leaves the scroll to the views.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (((e1.getY() - e2.getY()) > INT_ONFLING_LEN) && (Math.abs(e1.getX() - e2.getX()) < 50)) {
            Log.d(TAG, "onScroll");
            hideDefaultMultPanel();
            hideToContainer();
            showNavi();
        } else if ((e1.getY() - e2.getY()) < -INT_ONFLING_LEN) {
            showDefaultMultPanel();
            isScrolling = false;
        }
        return false;
    }
    
    /**
     * The guide is built only while no guide popup is showing and the preference flag for it is
     * still false.
     */
    private void showNavi() {
        if ((popWindowNavi == null) || ((popWindowNavi != null) && (!popWindowNavi.isShowing()))) {
            try {
                LayoutInflater lif = getLayoutInflater();
                final SharedPreferences sharedPref = this.getSharedPreferences("push_mail_pref_file", MODE_PRIVATE);
                if (!sharedPref.getBoolean("navi_messageview_onscroll_is_shown", false)) {
                    View layout = lif.inflate(R.layout.messageview_navi_onscroll, null);
                    
                    ImageView img = (ImageView) layout.findViewById(R.id.img_navi);
                    img.setOnClickListener(new MessageViewNaviDismissClickListener(this));
                    
                    popWindowNavi = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popWindowNavi.setOutsideTouchable(true);
                    // The background is fully transparent, with alpha 0. PopupWindow needs a
                    // background drawable before outside touches can dismiss it.
                    popWindowNavi.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 239, 239, 239)));
                    popWindowNavi.setAnimationStyle(R.style.navipopupwindow_style);
                    // 设置View在PopupWindow中显示的位置
                    popWindowNavi.showAtLocation((View) findViewById(R.id.c35mail_message_view_root), Gravity.CENTER_VERTICAL, 0, 0);
                    popWindowNavi.setOnDismissListener(new PopupDismissListener(this, sharedPref));
                    
                }
                
            } catch (Exception e) {
                Debug.e(TAG, "failfast_AA", e);
            }
        }
    }
    
    PopupWindow popWindowNavi;
    
    /**
     * Returns the names whose base, with a "(n)" suffix before the extension removed, equals that
     * of fileName. For "a.txt" and ["a.txt", "a(01).txt", "b.txt"], the first two are returned.
     */
    public static ArrayList<String> getAssignFileList(ArrayList<String> fileList, String fileName) {
        ArrayList<String> dirFileNameList = new ArrayList<String>();
        
        String newStringDe = getNewStringDe1(fileName);
        
        int fileListSize = fileList.size();
        for (int i = 0; i < fileListSize; i++) {
            String dirFileName = fileList.get(i).toString().trim();
            String newStringDe2 = getNewStringDe1(dirFileName);
            if (newStringDe2.equals(newStringDe.trim())) {
                dirFileNameList.add(dirFileName);
            }
        }
        
        return dirFileNameList;
    }
    
    /**
     * Inserts number before the last extension. For example, "a.txt" and "(01)" give "a(01).txt",
     * and "a.b.txt" gives "a.b(01).txt". A name with no dot, or whose first dot is at index 0,
     * gets the number appended instead: ".cfg" gives ".cfg(01)".
     */
    private static String getNewStringAdd(String string, String number) {
        String tempSrt = "";
        if ((string.indexOf(".") != -1) && (string.indexOf(".") > 0)) {
            tempSrt = string.substring(0, string.lastIndexOf("."));
            tempSrt += number + string.substring(string.lastIndexOf("."), string.length());
        } else {
            tempSrt = string + number;
        }
        return tempSrt;
    }
    
    /**
     * When the character before the last dot is ")", the text from the last "(" up to that dot is
     * removed. "a(03).txt" becomes "a.txt", and any other name is returned unchanged.
     */
    private static String getNewStringDe1(String string) {
        String result = "";
        if ((string.indexOf(".") != -1) && (string.indexOf(".") > 0)) {
            result = string.substring(string.lastIndexOf(".") - 1, string.lastIndexOf("."));
        }
        if (result.equals(")")) {
            result = string.substring(0, string.lastIndexOf("("));
            result += string.substring(string.lastIndexOf("."), string.length());
        } else {
            result = string;
        }
        
        return result;
    }
    
    /**
     * Extracts the text between the last "(" and the last ")" when ")" directly precedes the last
     * dot. "a(03).txt" gives "03", and any other name is returned whole.
     */
    private static String getNewStringDracket(String string) {
        String result = "";
        if ((string.indexOf(".") != -1) && (string.indexOf(".") > 0)) {
            result = string.substring(string.lastIndexOf(".") - 1, string.lastIndexOf("."));
        }
        if (result.equals(")")) {
            result = string.substring(string.lastIndexOf("(") + 1, string.lastIndexOf(")"));
        } else {
            result = string;
        }
        return result;
    }
    
    /**
     * Only the save request is handled, and the inner switch on the same code has that single
     * case. With RESULT_OK and a pending attachment, it clears a stale copy, copies the attachment
     * into the picked directory under a name made unique by a numeric suffix, records the
     * destination and shows a toast. A cancelled result only drops mTempAttachment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            Debug.i(TAG, "onActivityResult--- requestCode: " + requestCode + "    resultCode: " + resultCode);
            if (requestCode == REQUEST_CODE_SAVE) {
                // Per-message attachment directory: ATTACHMENT_PATH followed by the uid. getPath
                // builds the same string for preference keys.
                File f = new File(GlobalConstants.ATTACHMENT_PATH + mMessageUid);
                switch (requestCode) {
                    case REQUEST_CODE_SAVE:
                        if ((resultCode == RESULT_OK) && (mTempAttachment != null)) {
                            Attachment mAttachment = mTempAttachment;
                            SharedPreferences preferences = this.getSharedPreferences("com.c35.mtd.pushmail.activity.DirectoryPicker.pref_info", 0);
                            String oldPath = preferences.getString(getPath() + "/" + mAttachment.getC35Attachment().getId(), "");
                            if (oldPath.length() <= 0) {
                                oldPath = GlobalConstants.DEF_DIR;
                            }
                            
                            // When that directory exists, the copy named after this attachment is
                            // deleted, and the directory too once it is empty.
                            if (!"".equals(oldPath)) {
                                if (f.exists()) {
                                    File tempFile = new File(f, localFileName(mAttachment.getC35Attachment().getFileName()));
                                    tempFile.delete();
                                    File[] files = f.listFiles();
                                    if (files.length == 0) {
                                        f.delete();
                                    }
                                }
                            }
                            // If the recorded or default location is that same directory, it is
                            // recreated after the deletion above.
                            if (oldPath.equals(f.getPath() + "/")) {
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                            }
                            // Opening the picker ran onPause, which removed the listener, so it
                            // is re-registered here.
                            if (!mController.containListener(mC35Listener)) {
                                mController.addListener(mC35Listener);
                            }
                            filepath = intent.getStringExtra("filepath");
                            
                            ArrayList<String> filenames = new ArrayList<String>();
                            // The picked path must be an existing directory. Its plain file names
                            // feed the clash check below.
                            filenames = MessageViewActivity.getFileName(filepath, filenames);
                            
                            // A name set before the picker opened is kept. Otherwise the
                            // attachment's converted file name is used.
                            fileName = ((fileName == null) ? C35Transport.getAttFileNameChange(mAttachment.getC35Attachment()) : fileName);
                            
                            if (filenames.contains(localFileName(C35Transport.getAttFileNameChange(mAttachment.getC35Attachment())))) {// 存在重名文件，需要处理
                                
                                // Example: the directory holds "a.txt" and "a(01).txt". Both
                                // match. Sorted, "a(01).txt" comes first because "(" sorts before
                                // ".", so the second-to-last entry is "a(01).txt", and its 01 plus
                                // one gives "a(02).txt".
                                ArrayList<String> assignFileList = getAssignFileList(filenames, mAttachment.getC35Attachment().getFileName());
                                Object[] myFileList = assignFileList.toArray();
                                Arrays.sort(myFileList);
                                String oldFileName = "";
                                if (myFileList.length >= 2) {
                                    oldFileName = myFileList[myFileList.length - 2].toString();
                                }
                                
                                // A single match, the bare name, starts at (01). Fewer than ten
                                // matches pads the number to two digits. Ten or more uses the
                                // number as it is, so 09 becomes "(10)".
                                if (assignFileList.size() == 1) {
                                    fileName = getNewStringAdd(mAttachment.getC35Attachment().getFileName(), "(01)");
                                } else if (assignFileList.size() < 10) {
                                    fileName = getNewStringAdd(mAttachment.getC35Attachment().getFileName(), "(0"
                                            + (new Integer(getNewStringDracket(oldFileName)).intValue() + 1) + ")");
                                    
                                } else {
                                    fileName = getNewStringAdd(mAttachment.getC35Attachment().getFileName(), "("
                                            + (new Integer(getNewStringDracket(oldFileName)).intValue() + 1) + ")");
                                    
                                }
                            }
                            
                            fileName = localFileName(fileName);
                            Debug.d(TAG, "filepath" + filepath);
                            Debug.d(TAG, "fileName" + fileName);
                            
                            // The source comes from initSourcePath, not from the path the picker
                            // received.
                            FileUtil.copyFile(initSourcePath(mAttachment), filepath, fileName);

                            SharedPreferences.Editor editor = preferences.edit();
                            // Key is the message directory, "/", and the attachment id, with "_"
                            // and the entry's sID added for compressed entries. onSave reads the
                            // same form, and onView reads the key without the suffix.
                            editor.putString(getPath() + "/" + mAttachment.getC35Attachment().getId()
                                    + (mAttachment.getC35Attachment().isCompress() ? ("_" + mAttachment.getC35Attachment().getsID()) : ""), filepath + fileName);
                            editor.commit();
                            
                            MailToast
                                    .makeText(
                                            String.format(MessageViewActivity.this.getString(R.string.attachment_saved_to),
                                                    filepath, fileName),
                                            2).show();
                            fileName = null;
                        }
                        // Cleared whether or not the save succeeded, so a later result cannot
                        // reuse it.
                        mTempAttachment = null;
                        break;
                    default:
                        break;
                }
                
            }
        } catch (Exception e) {
            // Any failure in the copy shows the exception text and clears the pending name.
            Debug.e(TAG, "onActivityResult()->e.getMessage()", e);
            fileName = null;
            MailToast.makeText(e.toString(), 1).show();
        }
        
        super.onActivityResult(requestCode, resultCode, intent);
    }
    
    private String getPath() {
        final File file = new File(GlobalConstants.ATTACHMENT_PATH + mMessageUid);
        return file.getPath();
    }
    
    /**
     * Finds a usable file in this order: a saved copy recorded in the picker preferences, then for
     * non-"Local" ids the account's attachment store, then for "Local" ids the attachment's own
     * path if the file exists. It then copies the file to FILE_PATH_FOR_OPEN and opens it by type.
     * An empty id does nothing, and a missing SD card only shows a toast.
     */
    public void onView(View v) {
        try {
            
            if (!StoreDirectory.isSDCardExistandAvailable()) {
                Debug.e(TAG, " No Available  Store");
                MailToast.makeText(getString(R.string.no_sdcard_toast), 1).show();
                return;
            }
            String oldPath = "";
            String oldPath2 = "";
            String path = "";
            
            Attachment attachment = (Attachment) (v.getTag());
            
            if ((attachment.getC35Attachment().getId() != null) && !(attachment.getC35Attachment().getId().equals(""))) {
                
                SharedPreferences sPreferences = this.getSharedPreferences("com.c35.mtd.pushmail.activity.DirectoryPicker.pref_info", 0);
                oldPath = sPreferences.getString(getPath() + "/" + attachment.getC35Attachment().getId(), "");
                
                File oldFile = new File(oldPath);
                
                if (!"".equals(oldPath) && oldFile.exists()) {// 如果本地存在优先查找
                    
                    path = oldFile.getAbsolutePath();
                } else if (!attachment.getC35Attachment().getId().startsWith("Local")) {
                    
                    if (!attachment.getC35Attachment().getId().equals("")) {
                        try {
                            URI attachmentUri = new URI(EmailApplication.getCurrentAccount().getLocalStoreUri());
                            oldPath2 = attachmentUri.getPath() + "_att" + File.separator + attachment.getC35Attachment().getId();
                            path = oldPath2;
                        } catch (URISyntaxException e) {
                            Debug.e(TAG, "failfast_AA", e);
                        }
                    }
                } else if (attachment.getC35Attachment().getId().startsWith("Local")) {
                    if ((attachment.getC35Attachment().getPath() != null) && !attachment.getC35Attachment().getPath().equals("")) {
                        File f = new File(attachment.getC35Attachment().getPath());
                        if (f.exists()) {
                            path = attachment.getC35Attachment().getPath();
                        }
                    }
                }
                // path only proves that a file is available. The copy source is recomputed by
                // initSourcePath.
                if (!path.equals("")) {
                    String fileForOpenPath = GlobalConstants.FILE_PATH_FOR_OPEN;
                    String attFileName = localFileName(C35Transport.getAttFileNameChange(attachment.getC35Attachment()));
                    FileUtil.copyFile(initSourcePath(attachment), fileForOpenPath, attFileName);
                    
                    if (attachment.getC35Attachment().getContentType().contains("image/")) {// 图片
                        String imagePathString = GlobalConstants.FILE_PATH_FOR_OPEN + File.separator
                                + attFileName;
                        // Images open full screen from the copied file.
                        openImage(imagePathString);
                    } else if (AttachmentUtil.isAudio(attachment.getC35Attachment().getFileName())) {
                        // A clip other than the last one tapped always starts, and the previous
                        // clip's label goes back to "play". Tapping the same clip toggles it. For
                        // example, tap A to play, tap A to stop, then tap B: A's label resets and
                        // B plays.
                        if (!oldPosition.equals(attachment.getC35Attachment().getId())) {
                            isPlaying = true;
                            if (isPlaying) {
                                if (oldAttachment != null) {// if other mp3
                                                            // playing, than stop
                                    oldAttachment.viewButton.setText(R.string.attachment_audio_play);
                                }
                                attachment.viewButton.setText(R.string.attachment_audio_stop);
                                FileUtil
                                        .copyFile(initSourcePath(attachment), GlobalConstants.FILE_PATH_FOR_OPEN, attFileName);
                                curFilePath = GlobalConstants.FILE_PATH_FOR_OPEN + File.separator + attFileName;
                                startPlaying(curFilePath, attachment);
                            }
                        } else if (!oldPosition.equals("") && oldPosition.equals(attachment.getC35Attachment().getId())) {
                            isPlaying = !isPlaying;
                            if (isPlaying) {
                                attachment.viewButton.setText(R.string.attachment_audio_stop);
                                FileUtil
                                        .copyFile(initSourcePath(attachment), GlobalConstants.FILE_PATH_FOR_OPEN, attFileName);
                                curFilePath = GlobalConstants.FILE_PATH_FOR_OPEN + File.separator + attFileName;
                                startPlaying(curFilePath, attachment);
                            } else {
                                attachment.viewButton.setText(R.string.attachment_audio_play);
                                stopPlaying();
                            }
                        }
                        oldPosition = attachment.getC35Attachment().getId();
                        oldAttachment = attachment;
                        
                    } else {
                        // Other types go to FileUtil.fileHandle with the copied file and its name.
                        FileUtil.fileHandle(GlobalConstants.FILE_PATH_FOR_OPEN + File.separator + attFileName,
                                attFileName, this);
                    }
                    
                } else {
                    // 附件不存在
                    MailToast.makeText(getString(R.string.attachment_file_missing), 1).show();
                }
            }
        } catch (Exception e) {
            Debug.e(TAG, "failfast_AA", e);
        }
    }
    
    /**
     * Replaces "/" and "\" with "_" so the name can't leave the target directory, and turns "."
     * and ".." into "_" and "__". For example, "docs/a.txt" becomes "docs_a.txt". Null passes
     * through.
     */
    private static String localFileName(String name) {
        if (name == null) {
            return null;
        }
        String result = name.replace('/', '_').replace('\\', '_');
        if (result.equals(".") || result.equals("..")) {
            result = result.replace('.', '_');
        }
        return result;
    }
    
    final void resetAudioPlayer(Attachment attachment) {
        // Returns the play flag and the label to idle without touching the player.
        isPlaying = false;
        attachment.viewButton.setText(R.string.attachment_audio_play);
    }
    
    /**
     * Needs a network and the server's "fileViewByHtml" capability, and a null capability counts
     * as unsupported. Compressed entries pass the file name in the second name slot; other entries
     * pass it in the first.
     */
    public void onPreView(View v) {
        if (!ShowNoConnectionActivity.isConnectInternet()) {
            MailToast.makeText(getString(R.string.no_network_toast), 1).show();
            return;
        }
        Boolean isfileViewByHtml = AccountUtil.isSupportRequest("fileViewByHtml", EmailApplication.getCurrentAccount());
        if (isfileViewByHtml != null && isfileViewByHtml) {
            if ((null == v.getTag())) {
                return;
            }
            Attachment attachment = (Attachment) v.getTag();
            if (attachment.getC35Attachment().isCompress()) {
                FilePreviewActivity.actionFilePreviewActivity(this, attachment.getC35Attachment().getCid(), null, attachment.getC35Attachment().getFileName(),
                        attachment.getC35Attachment().getSourceAttachmentId(), attachment.getC35Attachment().getSourceMessageUid(), EmailApplication
                                .getCurrentAccount().getUuid());
            } else {
                FilePreviewActivity.actionFilePreviewActivity(this, attachment.getC35Attachment().getCid(), attachment.getC35Attachment().getFileName(), null,
                        attachment.getC35Attachment().getSourceAttachmentId(), attachment.getC35Attachment().getSourceMessageUid(), EmailApplication
                                .getCurrentAccount().getUuid());
            }
        } else {
            AccountUtil.nosupportRequestToast();
        }
    }
    
    /**
     * Offline, it clears the alive and alert flags and shows a toast. With no free storage it
     * opens the no-space screen. Otherwise the choice is saved first, and the inline download
     * starts only when the message isn't flagged as a failed load. message must be non-null,
     * because setPicShown reads its id.
     */
    public void onShowPictures(C35Message message) {
        if (!ShowNoConnectionActivity.isConnectInternet()) {
            ShowNoConnectionActivity.setAlive(false);
            GlobalVariable.setAlert(false);
            MailToast.makeText(getString(R.string.no_network_toast), 0).show();
            return;
        }
        
        if (StoreDirectory.isNoAvailableStore()) {
            Intent intent = new Intent(this.getApplicationContext(), C35NoSpaceAlertActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
            return;
        }
        
        setPicShown(message, true);
        
        if ((message != null) && !message.isLoadFailed()) {
            mAdapter.getMessage(message.getMailId()).setNeedShowPicturesSectionFlag(false);
            showContentInsertPicture(message);
        }
    }
    
    private void openImage(String filename) {
        Intent intent = new Intent(this, ImageFullActivity.class);
        intent.putExtra("imageSorce", filename);
        startActivity(intent);
    }
    
    /**
     * Appends the names of plain files and skips subdirectories. path must name an existing
     * directory, because File.listFiles returns null otherwise.
     */
    public static ArrayList<String> getFileName(String path, ArrayList<String> fileList) {
        File f = new File(path);
        File[] files = f.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) {
                fileList.add(file.getName());
            }
        }
        return fileList;
    }
    
    /**
     * Per-message flag stored in "push_mail_pref_file" under the mail id followed by
     * "pic_is_shown", false by default.
     */
    public boolean isPicShown(C35Message message) {
        final SharedPreferences sharedPref = this.getSharedPreferences("push_mail_pref_file", MODE_PRIVATE);
        return (sharedPref.getBoolean(message.getMailId() + "pic_is_shown", false));
    }
    
    public void setPicShown(C35Message message, boolean isShown) {
        final SharedPreferences sharedPref = this.getSharedPreferences("push_mail_pref_file", MODE_PRIVATE);
        sharedPref.edit().putBoolean(message.getMailId() + "pic_is_shown", isShown).commit();
    }
    
    /**
     * Deletes locally and then removes the matching id from the pager list. If it was the only
     * message, the screen finishes. Otherwise the header is reloaded for whichever message the
     * pager shows after the data change, and mMessageUid follows it.
     */
    final void onDelete() {
        if (mC35Message != null) {
            int messagesingsize = mAdapter.getMessages().size();
            mController.deleteLocalMessage(EmailApplication.getCurrentAccount(), mC35Message.getMailId());
            MailToast.makeText(R.string.message_deleted_toast, 0).show();
            for (int i = 0; i < messagesingsize; i++) {
                if ((mAdapter.getMessages().get(i)).getMailId().equals(mC35Message.getMailId())) {
                    mAdapter.getMessages().remove(i);
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
            if (messagesingsize == 1) {
                finish();
            } else {
                mC35Message = mController.loadOneMessageOnlyHeader(EmailApplication.getCurrentAccount(), mAdapter.getMessages()
                        .get(mViewPaper.getCurrentItem()).getMailId());
                mMessageUid = mC35Message.getMailId();
                refreshHeader();
            }
        }
    }
    
    /**
     * A search launch only clears its flag. A widget or push launch reopens the folder's message
     * list and clears the global flag. The activity is always popped from the stack manager.
     */
    public void onBackFolder() {
        if (fromSearch) {
            fromSearch = false;
        } else if (mFolder != null && EmailApplication.getCurrentAccount() != null && GlobalVariable.isFromWidgetOrPush()) {

            MessageList.actionHandleMailbox(this, mFolder, mFolderId);
            GlobalVariable.setFromWidgetOrPush(false);
        }
        ActivityStackManager.getInstance().popActivity(this);
    }
    
    /**
     * Opens the compose screen for forwarding, then finishes, so returning from compose doesn't
     * come back here.
     */
    private void onForward() {

        if (mC35Message != null) {
            MessageCompose.actionForward(this, EmailApplication.getCurrentAccount(), mC35Message.getMailId(), mC35Message.getFolderName(), mC35Message.getDownFalg());
            finish();
        }
    }
    
    /**
     * isRead describes the current state: true means the message is read and becomes unread. Menu
     * item 11 passes true and item 10 passes false.
     */
    final void onMarkAsRead(boolean isRead) {
        if (mC35Message != null) {
            mController.setReadFlag(EmailApplication.getCurrentAccount(), mC35Message.getMailId(), !isRead);
            mC35Message.setRead(isRead ? 0 : 1);// 如果当前isRead为true，说明此刻它的状态是已读,所以要切换为未读，对应的编号是0 
            // 如果当前isRead为false，说明此刻它的状态是未读,所以要切换为已读，对应的编号是1
            MailToast.makeText(isRead ? R.string.message_marked_unread : R.string.message_marked_read, 0).show();
        }
    }
    
    /**
     * Needs the server's "partOfCommitSyn" capability, and a null capability counts as
     * unsupported. The activity is popped before the restore is issued.
     */
    final void onRestore() {
        
        Boolean isReceiveDelete = AccountUtil.isSupportRequest("partOfCommitSyn", EmailApplication.getCurrentAccount());
        if (isReceiveDelete != null && isReceiveDelete) {
            ActivityStackManager.getInstance().popActivity(this);

            mController.restoreMessage(EmailApplication.getCurrentAccount(), mFolderId, mMessageUid);
            MailToast.makeText(R.string.message_restored_toast, 0).show();
        } else {
            AccountUtil.nosupportRequestToast();
        }
    }
    
    /**
     * unfoldFlag true means folded: the compressed entry list hides and the folded icon shows.
     */
    public void onAttachUnfold(View v) {
        if (null != v.getTag()) {
            Attachment attachment = (Attachment) (v.getTag());
            attachment.unfoldFlag = !attachment.unfoldFlag;
            attachment.iconView.setImageResource(attachment.unfoldFlag ? R.drawable.compress_attachment_folded : R.drawable.compress_attachment_unfolded);
            attachment.compressitemsContainer.setVisibility(attachment.unfoldFlag ? View.GONE : View.VISIBLE);
            Log.d(TAG, "onAttachUnfold");
        }
    }
    
    // computes the local source path of the attachment
    private String initSourcePath(Attachment attachment) {
        // An attachment's own path wins when it is set. Otherwise the path is the local store
        // URI's path plus "_att/" and the id, and compressed entries add "_" and the converted
        // file name. For example, a store path of "/data/db" and an id of "12" give
        // "/data/db_att/12". A bad store URI yields null.
        String sourcePath = null;
        try {
            if (!(attachment.getC35Attachment().isCompress())) {
                if ((attachment.getC35Attachment().getPath() != null) && !(attachment.getC35Attachment().getPath().equals(""))) {
                    sourcePath = attachment.getC35Attachment().getPath();
                } else {
                    URI attachmentUri = new URI(EmailApplication.getCurrentAccount().getLocalStoreUri());
                    sourcePath = attachmentUri.getPath() + "_att/" + attachment.getC35Attachment().getId();
                }
                Debug.d("attachment.getC35Attachment()path==", sourcePath);
            } else {
                if ((attachment.getC35Attachment().getPath() != null) && !(attachment.getC35Attachment().getPath().equals(""))) {
                    sourcePath = attachment.getC35Attachment().getPath();
                } else {
                    URI attachmentUri = new URI(EmailApplication.getCurrentAccount().getLocalStoreUri());
                    sourcePath = attachmentUri.getPath() + "_att/" + attachment.getC35Attachment().getId() + "_"
                            + C35Transport.getAttFileNameChange(attachment.getC35Attachment());
                }
                Debug.d("attachment.getC35Attachment()path==", sourcePath);
            }
        } catch (URISyntaxException e) {
            Debug.e(TAG, "failfast_AA", e);
        }
        
        return sourcePath;
    }

    @Override
    public void onBackPressed() {
        // Runs the folder navigation before the default back handling finishes the activity.
        onBackFolder();
        super.onBackPressed();
    }
    
    String mFolder;
    private String mFolderId;
    String mMessageUid;
    
    /**
     * Rebuilds the custom menu, then toggles it. Returning false stops the framework from showing
     * its own menu.
     */
    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        onPrepareOptionsMenu(menu);
        if (fcMenu.isShowing()) {
            fcMenu.closeMenu();
        } else {
            fcMenu.showMenu();
        }
        return false;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // One blank item gives the framework a menu to open, so onMenuOpened is reached. The
        // visible menu is the FCMenu.
        menu.add("");
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Leaves an open menu alone. Otherwise it builds the item list from mC35Message, which must be
     * loaded. A read message gets "mark unread" (11) and an unread one gets "mark read" (10). Sent
     * and outbox get delete (16) and other folders get move (19). Trash adds restore (20), and
     * settings, app list and video are always added. The ids match the cases in
     * MessageViewActivity$MenuItemListener.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if ((fcMenu != null) && fcMenu.isShowing()) {
            return true;
        }
        fcMenu = new FCMenu(this, menuItemListener);
        menuItems = new ArrayList<MenuItem>(6);

        if (1 == mC35Message.getRead()) {
            if (mC35Message.getImportantFlag() == 0) {
                menuItems.add(new MenuItem(11, R.drawable.menu_icon_mark_unread, R.string.menu_mark_unread));
            } else {
                menuItems.add(new MenuItem(11, R.drawable.menu_icon_mark_unread, R.string.menu_mark_unread));
            }
        } else {
            if (mC35Message.getImportantFlag() == 0) {
                menuItems.add(new MenuItem(10, R.drawable.menu_icon_mark_read, R.string.menu_mark_read));
            } else {
                menuItems.add(new MenuItem(10, R.drawable.menu_icon_mark_read, R.string.menu_mark_read));
            }
        }
        
        if ((!mFolderId.equals(".Sent")) && (!mFolderId.equals(".outbox"))) {
            menuItems.add(new MenuItem(19, R.drawable.menu_icon_move, R.string.menu_move_message));
        } else {
            menuItems.add(new MenuItem(16, R.drawable.menu_icon_delete, R.string.menu_delete_message));
        }
        if (mFolderId.equals(".Trash")) {
            menuItems.add(new MenuItem(20, R.drawable.menu_icon_restore, R.string.menu_restore_message));
        }
        
        menuItems.add(new MenuItem(4, R.drawable.menu_setting, R.string.setting_menu));
        menuItems.add(new MenuItem(5, R.drawable.intent_home_icon, R.string.c35_applist));
        
        menuItems.add(new MenuItem(6, R.drawable.menu_video, R.string.advertising_video));
        

        fcMenu.setDatas(3, menuItems);// 此处的参数列数 必须在手机上测试针对不同的尺寸，选择宽高最合适的方案，上面的menuItems的顺序可以随便动
        return true;
    }
    
    /**
     * Needs the "partOfCommitSyn" capability, as restore does, before the folder tree opens for
     * the current message.
     */
    final void onMove() {
        Boolean isSupport = AccountUtil.isSupportRequest("partOfCommitSyn", EmailApplication.getCurrentAccount());
        if (isSupport != null && isSupport) {
            FolderTreeActivity.actionFolderTree(this, mC35Message.getMailId(), mFolderId);
        } else {
            AccountUtil.nosupportRequestToast();
        }
    }
    
    /**
     * Opens compose with reply-all set, then finishes this screen.
     */
    private void onReplyAll() {

        if (mC35Message != null) {
            MessageCompose.actionReply(this, EmailApplication.getCurrentAccount(), mC35Message.getMailId(), mC35Message.getFolderName(),
                    mC35Message.getDownFalg(), true);
            finish();
        }
    }
    
    private void onReply() {

        if (mC35Message != null) {
            MessageCompose.actionReply(this, EmailApplication.getCurrentAccount(), mC35Message.getMailId(), mC35Message.getFolderName(),
                    mC35Message.getDownFalg(), false);
            finish();
        }
    }
    
    /**
     * Only Sent, "multiFolders" and search views offer edit-again. Any other folder leaves the
     * screen open and does nothing.
     */
    public void editAgain() {
        if ((mC35Message != null) && ((mFolderId != null) && (mFolderId.equals(".Sent") || mFolderId.equals("multiFolders"))
                || (mFolderId != null) && mFolderId.equals("search"))) {
           
            MessageCompose.actionAgainEditDraft(this, EmailApplication.getCurrentAccount(), mC35Message.getMailId(), mFolderId);
            finish();
        }
    }
    
    /**
     * Follows MediaPlayer's state order: reset, setDataSource, prepare, start. reset also stops a
     * clip that is already playing. Any failure is only logged, so the stop label set by onView
     * stays.
     */
    public void startPlaying(String path, final Attachment attachment) {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(new AudioCompletionListener(this, attachment));
        } catch (Exception e) {
            Debug.e(TAG, "startPlaying", e);
        }
    }
    
    /**
     * After release the player can't be reused, so this runs only from onDestroy.
     */
    public void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }
    
    /**
     * Stops only while playing. startPlaying's reset makes the player usable again.
     */
    public void stopPlaying() {
        if ((mPlayer != null) && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
    }
    
    /**
     * Unregisters the listener, then saves the pending operation history. Statuses are committed
     * only when online, with auto-sync on, and with more than one cached operation. With a single
     * cached operation, nothing is sent.
     */
    @Override
    public void onPause() {
        Debug.i(TAG, "onPause()");
        GlobalVariable.setInboxFront(false);
        if ((mController != null) && mController.containListener(mC35Listener)) {
            mController.removeListener(mC35Listener);
        }
        if ((mController != null) && (null != EmailApplication.getCurrentAccount())) {
            mController.saveOperationHistoryCache(EmailApplication.getCurrentAccount());
            if (ShowNoConnectionActivity.isConnectInternet() && EmailApplication.getCurrentAccount().isAutoSync()
                    && (mController.getOperationHistoryInfoCache().size() > 1)) {
                mController.commitMailsStatus(EmailApplication.getCurrentAccount(), null);
            }
        }

        super.onPause();
    }
    
    /**
     * Clearing the adapter and pager makes refreshMessageView ignore messages that arrive later.
     */
    @Override
    public void onDestroy() {
        Debug.i(TAG, "onDestroy()");
        mAdapter = null;
        mViewPaper = null;
        releasePlayer();
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }
    
    /**
     * Default and sent-box buttons for the same action share one handler. "More" opens the options
     * menu, which onMenuOpened turns into the FCMenu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.from_view://点击发件人跳转到联系人快速View界面，进行相关
                QuickContact.actionQuickContactIntent(this, EmailApplication.getCurrentAccount(),
                        mC35Message.getFromDisplayName(), mC35Message.getFromMailAdderss());
                break;
            
        //---底部菜单功能项
            case R.id.back_iv:
                onBackFolder();
                break;
            case R.id.bt_message_reply:
                onReply();
                break;
            case R.id.bt_message_reply_sentbox:
                onReply();
                break;
            case R.id.bt_message_forward:
                onForward();
                break;
            case R.id.bt_message_forward_sentbox:
                onForward();
                break;
            case R.id.bt_message_reply_all:
                onReplyAll();
                break;
            case R.id.bt_message_reply_all_sentbox:
                onReplyAll();
                break;
            case R.id.bt_message_delete:
                onDelete();
                break;
            case R.id.bt_message_more:
                openOptionsMenu();
                break;
            case R.id.bt_message_more_sentbox:
                openOptionsMenu();
                break;
            case R.id.bt_message_edit_again_sentbox:
                editAgain();
                break;
        }
    }
    
    private Attachment mTempAttachment = null;
    
    /**
     * Stops on a missing SD card or an empty id. A recorded saved copy that still exists is only
     * reported by a toast. Otherwise it checks that a source exists, in the store for server ids
     * or on disk for "Local" ids, and opens the directory picker. The copy itself happens in
     * onActivityResult.
     */
    public void onSave(View v) {
        try {
            
            if (!StoreDirectory.isSDCardExistandAvailable()) {
                Debug.e(TAG, " No Available  Store");
                MailToast.makeText(getString(R.string.no_sdcard_toast), 1).show();
                return;
            }
            
            Attachment attachment = (Attachment) (v.getTag());// 从附件类里面取出整个附件对象，包括path,filename,id等
            String attId = attachment.getC35Attachment().getId();
            
            if (TextUtils.isEmpty(attId)) {
                return;
            }
            SharedPreferences sPreferences = this.getSharedPreferences("com.c35.mtd.pushmail.activity.DirectoryPicker.pref_info", 0);
            String oldPath = sPreferences
                    .getString(getPath() + "/" + attId + (attachment.getC35Attachment().isCompress() ? ("_" + attachment.getC35Attachment().getsID()) : ""), "");
            File oldFile = new File(oldPath);
            
            if (!"".equals(oldPath) && oldFile.exists()) {// 如果本地存在优先查找
                MailToast.makeText(String.format(MessageViewActivity.this.getString(R.string.attachment_saved_to), oldPath, ""),
                        2).show();
                return;
            }
            String srcPath = null;
            
            if (!attachment.getC35Attachment().getId().startsWith("Local")) {
                try {
                    URI attachmentUri = new URI(EmailApplication.getCurrentAccount().getLocalStoreUri());
                    srcPath = attachmentUri + "_att" + File.separator + attachment.getC35Attachment().getId();
                } catch (URISyntaxException e) {
                    Debug.e(TAG, "failfast_AA", e);
                }
            } else if (attachment.getC35Attachment().getId().startsWith("Local")) {// 本地添加的附件选择的是类似/mnt/sdcard/Directory/apko.mtd
                if ((attachment.getC35Attachment().getPath() != null) && !attachment.getC35Attachment().getPath().equals("")) {
                    File f = new File(attachment.getC35Attachment().getPath());
                    if (f.exists()) {
                        srcPath = attachment.getC35Attachment().getPath();
                    }
                }
            }
            if ((srcPath == null) || srcPath.equals("")) {// 附件不存在
                MailToast.makeText(getString(R.string.attachment_file_missing), 1).show();
                
            } else {// 本地存在
                openSaveDialog(attachment, srcPath);
            }
        } catch (Exception e) {
            Debug.e(TAG, "failfast_AA", e);
        }
        
    }
    
    /**
     * The extras carry the attachment's file name, the pending save name (which may be null) and
     * the source path. mTempAttachment is set after the picker is launched. That is in time,
     * because the result is delivered later on this same thread.
     */
    private void openSaveDialog(Attachment attachment, String filepath) {
        try {
            Intent i = new Intent(this, DirectoryPicker.class);
            i.putExtra("com.c35.mtd.pushmail.activity.DirectoryPicker.filename", attachment.getC35Attachment().getFileName());
            i.putExtra("filename", fileName);
            Debug.i(TAG, "openSaveDialog" + attachment.getC35Attachment().getFileName());
            i.putExtra("path", filepath);
            this.startActivityForResult(i, REQUEST_CODE_SAVE);
            mTempAttachment = attachment;
        } catch (Exception e) {
            Debug.e(TAG, "openSaveDialog()->e.getMessage()", e);
        }
    }
    
    /**
     * Submits the message's attachments for inline display in the background.
     */
    private void showContentInsertPicture(C35Message iMessage) {
        // Submits the download to the TL_AtOnce level of C35MailThreadPool, so the UI thread
        // doesn't wait for it.
        final List<C35Attachment> c35Attachments = iMessage.getAttachs();
        C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
                new AttachmentDownloadRunnable(this, c35Attachments, iMessage));
    }
    
    private void makeHeaderData(C35Message message) {
        String from = message.getFrom();
        if (!TextUtils.isEmpty(from) && from.contains("<")) {
            String displayName = from.split("<")[0];
            if (displayName.contains("@")) {
                displayName = displayName.split("@")[0];
            }
            String mailAddress = from.split("<")[1].substring(0, from.split("<")[1].length() - 1);
            message.setFromDisplayName(displayName);
            message.setFromMailAdderss(mailAddress);
        }
        
        String sendTime = message.getSendTime();
        if (sendTime != null) {
            String[] timeParts = sendTime.split(" ");
            String dateTime = timeParts[0] + " " + timeParts[1];
            SimpleDateFormat format = EmailApplication.DateFormatYMDHMS;
            format.setLenient(false);
            Date date = null;
            try {
                date = format.parse(dateTime);
            } catch (ParseException e) {
                Debug.e(TAG, "failfast_AA", e);
            }
            if (date != null) {
                String shortTime = EmailApplication.DateFormatMDHM.format(date);
                if (!TextUtils.isEmpty(shortTime)) {
                    message.setSendTime(shortTime);
                }
            }
        }
        
        // The lists' toString gives "[A <a@x>, B <b@x>]". The brackets are trimmed before
        // Address.parse builds the friendly text.
        String toString = message.getTo().toString();
        String ccString = message.getCc().toString();
        String toText = Address.toFriendly(Address.parse(toString.substring(1, toString.length() - 1)));
        String ccText = Address.toFriendly(Address.parse(ccString.substring(1, ccString.length() - 1)));
        List<String> toList = message.getTo();
        List<String> ccList = message.getCc();
        
        ArrayList<String> toAddressList = new ArrayList<String>();
        ArrayList<String> toNameList = new ArrayList<String>();
        // Only entries containing "<" reach the name and address lists, so both lists stay the
        // same length.
        for (String item : toList) {
            if (!TextUtils.isEmpty(item) && item.contains("<")) {
                String[] parts = item.split("<");
                toAddressList.add(parts[1].substring(0, parts[1].length() - 1));
                toNameList.add(parts[0]);
            }
        }
        
        ArrayList<String> ccAddressList = new ArrayList<String>();
        ArrayList<String> ccNameList = new ArrayList<String>();
        for (String item : ccList) {
            if (!TextUtils.isEmpty(item) && item.contains("<")) {
                String[] parts = item.split("<");
                ccAddressList.add(parts[1].substring(0, parts[1].length() - 1));
                ccNameList.add(parts[0]);
            }
        }
        
        message.setToText(toText);
        message.setCcText(ccText);
        message.setToNameList(toNameList);
        message.setCcNameList(ccNameList);
        message.setToAddressList(toAddressList);
        message.setCcAddressList(ccAddressList);
    }
    
    /**
     * Needs a freshly loaded mC35Message, which goes through makeHeaderData here once (it rewrites
     * the send time). It is safe to call again after a delete and reload, because every row is
     * rebuilt.
     */
    final void refreshHeader() {
        makeHeaderData(mC35Message);
        if (TextUtils.isEmpty(mC35Message.getFromDisplayName())) {
            mFromView.setVisibility(View.INVISIBLE);
        } else {

            mFromView.setOnClickListener(this);
            mFromView.setVisibility(View.VISIBLE);
            mFromView.setText(getString(R.string.message_view_from_prefix) + mC35Message.getFromDisplayName());
        }
        
        // The cc block shows whenever a cc text was produced, even when it holds no names.
        mCcContainerView.setVisibility((null != mC35Message.getCcText()) ? View.VISIBLE : View.GONE);
        
        initAddresstUI(mC35Message.getToText(), toLinarLayout, mC35Message.getToNameList(), mC35Message.getToAddressList());
        initAddresstUI(mC35Message.getCcText(), ccLinarLayout, mC35Message.getCcNameList(), mC35Message.getCcAddressList());
        
        // Bcc rows appear only in Sent and only when a bcc text exists.
        if (mFolderId.equals(".Sent") && !TextUtils.isEmpty(mC35Message.getBccText())) {
            bCcContainerView.setVisibility(View.VISIBLE);
            initAddresstUI(mC35Message.getBccText(), bccLinarLayout, mC35Message.getBccNameList(), mC35Message.getBccAddressList());
        } else {
            bCcContainerView.setVisibility(View.GONE);
        }
        
        int deliveredReadCount = mC35Message.getDeliveredReadCount();
        Log.d(TAG, "dec=" + deliveredReadCount);
        // Reader summary for Sent messages with receipts. fiterAddress merges to, cc and bcc
        // without duplicates. For example, to [a, b] and cc [b] give 2 unique recipients, so a
        // read count of 2 shows "all read". Groups, or any other count, show the number instead.
        if (mFolderId.equals(".Sent") && (deliveredReadCount > 0) && (mC35Message.getNameOfdeliveredReadUsers().size() > 0)) {
            readerView.setVisibility(View.VISIBLE);
            subjectTopLine.setVisibility(View.GONE);
            List<String> toaddressList = mC35Message.getTo();
            List<String> ccaddressList = mC35Message.getCc();
            List<String> bccaddressList = mC35Message.getBcc();
            List<String> mailAddressList = new ArrayList<String>();
            fiterAddress(toaddressList, mailAddressList);
            fiterAddress(ccaddressList, mailAddressList);
            fiterAddress(bccaddressList, mailAddressList);
            if (!mailAddressList.isEmpty()) {
                List<String> nameOfdeliveredReadUsers = mC35Message.getNameOfdeliveredReadUsers();
                String tempReader = "";
                if (mC35Message.isReseiversHasGroup()) {// 含有组列表，该先显示返回邮件的已读者个数
                    tempReader = (String.format(getString(R.string.message_view_read_count), deliveredReadCount) + ":");
                } else {
                    if (mailAddressList.size() == deliveredReadCount) {// 已读者个数等于总的收件人个数，显示“全部”
                        
                        tempReader = (getString(R.string.message_view_all_read) + ":");
                    } else {
                        tempReader = (String.format(getString(R.string.message_view_read_count), deliveredReadCount) + ":");
                    }
                }
                String t1 = tempReader;
                
                readerTitleView.setText(t1);
                readerTitleView.setTextColor(getResources().getColor(R.color.address_color));
                initReadersView(readersLinarLayout, nameOfdeliveredReadUsers, deliveredReadCount);
            }
            
        } else {
            readerView.setVisibility(View.GONE);
            subjectTopLine.setVisibility(View.VISIBLE);
        }
        
        // Opening an unread message marks it read both in the header object and through the
        // controller.
        if (mC35Message.getRead() == 0) {
            mC35Message.setRead(1);
            mController.setReadFlag(EmailApplication.getCurrentAccount(), mMessageUid, true);
        }
        
    }
    
    /**
     * inSampleSize 5 is rounded down to 4 by the decoder, so each side is a quarter and memory is
     * a sixteenth. Out-of-memory errors and other failures return null.
     */
    public Bitmap getC35PreviewIcon(String id) {
        Bitmap bitmap = null;
        try {
            Uri mUri = AttachmentProvider.getAttachmentUri(id);
            
            // Compute the thumbnail preview icon
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 5;
            
            Debug.d(TAG, "mUri is " + mUri.toString());
            
            InputStream in = getContentResolver().openInputStream(mUri);
            try {
                bitmap = BitmapFactory.decodeStream(in, null, opts);
            } finally {
                in.close();
            }
            
        } catch (OutOfMemoryError oome) {
            Debug.e(TAG, "failfast_AA", oome);
        } catch (Exception e) {
            Debug.e(TAG, "failfast_AA", e);
        }
        
        return bitmap;
    }
    
    /**
     * Acts only for uids in this pager, and only while the adapter and pager exist. It notifies
     * the load callback registered for that uid, if any.
     */
    public void refreshMessageView(String messageUid) {
        int index = mFolderUids.indexOf(messageUid);
        if ((index != -1) && (mAdapter != null) && (mViewPaper != null)) {
            LoadMessageListener.LoadMessageCallback mLoadMsgListener = LoadMessageListener.getListener(messageUid);
            if (mLoadMsgListener != null) {
                mLoadMsgListener.loadMessageFinishedOrFailed();
            }
        }
    }
    
    /**
     * Appends entries of src that des lacks, keeping their order and comparing exact strings. A
     * null or empty src changes nothing.
     */
    private void fiterAddress(List<String> src, List<String> des) {
        if ((src == null) || src.isEmpty()) {
            return;
        }
        
        for (String s : src) {
            if (!des.contains(s)) {
                des.add(s);
            }
        }
    }
    
}
