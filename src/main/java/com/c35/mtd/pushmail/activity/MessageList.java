package com.c35.mtd.pushmail.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.adapter.PopupwindowAdapter;
import com.c35.mtd.pushmail.beans.QuickEmailInfo;
import com.c35.mtd.pushmail.ent.logic.EntContactsLogic;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.logic.ReceiveMessageModeUtil;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.C35MailMessageUtil;
import com.c35.mtd.pushmail.util.MailDialog;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.MailUtil;
import com.c35.mtd.pushmail.util.NotificationClose;
import com.c35.mtd.pushmail.util.ShakeHanlder;
import com.c35.mtd.pushmail.util.StoreDirectory;
import com.c35.mtd.pushmail.util.Utility;
import com.c35.mtd.pushmail.view.FCMenu;
import com.c35.mtd.pushmail.view.MenuItem;
import com.c35.mtd.pushmail.view.MessageListItemView;
import com.c35.mtd.pushmail.view.PullView;
import com.c35.mtd.pushmail.view.ReadersPopLayout;
import com.c35.mtd.pushmail.widget.PushMailWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class MessageList extends ListActivity implements
		GestureDetector.OnGestureListener, View.OnClickListener,
		PullView.RefreshListener {

	private static final String TAG = "MessageList";
	private static final String EXTRA_FOLDER_NAME = "folderName";
	private static final String EXTRA_FOLDER_ID = "folderId";
	public static boolean FLAG = true;
	public static boolean needAnim = false;
	private static final int LOADING = 1;
	private static final int LOAD_MORE = 0;
	private static final int REFRESH_DOWN = 2;
	private static final int LOAD_FINISH = 3;
	private static final int LOAD_LING_DATA_OVER = 123;
	private static final int LOAD_LING_DATA_FAIL = 124;
	private static final int LOAD_LING_DATA_FINSH = 122;
	
	private static final int NAVI_SHOW_BOX = 0;
	private static final int NAVI_SHOW_PUSH_BOX = 1;
	private static final int NAVI_SHOW_SLIDE_DELETE = 2;
	private static final int NAVI_SHOW_BOTTOM_PANNEL = 3;

	public static final int SHOW_ALL = 0;
	public static final int SHOW_UNREAD = 1;
	public static final int SHOW_TOME = 2;
	public static final int SHOW_IMPORTANT = 3;
	public static final int SHOW_URGENCY = 4;

	int mFilter;
	int mFirstSelectedItemTop = 0;
	int mFirstSelectedItemPosition = -1;
	int mFirstSelectedItemHeight = -1;
	private LoadMoreMessagesTask loadMessagesTask;

	private ProgressBar mProgressBar;
	private LocalStore mLocalStore;

	private FCMenu fcMenu;

	boolean ifPullViewRefresh = false;

	public static MessageList$ListHandler mHandler;

	private GestureDetector mGestureDetector;

	Context mContext;
	MessagingController mController;
	MessageListListener mListener;
	String mFolderId;
	private String mFolderName;
	MessageListItemView nowMoveItemView;
	private FCMenu.MenuItemOnClickListener menuItemListener;

	// for filter Pop Window
	PopupWindow messageFilterPopWindow;
	private RelativeLayout layoutTitle, layoutAllMessage,
			layoutUnreadMessage, layoutTomeMessage, layoutImportantMessage,
			layoutUrgencyMessage;
	private TextView mTitleTextView, allMessage, unreadMessage, toMeMessage, importantMessage,
			urgencyMessage;
	// for filter Pop Window
	
	private ReadersPopLayout layoutPopShowReaders;
	private LinearLayout mLinearLayoutChild;
	private ScrollView mScrollView;

	private List<MenuItem> menuItems;
	MessageListAdapter mAdapter;
	HashMap<String, String> mShowDateItemMap;
	boolean isCheckAll = false;
	private int column_To_For_Switch = 9;
	private int column_Important_For_Switch = 14;
	private int column_Priority_For_Switch = 15;
	int nowSendingmsgId = -1;
	boolean bAfterSendingMsg = false;
	ShakeHanlder.ShakeListener mlistener = null;
	ShakeHanlder shakeHanlder = null;
	int page = 0;

	View mutilPanelDefault;
	private LinearLayout btnMultiPanelDefaultSearch, btnMultiPanelDefaultCompose,btnMultiPanelDefaultRefresh;
	private ImageView imgMultiPanelDefaultRefresh;
	private ProgressBar progressMultiPanelDefaultRefresh;
	
	PullView pullView;
	ListView mListView;
	private View mFooterView;
	private TextView mTitleCheckedTextView;
	private ImageView mTitleBack;

	private TextView mTitleShowSize;
	private View mutilPanel;
	ImageView mutilCheckAll;
	private LinearLayout btnMutilPanelReadUnread;
	private LinearLayout btnMutilPanelFavorite;
	private LinearLayout btnMutilPanelDelete;
	private LinearLayout btnMutilPanelRestore;
	private LinearLayout btnMutilPanelMove;
	private ImageView imgMutilPanelReadUnread;
	private ImageView imgMutilPanelFavorite;

	private TextView textMutilPanelReadUnread;
	private TextView textMutilPanelFavorite;
	private TextView textMutilPanelDelete;
	private TextView textMultiPanelMove,textMultiPanelDefaultSearch,textMultiPanelDefaultCompose,textMultiPanelDefaultRefresh;
	private View messageListBottomBtnsOutbox;
	private View messageListBottomBtnsTrashbox;
	private View btnTrashBoxDelete;
	private View btnOutBoxDelete;
	private View btnOutBoxResend;
	Context context;
	LayoutInflater mInflater;
	private final int ONSCROLL_MIN_DISTENCE = 30;
	private float preDistenceY = 0;

	boolean isDefaultMultiPannelAnimRunning = false;
	int waitDeleteListItemId = -1;
	int showMenuOperaItemId = -1;
	MessageListItemView showMenuOperaViewItem;
	int mItemHeigth = 0, screenWidth = 0;

	private int messageFilterTopY, naviTopY;
	private PopupWindow lingPopWindow;
	PopupWindow popWindowNavi;
	private PopupWindow popWindowReaders;
	ImageView imgNullWaterPic;

	boolean notScroll = false, updateWidget;
	int NAVI_SHOWING_ID = -1;

	boolean showLing = false;
	ImageView mImageLing;

	ProgressBar progressbar;
	ImageView progressbarimg;
	ListView popuplistView;
	PopupwindowAdapter adapter;

	private boolean isFirstCreate = false;
	private int countRefresh = 1;

	public static void actionHandleMailbox(Context context, String folderName,
			String folderId) {
		Intent intent = new Intent(context, MessageList.class);
		intent.putExtra(EXTRA_FOLDER_NAME, folderName);
		intent.putExtra(EXTRA_FOLDER_ID, folderId);
		if (folderName.equals(folderId)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		context.startActivity(intent);
	}

	public static Intent actionHandleMailboxIntent(Context context,
			String folderName) {
		Intent intent = new Intent(context, MessageList.class);
		if (null != folderName) {
			intent.putExtra(EXTRA_FOLDER_NAME, folderName);
		}
		return intent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && notScroll
				&& null != nowMoveItemView) {
			preDistenceY = 0;
			nowMoveItemView.dispatchTouchEvent(ev);// only deal with a move
			// action.
			return true;
		} else {
			if (ev.getAction() == MotionEvent.ACTION_DOWN
					|| ev.getAction() == MotionEvent.ACTION_UP) {
				preDistenceY = 0;
			}
			if (!notScroll) {
				mGestureDetector.onTouchEvent(ev);
			}
			return super.dispatchTouchEvent(ev);

		}
	}

	public void initLingPopWindow() {
		View view = getLayoutInflater()
				.inflate(R.layout.popwindow_ling, null);
		imgNullWaterPic = (ImageView) view.findViewById(R.id.nullWaterPic);
		
		progressbar = (ProgressBar) view
				.findViewById(R.id.progress_loading);
		progressbarimg = (ImageView)view.findViewById(R.id.img_refresh);
		progressbarimg.setOnClickListener(new RefreshClickListener(this));
		popuplistView = (ListView) view
				.findViewById(R.id.folder_list);
		popuplistView.setOnItemClickListener(new PushBoxItemClickListener(this));
		
		lingPopWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		lingPopWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(0,
				0xef, 0xef, 0xef)));
		lingPopWindow.setFocusable(true);
		lingPopWindow.setOutsideTouchable(true);
		lingPopWindow.setAnimationStyle(R.style.LingPopWindow);
	}

	private void initVariables() {
		mContext = this;
		mFilter = SHOW_ALL;
		mController = MessagingController.getInstance(getApplication());
		mHandler = new MessageList$ListHandler(this);
		mListener = new MessageListListener(this);
		mInflater = getLayoutInflater();
		mGestureDetector = new GestureDetector(this);
		try {
			mLocalStore = (LocalStore) Store.getInstance(EmailApplication
					.getCurrentAccount().getLocalStoreUri());
		} catch (Exception e) {
			Debug.e("MessageList", "failfast_AA", e);
		}
	}

	final void initViewheight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int flag;
		if(dm.heightPixels > dm.widthPixels){
			flag = dm.heightPixels;
		}else{
			flag = dm.widthPixels;
		}
		screenWidth = dm.widthPixels;
		switch (EmailApplication.getCurrentAccount().getMailReview()) {
		case 0:
			mItemHeigth = (int) (flag * .1025);
			break;
		case 1:
			mItemHeigth = (int) (flag * .1025);
			break;
		case 2:
			mItemHeigth = (int) (flag * .1325);
			break;
		case 3:
			mItemHeigth = (int) (flag * .1625);
			break;
		case 4:
			mItemHeigth = (int) (flag * .1925);
			break;
		default:
			break;
		}
		messageFilterTopY = -(int) (dm.heightPixels * .0225);
		naviTopY = -(int) (dm.heightPixels * .02);
	}

	private void initViews() {
		mScrollView = (ScrollView) this.findViewById(R.id.scrollview);
		menuItemListener = new MessageList$MenuItemListener(this);
		fcMenu = new FCMenu(this, menuItemListener);
		mTitleTextView = (TextView) findViewById(R.id.txt_folderName);
		mTitleTextView.setText(EmailApplication.getInstance()
				.getI18nMailboxName(mFolderName, -1, -1));
		layoutTitle = (RelativeLayout) findViewById(R.id.layout_title);
		mTitleCheckedTextView = (TextView) findViewById(R.id.txt_folderChecked);
		mTitleBack = (ImageView) findViewById(R.id.img_folderName);
		mTitleShowSize = (TextView) findViewById(R.id.txt_folderShowSize);
		mutilPanel = findViewById(R.id.panel_mutil);
		mutilCheckAll = (ImageView) findViewById(R.id.panel_mutil_checkAll);
		btnMutilPanelReadUnread = (LinearLayout) findViewById(R.id.panel_mutil_read);
		btnMutilPanelFavorite = (LinearLayout) findViewById(R.id.panel_mutil_flag_fro_list_item);
		btnMutilPanelDelete = (LinearLayout) findViewById(R.id.panel_mutil_delete);
		btnMutilPanelRestore = (LinearLayout) findViewById(R.id.panel_mutil_restore);
		imgMutilPanelReadUnread = (ImageView) findViewById(R.id.panel_mutil_imgread);
		textMutilPanelReadUnread = (TextView) findViewById(R.id.panel_mutil_textread);
		imgMutilPanelFavorite = (ImageView) findViewById(R.id.panel_mutil_imgflag);
		textMutilPanelFavorite = (TextView) findViewById(R.id.panel_mutil_textflag);
		messageListBottomBtnsOutbox = findViewById(R.id.message_list_bottom_btns_outbox);
		messageListBottomBtnsTrashbox = findViewById(R.id.message_list_bottom_btns_trashbox);
		btnTrashBoxDelete = (LinearLayout) findViewById(R.id.message_list_bottom_btn_delete_trashbox);
		btnOutBoxDelete = (LinearLayout) findViewById(R.id.message_list_bottom_btn_delete_outbox);
		btnOutBoxResend = (LinearLayout) findViewById(R.id.message_list_bottom_btn_to_send_outbox);
		btnMutilPanelMove = (LinearLayout) findViewById(R.id.panel_mutil_move);
		mutilPanelDefault = findViewById(R.id.panel_multi_default);
		btnMultiPanelDefaultSearch = (LinearLayout) findViewById(R.id.panel_mulit_default_search);
		btnMultiPanelDefaultCompose = (LinearLayout) findViewById(R.id.panel_mulit_default_compose);
		btnMultiPanelDefaultRefresh = (LinearLayout) findViewById(R.id.panel_mulit_default_refresh);
		imgMultiPanelDefaultRefresh = (ImageView) findViewById(R.id.panel_mulit_default_img_refresh);
		progressMultiPanelDefaultRefresh = (ProgressBar) findViewById(R.id.panel_mulit_default_progress_refresh);
		textMultiPanelDefaultRefresh = (TextView) findViewById(R.id.panel_mulit_default_text_refresh);
		textMutilPanelDelete = (TextView) findViewById(R.id.panel_mutil_textdelete);
		textMultiPanelMove = (TextView) findViewById(R.id.panel_mutil_textmove);
		textMultiPanelDefaultSearch = (TextView) findViewById(R.id.panel_mulit_default_text_search);
		textMultiPanelDefaultCompose = (TextView) findViewById(R.id.panel_mulit_default_text_compose);
		pullView = (PullView) findViewById(R.id.mail_pull_refresh_view);

		mListView = getListView();

		mProgressBar = (ProgressBar) getFooterView(mListView).findViewById(
				R.id.message_list_progress);
		mListView.addFooterView(getFooterView(mListView));
		mListView.setFastScrollEnabled(true);
		mListView.setScrollingCacheEnabled(false);
		mListView.setOnScrollListener(new MessageListScrollListener(this));
		getFooterView(mListView).setOnClickListener(this);

		btnTrashBoxDelete.setOnClickListener(this);
		btnOutBoxDelete.setOnClickListener(this);
		btnOutBoxResend.setOnClickListener(this);
		btnMutilPanelMove.setOnClickListener(this);
		btnMultiPanelDefaultSearch.setOnClickListener(this);
		btnMultiPanelDefaultCompose.setOnClickListener(this);
		btnMultiPanelDefaultRefresh.setOnClickListener(this);
		mutilCheckAll.setOnClickListener(this);
		btnMutilPanelReadUnread.setOnClickListener(this);
		btnMutilPanelFavorite.setOnClickListener(this);
		btnMutilPanelDelete.setOnClickListener(this);
		btnMutilPanelRestore.setOnClickListener(this);
		pullView.setRefreshListener(this);
		this.findViewById(R.id.img_folderName).setOnClickListener(this);

		this.layoutTitle.setOnClickListener(this);
		
		mImageLing = (ImageView) findViewById(R.id.img_ling);
		mImageLing.setOnClickListener(this);

		updatePanelRefreshing(false);
	}

	final void isShowFootLogic(Cursor cursor) {
		if (mFolderId.equals(".Draft")
				|| mFolderId.equals(".outbox")
				|| mFolderId.equals(".Trash")) {
			int localMsgCount = mLocalStore.getFolderMailsCountLocal(
					EmailApplication.getCurrentAccount(), mFolderId);
			if (localMsgCount == (cursor == null ? 0 : cursor.getCount())) {
				updateFooterView(LOAD_FINISH);
			} else {
				updateFooterView(LOAD_MORE);
			}
		} else {
			updateFooterView(LOAD_MORE);
		}
	}

	private void loadLocalMessages(int requestNumber) {
		if ((loadMessagesTask == null)
				|| (loadMessagesTask.getStatus() == AsyncTask.Status.FINISHED)) {
			loadMessagesTask = new LoadMoreMessagesTask(this, mAdapter, false);
			if (requestNumber <= 0) {
				requestNumber = 0;
			}
			loadMessagesTask.execute(requestNumber);
		}
	}

	final boolean mailIsSendding(String uid) {
		return mController.synchronizedSendMessageContains(uid);
	}

	final void onAccountSetting() {
		SettingActivity.actionSettings(mContext);
		this.overridePendingTransition(R.anim.in_right, R.anim.out_left);
	}

	private void onCompose() {
		MessageCompose.actionCompose(mContext, EmailApplication
				.getCurrentAccount());
	}

	final void onDelete() {
		try {
			if (waitDeleteListItemId != -1) {
				Set<Long> selectedSet = Collections
						.synchronizedSet(new HashSet<Long>());
				selectedSet.add(mAdapter.getItemId(waitDeleteListItemId));
				waitDeleteListItemId = -1;
				new BatchMessageTask(this, mContext, 1, true)
						.execute(selectedSet);
			}
		} catch (Exception e) {
			Debug.e("MessageList", "failfast_AA", e);
		}
	}

	final void onFolders() {
		ActivityStackManager.getInstance().exitApp();
		ActivityStackManager.isStartFolder = true;
		FolderList.actionHandleFolderList(mContext);
		this.overridePendingTransition(R.anim.in_up, R.anim.out_down);
	}

	final void onLoadLocalMessages() {
		if (mProgressBar.getVisibility() != View.VISIBLE) {
			if ((loadMessagesTask == null)
					|| (loadMessagesTask.getStatus() == AsyncTask.Status.FINISHED)) {
				loadMessagesTask = new LoadMoreMessagesTask(this, mAdapter,
						true);
				loadMessagesTask.execute(EmailApplication.getCurrentAccount()
						.getRecvMailLimit());
			}
		}
	}

	final void onLoadLocalMessages(int pageIndex) {
		int maxNums = mAdapter.getRealCount() + pageIndex;
		if (maxNums <= 0) {
			maxNums = 0;
		}
		loadLocalMessages(maxNums);
	}

	final void onMarkAllSelected(boolean mark) {
		mAdapter.markAllSelected(mark);
	}

	private void onMultiDelete(Set<Long> selected) {
		if (selected.size() <= 0) {
			MailToast.makeText(R.string.select_empty, 1).show();
		} else if (mFolderId.equals(".outbox")
				&& mController.isSendingMessage()) {
			MailToast.makeText(R.string.sending_no_operator, 0).show();
		} else if (mFolderId.equals(".Trash")) {
			MailDialog.Builder builder = new MailDialog.Builder(context);
			builder.setTitle(getString(R.string.dialog_confirm_title));
			builder.setMessage(getString(R.string.delete_or_not));
			builder.setPositiveButton(getString(R.string.dialog_confirm_ok),
					new DeleteConfirmListener(this, selected));
			builder.setNegativeButton(getString(R.string.dialog_confirm_cancel),
					new CancelDeleteDialogListener(this));
			builder.create().show();
		} else {
			showMultiPanel(false);
			resetWaitDeleteId(selected);
			new BatchMessageTask(this, mContext, 1, false).execute(selected);
		}
	}

	private void onMultiMove(Set<Long> selected) {
		if (selected.size() <= 0) {
			MailToast.makeText(R.string.select_empty, 1).show();
		} else if (mFolderId.equals(".outbox")
				&& mController.isSendingMessage()) {
			MailToast.makeText(R.string.sending_no_operator, 0).show();
		} else {
			showMultiPanel(false);
			new BatchMessageTask(this, mContext, 11, false).execute(selected);
		}
	}

	private void onMultiRestore(Set<Long> selected) {
		if (selected.size() <= 0) {
			MailToast.makeText(R.string.select_empty, 1).show();
		} else {
			Boolean ifSupport = AccountUtil.isSupportRequest("partOfCommitSyn",
					EmailApplication.getCurrentAccount());
			if (ifSupport != null && ifSupport == true) {
				showMultiPanel(false);
				new BatchMessageTask(this, mContext, 2, false)
						.execute(selected);
			} else {
				AccountUtil.nosupportRequestToast();
			}
		}
	}

	private void onMultiToggleFavorite(Set<Long> selected) {
		if (selected.size() <= 0) {
			MailToast.makeText(R.string.select_empty, 1).show();
		} else {
			toggleMultiple(selected, new MarkFlaggedCallback(this));
		}
	}

	private void onMultiToggleRead(Set<Long> selected) {
		if (selected.size() <= 0) {
			MailToast.makeText(R.string.select_empty, 1).show();
		} else {
			toggleMultiple(selected, new MarkReadCallback(this));
		}
	}

	final void onOpenMessage(int itemId) {
		try {
			ArrayList<String> listUids = (ArrayList<String>) mAdapter
					.getVisibleUids();
			String uid = listUids.get(mAdapter
					.getShowingListItemPositionByItemId(itemId));
			if (mFolderId.equals(".Draft")) {
				MessageCompose.actionAgainEditDraft(mContext, EmailApplication
						.getCurrentAccount(), uid, mFolderName);
			} else if (mFolderId.equals(".outbox")
					&& mController.isSendingMessage()) {
				MailToast.makeText(R.string.sending_no_operator, 0).show();
			} else if (".Sent".equals(mFolderId)) {
				if (mController.hasThisMessageMC(EmailApplication
						.getCurrentAccount(), uid)) {
					MessageViewActivity.actionView(mContext, mFolderName, uid,
							listUids, mFolderId);
				} else {
					MailToast.makeText(R.string.mail_not_exist, 0).show();
				}
			} else {
				MessageViewActivity.actionView(mContext, mFolderName, uid,
						listUids, mFolderId);
			}
		} catch (Exception e) {
			Debug.e("MessageList", "failfast_AA", e);
		}
	}

	final void onQuickContact(QuickEmailInfo info) {
		String uid = info.getUid();
		if (!mailIsSendding(uid)) {
			Intent intent = new Intent(mContext, QuickEmail.class);
			String to = info.getToList();
			String cc = info.getCclist();
			String bcc = info.getBcclist();
			StringBuffer toAddress = new StringBuffer();
			if (to != null && !"".equals(to)) {
				toAddress.append(to);
			}
			if (cc != null && !"".equals(cc)) {
				if (toAddress.length() != 0) {
					toAddress.append("\u0001");
				}
				toAddress.append(cc);
			}
			if (bcc != null && !"".equals(bcc)) {
				if (toAddress.length() != 0) {
					toAddress.append("\u0001");
				}
				toAddress.append(bcc);
			}
			intent.putExtra("uid", uid);
			intent.putExtra("favourflag", info.getFavState());
			intent.putExtra("folderId", mFolderId);
			intent.putExtra("messageid", info.getId());
			intent.putExtra("msgsubject", info.getSub());
			intent.putExtra("fromwho", info
					.getSender());
			intent.putExtra("toaddress", toAddress
					.toString());
			startActivity(intent);
		} else {
			MailToast.makeText(R.string.quick_contact_cue, 1).show();
		}
	}

	final void onSetMessageFavorite(long uid, boolean flag) {
		mController.setFavorite(EmailApplication.getCurrentAccount(), uid, flag);
	}

	final void onUpdateTitle() {
		switch (mFilter) {
		case SHOW_ALL:
			mTitleTextView.setText(EmailApplication.getInstance()
					.getI18nMailboxName(mFolderName, -1, -1));
			mTitleShowSize.setText("("
					+ mAdapter.getUnreadMessagesCount() + ")");
			break;
		case SHOW_UNREAD:
			mTitleTextView.setText(this.getString(R.string.unplayed));
			mTitleShowSize.setText("("
					+ mAdapter.getUnreadMessagesCount() + ")");
			break;
		case SHOW_TOME:
			mTitleTextView.setText(this.getString(R.string.send_to_me));
			mTitleShowSize.setText("("
					+ mAdapter
							.getUnreadMessagesCountDiffrentBox(column_To_For_Switch)
					+ ")");
			break;
		case SHOW_IMPORTANT:
			mTitleTextView.setText(this.getString(R.string.important));
			mTitleShowSize
					.setText("("
							+ mAdapter
									.getUnreadMessagesCountDiffrentBox(column_Important_For_Switch)
							+ ")");
			break;
		case SHOW_URGENCY:
			mTitleTextView.setText(this.getString(R.string.urgency));
			mTitleShowSize
					.setText("("
							+ mAdapter
									.getUnreadMessagesCountDiffrentBox(column_Priority_For_Switch)
							+ ")");
			break;
		}
	}

	final void onlyRefreshInfo(){
		if (ShowNoConnectionActivity.isConnectInternet()) {
			C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(new ShowLoadingInfoBoxRunnable(MessageList.this));
		}
	}

	final void refreshInfo(boolean refresh) {
		progressbarimg.setVisibility(View.GONE);
		progressbar.setVisibility(View.VISIBLE);
		if (refresh) {
			if (ShowNoConnectionActivity.isConnectInternet()) {
				C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
						new LoadSentInfoBoxRunnable(this, refresh));
			} else {
				mHandler.sendEmptyMessageDelayed(LOAD_LING_DATA_OVER, 1500L);
				showNoConnection();
			}
		} else {
			C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
					new RetryLoadSentInfoBoxRunnable(this, refresh));
		}
	}
	
	final void doRefresh(boolean isRefreshmenu) {
		++countRefresh;
		if (mFolderId.equals(".outbox")
				|| mFolderId.equals(".Draft")
				|| mFolderId.equals(".Trash")) {
			mHandler.sendEmptyMessage(10);
		} else {
			if (ShowNoConnectionActivity.isConnectInternet()) {
				if (StoreDirectory.isNoAvailableStore()) {
					StoreDirectory.showNoAvailableStoreDialog(mContext).show();
					mHandler.sendEmptyMessage(10);
				} else {
					ifPullViewRefresh = true;
					if (mFolderId.equals("multiFolders")) {
						page = 1;
						mController.synchronizeFavoriteBox(
								EmailApplication.getCurrentAccount(),
								mListener, null, true, mAdapter
										.getVisibleUids(), mAdapter
										.getVisibleMessages(), null, page,
								isRefreshmenu);
					} else if (mFolderId.equals(".Sent")) {
						mController.synchronizeSentBox(EmailApplication
								.getCurrentAccount(), mListener, null, true,
								mAdapter.getVisibleUids(), mAdapter
										.getVisibleMessages(), isRefreshmenu);
					} else if (mFolderId.equals(".outbox")
							|| mFolderId.equals(".Draft")
							|| mFolderId.equals(".Trash")) {
						mHandler.sendEmptyMessage(10);
					} else {

						mController
								.synchronizeMailbox(
										EmailApplication.getCurrentAccount(),
										mFolderId,
										mListener,
										mAdapter.getVisibleUids(),
										mAdapter.getVisibleMessages());
					}
				}
			} else {
				mHandler.sendEmptyMessage(10);
				showNoConnection();
			}
		}
	}

	final void emptyListItemsFromDB() {
		Set<Long> selected = Collections
				.synchronizedSet(new HashSet<Long>());
		Cursor cursor = mAdapter.getCursor();
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			do {
				selected.add(cursor.getLong(0));
			} while (cursor.moveToNext());
			new BatchMessageTask(this, mContext, 1, false)
					.execute(selected);
		}
	}

	final void emptyTrash() {
		Set<Long> deleteList = mLocalStore
				.getTrashMails(EmailApplication.getCurrentAccount());
		new BatchMessageTask(this, mContext, 1, false).execute(deleteList);
		btnTrashBoxDelete.setEnabled(false);
		mAdapter.mChecked.clear();
		showMultiPanel(false);
	}

	final void filterItemClicked() {
		deleteCell(false, null, -1, null);
		mAdapter.getSelectedSet().clear();
		showMultiPanel(false);
		mAdapter.refreshPositionMap();
		mHandler.refreshMessageList();
		messageFilterPopWindow.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.i("datedata", "onCreate_________________is start");
		ActivityStackManager.getInstance().pushActivity(this);
		setTheme(android.R.style.Theme_Light);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.message_list);
		EntContactsLogic.getInstance().loadCache();
		onNewIntent(getIntent());
		initVariables();

		initViews();
		initMessageFilterPopWindow();
		initReadersPopWindow();

		showChildFolder();

		mAdapter = new MessageListAdapter(this, mContext);
		mListView.setAdapter(mAdapter);
		showHideDefaultMultPanel(true);
		initLingPopWindow();
		if (EmailApplication.getCurrentAccount() != null) {
			if (EmailApplication.getCurrentAccount().isScreenAutoChange()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
					new ReceiveModeRunnable(this));
		} else {
			Debug.e("MessageList", "mAccount = null!!");
		}
		isFirstCreate = true;
		findViewById(R.id.list_tips_loading).setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Debug.i("datedata", "ondestroy_________________is start");
		mAdapter.changeCursor(null);
		ActivityStackManager.getInstance().popActivity(this);
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		preDistenceY = 0;
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mAdapter != null
				&& mutilPanel.isShown()) {
			mAdapter.getSelectedSet().clear();
			mHandler.getMessages();
			mAdapter.notifyDataSetChanged();
			showMultiPanel(false);
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				try {
					C35MailMessageUtil.sendMailMessageBroadcast(MessageList.this, mLocalStore, false);
				} catch (Exception e) {
					Debug.e("MessageList", "failfast_AA", e);
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		if (fcMenu.isShowing()) {
			fcMenu.closeMenu();
		} else {
			fcMenu.showMenu();
		}
		return false;
	}

	@Override
	public void onMove() {
		deleteCell(true, null, -1, null);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		if (null != EmailApplication.getCurrentAccount()) {
			try {
				Utility.setLanguage(EmailApplication.getCurrentAccount()
						.getLanguage());
			} catch (Exception e1) {
				Debug.e("MessageList", "failfast_AA", e1);
			}
			String folderName = intent.getStringExtra(EXTRA_FOLDER_NAME);
			mFolderName = folderName == null ? mFolderName : folderName;
			if (null == mFolderName) {
				mFolderName = "inbox";
			}
			String mailboxSelected = intent.getStringExtra(EXTRA_FOLDER_ID);
			Debug.d("folderId==", mailboxSelected);
			mFolderId = mailboxSelected == null ? mFolderId : mailboxSelected;
			if (null == mFolderId) {
				mFolderId = "inbox";
			}
		} else {
			Debug.e("MessageList", "Account= null!!");
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		if (null != EmailApplication.getCurrentAccount()
				&& null != mController) {
			deleteCell(false, null, -1, null);
			hidePreMenuItemShow();

			mController.removeListener(mListener);

			mController.saveOperationHistoryCache(EmailApplication.getCurrentAccount());
			if (ShowNoConnectionActivity.isConnectInternet()
					&& EmailApplication.getCurrentAccount().isAutoSync()
					&& mController.getOperationHistoryInfoCache().size() > 1) {
				mController.commitMailsStatus(EmailApplication
						.getCurrentAccount(), null);
			}
			GlobalVariable.setInboxFront(false);
		}
		if (null != shakeHanlder) {
			shakeHanlder.unregistSensor();
		}
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menuItems = new ArrayList<MenuItem>(6);
		if (mFolderId.equals(".outbox")) {
			menuItems.add(new MenuItem(7,
					R.drawable.menu_all_outbox,
					R.string.message_list_set_all_outbox_message));
		}
		menuItems.add(new MenuItem(2,
				R.drawable.menu_search, R.string.search));

		menuItems.add(new MenuItem(3,
				R.drawable.menu_filter, R.string.message_list_filter));
		menuItems.add(new MenuItem(4,
				R.drawable.menu_set, R.string.settings));

		menuItems.add(new MenuItem(5,
				R.drawable.menu_all_read, R.string.message_list_all_read));

		menuItems.add(new MenuItem(6,
				R.drawable.menu_folder, R.string.mail_folder));
		fcMenu.setDatas(3, menuItems);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onRefresh() {
		doRefresh(true);
	}

	@Override
	public void onRestore() {

	}

	@Override
	protected void onResume() {
		if (null != EmailApplication.getCurrentAccount()) {
			initViewheight();
		}
		Debug.i("datedata", "oResume_________________is start");
		super.onResume();
		if ("inbox".equals(mFolderId) && null != EmailApplication.getCurrentAccount()) {
			if (EmailApplication.getCurrentAccount().isShakeUnRead()) {
				C35MailThreadPool.getInstance(
						C35MailThreadPool.ENUM_Thread_Level.TL_common).submit(
						new ShakeRegistrationRunnable(MessageList.this));
			}
		}
		mController.addListener(mListener);
		NotificationClose.closeAllNotifications();
		EmailApplication.removeAllWindowByUserId();
		if (null == EmailApplication.getCurrentAccount()) {
			MainActivity.actionMainAccount(this);
			ActivityStackManager.getInstance().popActivity(this);
		} else {
			pullView.setLanguageEnv(EmailApplication.getCurrentAccount()
					.getLanguage());
			if (EmailApplication.pushBoxReadFlagMap.containsKey(EmailApplication.getCurrentAccount().getEmail()) && !EmailApplication.pushBoxReadFlagMap.get(EmailApplication.getCurrentAccount().getEmail())) {
				Boolean support = AccountUtil
						.isSupportRequest(
								"ReadPush",
								EmailApplication
										.getCurrentAccount());
				if(support != null && support){
					mImageLing.setImageResource(R.drawable.ab_bootom_inbox_ling_gian);
				}else{
					mImageLing.setImageResource(R.drawable.ab_bootom_inbox_ling);
				}
			}else{
				mImageLing.setImageResource(R.drawable.ab_bootom_inbox_ling);
			}
			initViewheight();
			ReceiveMessageModeUtil.setReceiveMailMode(EmailApplication
					.getCurrentAccount().getRecvMailMode());
			if (EmailApplication.getCurrentAccount().isScreenAutoChange()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			GlobalVariable.setInboxFront(true);
			if (GlobalVariable.isCheckPassword()
					&& EmailApplication.getCurrentAccount().isCheckPassword()) {
				SetPasswordActivity.startActivity(MessageList.this, true,
						false, false);
			}
			GlobalVariable.setCheckPassword(false);
			btnMutilPanelRestore.setVisibility(mFolderId
					.equals(".Trash") ? View.VISIBLE : View.GONE);
			btnMutilPanelFavorite.setVisibility(mFolderId
					.equals(".Trash") ? View.GONE : View.VISIBLE);
			if (mAdapter.getCursor() == null
					|| mAdapter.getCursor().getCount() == 0) {
				C35MailThreadPool.getInstance(
						C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
						new LoadLocalMessagesRunnable(MessageList.this));
			}else{
				mAdapter.changeCursor(mAdapter.getCursor());
				mHandler.getMessages();
			}
		}
		
		if(adapter != null && adapter.getCount() > 0){
			imgNullWaterPic.setVisibility(View.GONE);
		}else{
			imgNullWaterPic.setVisibility(View.VISIBLE);
		}

		C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_common).submit(
				new UpdateInboxDateRunnable(MessageList.this));

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		float lmovex = e1.getY() - e2.getY();
		float cha = Math.abs(lmovex - preDistenceY);
		if (cha - ONSCROLL_MIN_DISTENCE > 0) {
			float showPannelDistence = lmovex - preDistenceY;
			if (showPannelDistence > 0) {
				showHideDefaultMultPanel(false);
			} else {
				showHideDefaultMultPanel(true);
			}
			preDistenceY = lmovex;
		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	protected void onStop() {
		Debug.i("datedata", "onStop_________________is start");
		if (updateWidget) {
			PushMailWidget.forceUpdate();
			updateWidget = false;
		}
		GlobalVariable.setDialog(false);
		onMarkAllSelected(false);
		showMultiPanel(false);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if (mAdapter.getSelectedSet().size() > 0) {
			mAdapter.getSelectedSet().clear();
			mHandler.refreshMessageList();
			showMultiPanel(false);
		} else {
			ActivityStackManager.getInstance().popActivity(this);
			ActivityStackManager.isStartFolder = false;
			super.onBackPressed();
			this.overridePendingTransition(R.anim.in_up, R.anim.out_down);
		}
	}

	final void hidePreMenuItemShow() {
		if (showMenuOperaItemId != -1 && showMenuOperaViewItem != null) {
			showMenuOperaViewItem
					.setMenuOpera(false);
			showMenuOperaItemId = -1;
			showMenuOperaViewItem = null;
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initMessageFilterPopWindow() {
		context = this;
		View view = getLayoutInflater().inflate(
				R.layout.popwindow_message_filter, null);
		allMessage = (TextView) view.findViewById(R.id.allMessage);
		unreadMessage = (TextView) view.findViewById(R.id.unreadMessage);
		toMeMessage = (TextView) view.findViewById(R.id.toMeMessage);
		importantMessage = (TextView) view.findViewById(R.id.importantMessage);
		urgencyMessage = (TextView) view.findViewById(R.id.urgencyMessage);

		this.layoutAllMessage = (RelativeLayout) view
				.findViewById(R.id.layoutFilter1);
		layoutUnreadMessage = (RelativeLayout) view
				.findViewById(R.id.layoutFilter2);
		layoutTomeMessage = (RelativeLayout) view
				.findViewById(R.id.layoutFilter3);
		layoutImportantMessage = (RelativeLayout) view
				.findViewById(R.id.layoutFilter4);
		layoutUrgencyMessage = (RelativeLayout) view
				.findViewById(R.id.layoutFilter5);

		TextView tvMark = (TextView) view.findViewById(R.id.important_mark);

		Drawable nav_up = getResources().getDrawable(R.drawable.mail_tag);
		// 一定要设置这句，否则不会被调用
		int widthVar = getWindowManager().getDefaultDisplay().getWidth();
		nav_up.setBounds((int) (widthVar * .006), 0,
				(int) (widthVar * .034), (int) (widthVar * .035));
		tvMark.setCompoundDrawables(null, null, nav_up, null);

		switch (mFilter) {
		case SHOW_ALL:
			layoutAllMessage.setBackgroundResource(R.drawable.filter_item_selected_bg);
			break;
		case SHOW_UNREAD:
			layoutUnreadMessage
					.setBackgroundResource(R.drawable.filter_item_selected_bg);
			break;
		case SHOW_TOME:
			layoutTomeMessage.setBackgroundResource(R.drawable.filter_item_selected_bg);
			break;
		case SHOW_IMPORTANT:
			layoutImportantMessage
					.setBackgroundResource(R.drawable.filter_item_selected_bg);
			break;
		case SHOW_URGENCY:
			layoutUrgencyMessage
					.setBackgroundResource(R.drawable.filter_item_selected_bg);
			break;
		default:
			break;
		}

		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new MenuKeyListener(MessageList.this));
		int width = (int) (mContext.getResources().getInteger(
				R.integer.message_filter_popwindow) * EmailApplication.density);
		messageFilterPopWindow = new PopupWindow(view, width,
				LayoutParams.WRAP_CONTENT, false);

		messageFilterPopWindow.setBackgroundDrawable(new ColorDrawable(Color
				.argb(0, 0xef, 0xef, 0xef)));
		// 设置popWindow的焦点
		messageFilterPopWindow.setFocusable(true);
		messageFilterPopWindow.setOutsideTouchable(true);

		messageFilterPopWindow
				.setOnDismissListener(new FilterPopupDismissListener(
						MessageList.this));

		layoutAllMessage.setOnClickListener(new FilterAllListener(
				MessageList.this));

		layoutUnreadMessage
				.setOnClickListener(new FilterOneListener(MessageList.this));
		layoutTomeMessage
				.setOnClickListener(new FilterTwoListener(MessageList.this));
		layoutImportantMessage
				.setOnClickListener(new FilterThreeListener(
						MessageList.this));
		layoutUrgencyMessage
				.setOnClickListener(new UrgencyFilterClickListener(
						MessageList.this));
	}

	private View getFooterView(ViewGroup parent) {
		if (mFooterView == null) {
			mFooterView = mInflater.inflate(R.layout.message_list_footer,
					parent, false);
			mFooterView.setId(R.layout.message_list_footer);
		}
		return mFooterView;
	}

	private View getPreWiteDeleteItemMainView() {
		View returnView = null;
		int index = waitDeleteListItemId;
		if (mFilter != SHOW_ALL && null != mAdapter.positions
				&& mAdapter.positions.size() > 0) {
			for (int i = 0; i < mAdapter.positions.size(); ++i) {
				if (mAdapter.positions.get(i) == waitDeleteListItemId) {
					index = i;
				}
			}
		}
		if (mListView.getFirstVisiblePosition() <= index) {
			View view = mListView.getChildAt(
					index - mListView.getFirstVisiblePosition());
			returnView = view == null ? null : view
					.findViewById(R.id.main_view_list_item);
		}
		return returnView;
	}

	private boolean initMultiple(Set<Long> selected, int colIndex, boolean s) {
		Cursor cursor = mAdapter.getCursor();

		if (cursor == null || cursor.isClosed()) {
			return false;
		}

		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			long uid = cursor.getInt(0);
			if (selected.contains(uid)
					&& cursor.getInt(colIndex) == (s ? 1 : 0)) {
				return true;
			}
		}
		return false;
	}

	private void initReadersPopWindow() {
		View view = getLayoutInflater().inflate(R.layout.popwindow_readers,
				null);
		layoutPopShowReaders = (ReadersPopLayout) view
				.findViewById(R.id.rl_show_readers);

		popWindowReaders = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, false);
		popWindowReaders.setBackgroundDrawable(new ColorDrawable(Color.argb(0,
				0xef, 0xef, 0xef)));
		popWindowReaders.setFocusable(true);
		popWindowReaders.setOutsideTouchable(true);
		popWindowReaders.setAnimationStyle(R.style.ReaderIconPopWindow);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.layout.message_list_footer:
			onLoadLocalMessages();
			break;
		case R.id.img_folderName:
			if (mutilPanel.isShown()) {
				isCheckAll = false;
				onMarkAllSelected(false);
				showMultiPanel(false);
			} else {
				if (!mFolderName.equals(mFolderId)) {
					finish();
					this.overridePendingTransition(R.anim.in_up, R.anim.out_down);
				} else {
					onFolders();
				}
			}
			break;
		case R.id.img_ling:
			Boolean support= AccountUtil.isSupportRequest(
					"ReadPush",
					EmailApplication.getCurrentAccount());
			if (support != null && support ) {
				if (null != EmailApplication.getCurrentAccount()) {
					refreshInfo(false);
					lingPopWindow.showAsDropDown(
							findViewById(R.id.txt_folderName), 0, messageFilterTopY);
					EmailApplication.pushBoxReadFlagMap.put(MailUtil.convert35CNToChinaChannel(EmailApplication.getCurrentAccount().getEmail()), true);
					EmailApplication.update_push_readflag(EmailApplication.getCurrentAccount(), true);
				}
			} else {
				AccountUtil.nosupportRequestToast();
			}
			break;
		case R.id.layout_title:
			initMessageFilterPopWindow();
			refreshFilterPop();
			messageFilterPopWindow.showAsDropDown(
					findViewById(R.id.txt_folderName), 0, messageFilterTopY);
			break;

		case R.id.panel_mulit_default_search:
			SearchActivity.actionSearch(mContext);
			break;
		case R.id.panel_mulit_default_compose:
			onCompose();
			break;
		case R.id.panel_mulit_default_refresh:
			doRefresh(true);
			break;
		case R.id.panel_mutil_checkAll:
			if (!isCheckAll) {
				isCheckAll = true;
				onMarkAllSelected(true);
			} else {
				isCheckAll = false;
				onMarkAllSelected(false);
			}
			updateFooterBar();
			break;
		case R.id.panel_mutil_read:
			onMultiToggleRead(mAdapter.getSelectedSet());
			break;
		case R.id.panel_mutil_flag_fro_list_item:
			onMultiToggleFavorite(mAdapter.getSelectedSet());
			break;
		case R.id.panel_mutil_delete:
			onMultiDelete(mAdapter.getSelectedSet());
			break;
		case R.id.panel_mutil_restore:
			onMultiRestore(mAdapter.getSelectedSet());
			break;
		case R.id.panel_mutil_move:
			Boolean support2 = AccountUtil.isSupportRequest("partOfCommitSyn",EmailApplication.getCurrentAccount());
			if(support2 != null && support2){
				onMultiMove(mAdapter.getSelectedSet());
			}else{
				AccountUtil.nosupportRequestToast();
			}
			break;
		case R.id.message_list_bottom_btn_delete_trashbox:
			if (mAdapter == null || mAdapter.getCount() == 0) {
				MailToast.makeText(
						R.string.nothing_to_delete, 0)
						.show();
				btnTrashBoxDelete.setEnabled(false);
			} else {
				showEmptyTrashboxAlertDlg();
			}
			break;
		case R.id.message_list_bottom_btn_delete_outbox:
			if (mAdapter == null || mAdapter.getCount() == 0) {
				MailToast.makeText(
						R.string.nothing_to_delete, 0)
						.show();
				btnOutBoxDelete.setEnabled(false);
				btnOutBoxResend.setEnabled(false);
			} else {
				showEmptyOutboxAlertDlg();
			}
			break;
		case R.id.message_list_bottom_btn_to_send_outbox:
			deleteCell(true, null, -1, null);
			Cursor cursor = mAdapter.getCursor();
			if (cursor != null && cursor.getCount() != 0) {
				resendAllMessageOfOutbox();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		//change Language only when not default Language.
		if (!"auto".equals(EmailApplication.getCurrentAccount().getLanguage())
				&& !Locale.getDefault().equals(newConfig.locale)) {
			ActivityStackManager.getInstance().exitApp();
			Intent intent = new Intent();
			intent.setClassName("com.c35.mtd.pushmail", "com.c35.mtd.pushmail.main.MainActivity");
			startActivity(intent);
		} 
		super.onConfigurationChanged(newConfig);
		bAfterSendingMsg = false;
		if (null != mAdapter) {
			
			initViewheight();
			
			mAdapter.notifyDataSetChanged();
		}
	}

	private void refreshFilterPop() {
		// pop show again to reset the filter pop
		allMessage.setText("(" + mAdapter.getRealCount() + ")");
		unreadMessage.setText("("
				+ mAdapter.getUnreadMessagesCount() + ")");
		toMeMessage.setText("("
				+ mAdapter.getToMeMessageCount() + ")");
		importantMessage
				.setText("("
						+ mAdapter
								.getImportantMessageCount() + ")");
		urgencyMessage.setText("("
				+ mAdapter.getUrgencyMessageCount() + ")");
	}

	final void updateFooterBar() {
		if (mAdapter.getSelectedSet() != null
				&& mAdapter.getSelectedSet().size() > 0) {
			if (initMultiple(mAdapter.getSelectedSet(), 5, false)) {
				textMutilPanelReadUnread.setText(R.string.imap_unread);
				imgMutilPanelReadUnread.setImageResource(R.drawable.panel_read);
			} else {
				textMutilPanelReadUnread.setText(R.string.imap_read);
				imgMutilPanelReadUnread
						.setImageResource(R.drawable.panel_unread);
			}
			if (initMultiple(mAdapter.getSelectedSet(), 7, false)) {
				textMutilPanelFavorite.setText(R.string.unFav);
				imgMutilPanelFavorite
						.setImageResource(R.drawable.panel_flag_selected);
			} else {
				textMutilPanelFavorite.setText(R.string.fav);
				imgMutilPanelFavorite
						.setImageResource(R.drawable.panel_flag_unselected);
			}
		}

		if (mAdapter == null || mAdapter.getCount() == 0
				|| mAdapter.getSelectedSet().size() == 0) {
			isCheckAll = false;
			mutilCheckAll.setImageResource(R.drawable.checkbox_unselected);
		} else {
			isCheckAll = true;
			mutilCheckAll.setImageResource(R.drawable.checkbox_selected);
		}
		if (mTitleShowSize.getVisibility() != View.VISIBLE) {
			mTitleCheckedTextView.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.GONE);
			mTitleCheckedTextView.setText(String.format(
					this.getString(R.string.checked_messages),
					mAdapter.mChecked.size()));
		} else {
			mTitleCheckedTextView.setVisibility(View.GONE);
			mTitleTextView.setVisibility(View.VISIBLE);
		}
	}

	private int toggleMultiple(Set<Long> selected,
			MessageSelectionCallback callback) {
		boolean newState = true;
		Set<Long> trueSelected = new HashSet<Long>();
		Cursor cursor = mAdapter.getCursor();

		cursor.moveToPosition(-1);
		boolean hasMessages = false;
		boolean isAllSelectable = true;
		while (cursor.moveToNext()) {
			long uid = cursor.getInt(0);
			if (selected.contains(uid)) {
				hasMessages = true;
				if (!callback.isSelectable(cursor)) {
					isAllSelectable = false;
					break;
				}
			}
		}
		if (hasMessages) {
			if (isAllSelectable) {
				newState = false;
			}
			int callbackResult = 0;
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				long uid = cursor.getInt(0);
				if (selected.contains(uid)) {
					long result = callback.getMessageId(uid, cursor, newState);
					if (result != -1) {
						trueSelected.add(result);
						++callbackResult;
					}
				}
			}
			callback.setSelectedIds(trueSelected, newState);
			return callbackResult;
		}
		return 0;
	}

	final void resetWaitDeleteId(Set<Long> uids) {
		try {
			if (waitDeleteListItemId != -1) {
				if (uids.contains(mAdapter.getItemId(waitDeleteListItemId))) {
					waitDeleteListItemId = -1;
				}
			}
			if (showMenuOperaItemId != -1) {
				if (uids.contains(mAdapter.getItemId(showMenuOperaItemId))) {
					showMenuOperaItemId = -1;
				}
			}
		} catch (Exception e) {
			Debug.e("MessageList", "failfast_AA", e);
		}

	}

	final void resetWaiteDeleteItemId(int position, String uid,
			MessageListItemView curMailListItem) {
		if (position != -1) {
			if (mailIsSendding(uid)) {
				curMailListItem.setWaitDeleteState(false);
				MailToast.makeText(R.string.sent_not_del, 1).show();
			} else {
				curMailListItem.setWaitDeleteState(true);
				waitDeleteListItemId = position;
			}
		}
	}

	final void deleteCell(final boolean noAnimation, MessageListItemView v,
			int position, final String uid) {
		final int curWaitDeleteItemId;
		if (waitDeleteListItemId != -1 && position != -1) {
			if (waitDeleteListItemId < position) {
				position -= 1;
			}
		}
		curWaitDeleteItemId = position;

		View mainView = getPreWiteDeleteItemMainView();
		if (mainView != null && noAnimation) {
			collapse(
					mainView,
					new DeleteAnimationListener(this, curWaitDeleteItemId, uid,
							v));
		} else {
			onDelete();
			resetWaiteDeleteItemId(curWaitDeleteItemId, uid, v);
		}
	}

	private void collapse(final View v, Animation.AnimationListener l) {
		final int initialHeight = v.getMeasuredHeight();
		Animation animation = new CollapseAnimation(this, v, initialHeight);

		if (l != null) {
			animation.setAnimationListener(l);
		}
		animation.setDuration(200);
		v.startAnimation(animation);

		v.findViewById(R.id.item_read).setVisibility(View.GONE);
		v.findViewById(R.id.item_mark).setVisibility(View.GONE);
		v.findViewById(R.id.popup_layout).setVisibility(View.GONE);

	}

	final void updateMultiPanel() {
		if (mAdapter.getSelectedSet().size() > 0) {
			showMultiPanel(true);
		} else {
			showMultiPanel(false);
		}
	}

	final void updateFooterView(int status) {
		switch (status) {
		case LOAD_MORE:
			findViewById(R.id.list_tips_loading).setVisibility(View.VISIBLE);
			findViewById(R.id.message_list_empty_hint).setVisibility(View.GONE);
			mListView.setFooterDividersEnabled(true);
			updatePanelRefreshing(false);
			((TextView) findViewById(R.id.message_list_footer_text))
					.setText(R.string.status_load_more);
			mProgressBar.setVisibility(View.GONE);
			getFooterView(mListView).setVisibility(View.VISIBLE);
			findViewById(R.id.message_list_empty_view).setVisibility(View.GONE);
			findViewById(R.id.list_tips_loading).setVisibility(View.GONE);
			showNaviPopWindow(NAVI_SHOW_SLIDE_DELETE);
			break;
		case LOADING:
			mListView.setFooterDividersEnabled(true);
			((TextView) findViewById(R.id.message_list_footer_text))
					.setText(R.string.status_loading_more);
			mProgressBar.setVisibility(View.VISIBLE);
			getFooterView(mListView).setVisibility(View.VISIBLE);
			findViewById(R.id.message_list_empty_view).setVisibility(View.GONE);
			findViewById(R.id.list_tips_loading).setVisibility(View.GONE);
			showNaviPopWindow(NAVI_SHOW_SLIDE_DELETE);
			break;
		case REFRESH_DOWN:
			mListView.setFooterDividersEnabled(false);
			getFooterView(mListView).setVisibility(View.GONE);
			mProgressBar.setVisibility(View.INVISIBLE);
			findViewById(R.id.message_list_empty_view).setVisibility(View.VISIBLE);
			if (findViewById(R.id.list_tips_loading).getVisibility() == View.GONE) {
				findViewById(R.id.message_list_empty_hint).setVisibility(View.VISIBLE);
			}
			break;
		case LOAD_FINISH:
			mListView.setFooterDividersEnabled(true);
			updatePanelRefreshing(false);
			((TextView) findViewById(R.id.message_list_footer_text))
					.setText(R.string.status_all_messages_loaded);
			mProgressBar.setVisibility(View.GONE);
			getFooterView(mListView).setVisibility(View.VISIBLE);
			findViewById(R.id.message_list_empty_view).setVisibility(View.GONE);
			findViewById(R.id.list_tips_loading).setVisibility(View.GONE);
			showNaviPopWindow(NAVI_SHOW_SLIDE_DELETE);
			break;
		default:
			break;
		}
	}

	final void showMultiPanel(boolean show) {
		if (show && mutilPanel.getVisibility() != View.VISIBLE) {
			showMultPanelChangeTitle(show);
			mutilPanel.setVisibility(View.VISIBLE);
			showHideDefaultMultPanel(false);
			updateListPosition();
			refeshBottomBtns();
		} else if (!show && mutilPanel.getVisibility() != View.GONE) {
			showMultPanelChangeTitle(show);
			updateListPosition();
			mutilPanel.setVisibility(View.GONE);
			refeshBottomBtns();
		}

		if (show) {
			updateFooterBar();
		}
	}

	private void showEmptyOutboxAlertDlg() {
		MailDialog.Builder builder = new MailDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_confirm_title));
		if (mController.isSendingMessage()) {
			builder.setMessage(getString(R.string.outbox_sending_message));
			builder.setPositiveButton(getString(R.string.dialog_confirm_ok),
					new DismissOnlyDialogListener(this));
		} else {
			builder.setMessage(getString(R.string.empty_all_from_ouobox));
			builder.setPositiveButton(getString(R.string.dialog_confirm_ok),
					new EmptyListItemsListener(this)).setNegativeButton(
					(getString(R.string.dialog_confirm_cancel)),
					new CancelEmptyOutboxListener(MessageList.this));
		}
		builder.create().show();
	}

	final void refeshBottomBtns() {
		if (mFolderId.equals(".Trash")) {
			if (mAdapter == null || mAdapter.getCount() <= 0
					|| mutilPanel.isShown() || mutilPanelDefault.isShown()) {
				messageListBottomBtnsTrashbox.setVisibility(View.GONE);
			} else {
				messageListBottomBtnsTrashbox.setVisibility(View.VISIBLE);
			}
		} else if (mFolderId.equals(".outbox")) {
			if (mAdapter == null || mAdapter.getCount() <= 0
					|| mutilPanel.isShown() || mutilPanelDefault.isShown()) {
				messageListBottomBtnsOutbox.setVisibility(View.GONE);
			} else {
				messageListBottomBtnsOutbox.setVisibility(View.VISIBLE);
			}
		} else if ((mFolderId.equals(".Draft")
				|| mFolderId.equals(".outbox")
				|| mFolderId.equals(".Sent")
				|| mFolderId.equals(".Attachments"))
				&& !mutilPanel.isShown()) {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				btnMutilPanelMove.setVisibility(View.GONE);
			}
		} else if (".Draft".equals(mFolderId) && mutilPanel.isShown()) {
			if (mAdapter != null && mAdapter.getCount() > 0) {
				btnMutilPanelFavorite.setVisibility(View.GONE);
			}
		} else {
			textMutilPanelDelete.setText(R.string.delete);
			textMultiPanelMove.setText(R.string.move);
			textMultiPanelDefaultSearch.setText(R.string.search);
			textMultiPanelDefaultRefresh.setText(R.string.refresh);
			textMultiPanelDefaultCompose.setText(R.string.compose);
		}
	}

	private void updateListPosition() {
		int newHeight = getListView().getHeight();

		if (mAdapter.getSelectedSet().size() == 1
				&& mFirstSelectedItemPosition >= 0
				&& mFirstSelectedItemPosition < getListView().getCount()
				&& newHeight < mFirstSelectedItemTop) {
			getListView().setSelectionFromTop(mFirstSelectedItemPosition,
					newHeight - mFirstSelectedItemHeight);
		}
	}

	final void updatePanelRefreshing(boolean refreshing) {

		if (refreshing) {
			btnMultiPanelDefaultRefresh.setEnabled(false);
			imgMultiPanelDefaultRefresh.setVisibility(View.GONE);
			progressMultiPanelDefaultRefresh.setVisibility(View.VISIBLE);
		} else {
			btnMultiPanelDefaultRefresh.setEnabled(true);
			imgMultiPanelDefaultRefresh.setVisibility(View.VISIBLE);
			progressMultiPanelDefaultRefresh.setVisibility(View.GONE);
		}
	}

	private void showHideDefaultMultPanel(boolean show) {
		if (show) {
			if (!mutilPanelDefault.isShown() && !mutilPanel.isShown()
					&& !isDefaultMultiPannelAnimRunning
					&& waitDeleteListItemId == -1) {
				mutilPanelDefault.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.pull_up_from_bottom);
				animation.setAnimationListener(new PanelAnimationListener(this));
				mutilPanelDefault.startAnimation(animation);
			}
		} else {
			if (mutilPanelDefault.isShown() && !isDefaultMultiPannelAnimRunning
					&& waitDeleteListItemId == -1) {
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.push_down_from_bottom);
				animation
						.setAnimationListener(new DefaultPanelAnimationListener(
								this));
				mutilPanelDefault.startAnimation(animation);
			}
		}
	}

	private void showMultPanelChangeTitle(boolean show) {
		if (show && mTitleShowSize.getVisibility() != View.GONE) {
			mTitleBack.setImageDrawable(getResources().getDrawable(
					R.drawable.abc_ic_ab_back_holo_dark));
			mTitleCheckedTextView.setVisibility(View.VISIBLE);
			mTitleCheckedTextView.setText(String.format(
					this.getString(R.string.checked_messages),
					mAdapter.mChecked.size()));
			mTitleShowSize.setVisibility(View.GONE);
			mTitleTextView.setVisibility(View.GONE);
		} else if (!show && mTitleShowSize.getVisibility() != View.VISIBLE) {
			if (!mFolderName.equals(mFolderId)) {
				mTitleBack.setImageDrawable(getResources().getDrawable(
						R.drawable.abc_ic_ab_back_holo_dark));
			} else {
				mTitleBack.setImageDrawable(getResources().getDrawable(
						R.drawable.mail_folders_up));
			}
			mTitleShowSize.setVisibility(View.VISIBLE);
			mTitleTextView.setVisibility(View.VISIBLE);
			mTitleCheckedTextView.setVisibility(View.GONE);
			onUpdateTitle();
		}
	}

	final boolean showNoConnection() {
		MailToast.makeText(getString(R.string.no_coverage_error),
				1).show();
		return false;
	}

	final void showPopReaders(View view, String readers, boolean showBelow,
			int[] location, int offset) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int[] screenSize = { dm.widthPixels, dm.heightPixels };
		if (showBelow) {
			layoutPopShowReaders.setBackgroundResource(R.drawable.readers_pop_bg_below);
			int[] popBounds = { location[1] + offset, dm.heightPixels };
			layoutPopShowReaders.setViewHeight(screenSize, popBounds, readers);
			popWindowReaders.showAtLocation(view, Gravity.TOP | Gravity.LEFT,
					0, location[1] + offset);
		} else {
			layoutPopShowReaders.setBackgroundResource(R.drawable.readers_pop_bg_above);
			int[] popBounds = { dm.heightPixels - location[1], 0 };
			layoutPopShowReaders.setViewHeight(screenSize, popBounds, readers);
			popWindowReaders.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT,
					0, dm.heightPixels - location[1]);
		}
	}

	private void showChildFolder() {
		if (mFolderName != null && !mFolderName.equals(mFolderId)) {
			mTitleBack.setImageDrawable(getResources().getDrawable(
					R.drawable.abc_ic_ab_back_holo_dark));
			Cursor cursor = mController.listSelfFolders(EmailApplication.getCurrentAccount(),
					mFolderId);
			if (null != cursor) {
				RelativeLayout layoutChild;
				TextView txtChild;
				mLinearLayoutChild = new LinearLayout(this);
				mLinearLayoutChild.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				mLinearLayoutChild.setOrientation(LinearLayout.VERTICAL);
				mLinearLayoutChild.setGravity(Gravity.CENTER);
				int number = 0;
				number = cursor.getCount();
				if (number > 0) {
					while (cursor.moveToNext()) {
						View view = mInflater.inflate(
								R.layout.popwindow_child_folder, null);
						layoutChild = (RelativeLayout) view
								.findViewById(R.id.rl_child_folder);
						txtChild = (TextView) view
								.findViewById(R.id.txt_child_folder);
						txtChild.setText(cursor.getString(1) + "("
								+ cursor.getString(2) + ")");
						layoutChild.setTag(R.integer.folderlist_set_foldername, cursor.getString(1));
						layoutChild.setTag(R.integer.folderlist_set_folderid,
								cursor.getString(4));
						layoutChild
								.setOnClickListener(new MailboxClickListener(
										this));
						mLinearLayoutChild.addView(view);
					}

					mLinearLayoutChild.measure(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					int h = mLinearLayoutChild.getMeasuredHeight();
					Display display = getWindowManager().getDefaultDisplay();
					if (h > display.getHeight() / 3) {
						mScrollView.setLayoutParams(new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, display.getHeight() / 3));
					}
					mScrollView.addView(mLinearLayoutChild);
					mScrollView.setVisibility(View.VISIBLE);
				} else {
					mScrollView.setVisibility(View.GONE);
				}
				cursor.close();
			}
		}
	}

	final void resendAllMessageOfOutbox() {
		if (!mController.isSendingMessage()) {
			MailToast.makeText(R.string.sending_message, 1).show();
			C35MailThreadPool.getInstance(C35MailThreadPool.ENUM_Thread_Level.TL_AtOnce).submit(
					new SendPendingMessagesRunnable(MessageList.this));
		} else {
			MailToast.makeText(R.string.outbox_already_sending, 1).show();
		}
		bAfterSendingMsg = false;
		mAdapter.notifyDataSetChanged();
	}

	private void showEmptyTrashboxAlertDlg() {
		MailDialog.Builder builder = new MailDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_confirm_title));
		builder.setMessage(getString(R.string.del_all_msg_warning));
		builder.setPositiveButton(getString(R.string.dialog_confirm_ok),
				new EmptyTrashListener(this)).setNegativeButton(
				(getString(R.string.dialog_confirm_cancel)),
				new CancelEmptyTrashListener(this));
		builder.create().show();
	}

	public void showNaviPopWindow(int NAVI_SHOWING_STATE) {
		if (NAVI_SHOWING_ID == -1) {
			try {
				LayoutInflater lif = getLayoutInflater();
				SharedPreferences preference = getSharedPreferences(
						"push_mail_pref_file", MODE_PRIVATE);
				switch (NAVI_SHOWING_STATE) {
				case NAVI_SHOW_BOX:
					if (!preference.getBoolean(
							"navi_messagelist_box_is_shown",
							false)) {
						NAVI_SHOWING_ID = NAVI_SHOW_BOX;
						View contentView = lif.inflate(
								R.layout.popwindow_message_list_navi_box, null);
						((ImageView) contentView
								.findViewById(R.id.btn_messagelist_box_navi_dismiss))
								.setOnClickListener(new NaviDismissClickListener(
										this));
						popWindowNavi = new PopupWindow(contentView,
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, true);
						popWindowNavi.setBackgroundDrawable(new ColorDrawable(
								Color.argb(0, 0xef, 0xef, 0xef)));
						popWindowNavi.setOutsideTouchable(true);
						popWindowNavi.setAnimationStyle(R.style.NaviPopWindow);
						popWindowNavi
								.showAsDropDown(
										findViewById(R.id.txt_folderName), 0,
										naviTopY);
						popWindowNavi
								.setOnDismissListener(new NaviBoxDismissListener(
										this, preference));
					}
					break;
				case NAVI_SHOW_PUSH_BOX:
					if (!preference.getBoolean(
							"navi_messagelist_pushbox_is_shown",
							false)) {
						NAVI_SHOWING_ID = NAVI_SHOW_PUSH_BOX;
						View contentView = lif.inflate(
								R.layout.popwindow_message_list_navi_pushbox,
								null);
						((ImageView) contentView
								.findViewById(R.id.btn_messagelist_pushbox_navi_close))
								.setOnClickListener(new NaviCloseClickListener(
										this));
						popWindowNavi = new PopupWindow(contentView,
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, true);
						popWindowNavi.setBackgroundDrawable(new ColorDrawable(
								Color.argb(0, 0xef, 0xef, 0xef)));
						popWindowNavi.setOutsideTouchable(true);
						popWindowNavi.setAnimationStyle(R.style.NaviPopWindow);
						popWindowNavi
								.showAsDropDown(
										findViewById(R.id.txt_folderName), 0,
										naviTopY);
						popWindowNavi
								.setOnDismissListener(new NaviPushBoxDismissListener(
										this, preference));
					}
					break;
				case NAVI_SHOW_SLIDE_DELETE:
					if (!preference
							.getBoolean(
									"navi_messagelist_slidedelete_is_shown",
									false)) {
						NAVI_SHOWING_ID = NAVI_SHOW_SLIDE_DELETE;
						View contentView = lif
								.inflate(
										R.layout.popwindow_message_list_navi_slide_delete,
										null);
						((ImageView) contentView
								.findViewById(R.id.btn_messagelist_slidedelete_navi_cancel))
								.setOnClickListener(new NaviCancelClickListener(
										this));
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						int height = dm.heightPixels - getStatusHeight()
								- findViewById(R.id.layout_title).getHeight()
								- findViewById(R.id.panel_multi_default)
										.getHeight();
						popWindowNavi = new PopupWindow(contentView,
								LayoutParams.MATCH_PARENT, height, true);
						popWindowNavi.setBackgroundDrawable(new ColorDrawable(
								Color.argb(0, 0xef, 0xef, 0xef)));
						popWindowNavi.setOutsideTouchable(true);
						popWindowNavi.setAnimationStyle(R.style.NaviPopWindow);
						popWindowNavi.showAsDropDown(
								findViewById(R.id.layout_title), 0, 0);
						popWindowNavi
								.setOnDismissListener(new NaviSlideDeleteDismissListener(
										this, preference));
					} else {
						showNaviPopWindow(NAVI_SHOW_BOX);
					}
					break;
				case NAVI_SHOW_BOTTOM_PANNEL:
					if (!preference
							.getBoolean(
									"navi_messagelist_bottompannel_is_shown",
									false)) {
						NAVI_SHOWING_ID = NAVI_SHOW_BOTTOM_PANNEL;
						View contentView = lif
								.inflate(
										R.layout.popwindow_message_list_navi_bottom_pannel,
										null);
						((ImageView) contentView
								.findViewById(R.id.btn_messagelist_bottompannel_navi_hide))
								.setOnClickListener(new NaviHideClickListener(
										this));
						popWindowNavi = new PopupWindow(contentView,
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT, true);
						popWindowNavi.setBackgroundDrawable(new ColorDrawable(
								Color.argb(0, 0xef, 0xef, 0xef)));
						popWindowNavi.setOutsideTouchable(true);
						popWindowNavi.setAnimationStyle(R.style.NaviPopWindow);
						popWindowNavi.showAtLocation(
								(View) findViewById(R.id.message_list), Gravity.BOTTOM | Gravity.LEFT,
								0, 0);

						popWindowNavi
								.setOnDismissListener(new NaviBottomPanelDismissListener(
										this, preference));
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Debug.e("MessageList", "failfast_AA", e);
			}
		}
	}

	private int getStatusHeight() {
		int statusHeight = 0;
		Rect localRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
		statusHeight = localRect.top;
		if (statusHeight == 0) {
			// fall back to the framework's internal status_bar_height dimension
			try {
				Class<?> clazz = Class.forName("com.android.internal.R$dimen");
				Object localObject = clazz.newInstance();
				int statusBarHeightId = Integer.parseInt(clazz.getField("status_bar_height")
						.get(localObject).toString());
				statusHeight = getResources().getDimensionPixelSize(statusBarHeightId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}
}
