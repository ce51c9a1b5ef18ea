/*
 * Runs the mail search screen: the user picks a search field, types a keyword or picks a saved one
 * from the history list, and results load into a list page by page through a SearchMessagesTask
 * that reads mIndex, mKeyWord, mSearchRange and mSearchType from this activity. SearchAdapter
 * renders the results and keeps the selected mail ids in the shared mChecked set, which drives the
 * batch panel for read/unread, star and delete, each run by a BatchOperationTask. onSearch resets
 * the paging state before each new query, and onLoadMoreMessages lets only one search task run at
 * a time. A second entry point starts a fixed search with the keyword field and range bar hidden.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.main.MainActivity;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * @description 搜索邮件界面
 * 
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Intent extra holding the keyword for a fixed search started by actionSearchFromQuickEmail.
     */
    private static final String EXTRA_KEY_WORD = "keyword";

    /**
     * Intent extra holding the range code; onCreate treats 7, its default when the extra is
     * absent, as "no fixed range given".
     */
    private static final String EXTRA_SEARCH_RANGE = "searchrange";

    private static final String CHECK_FLAG = "check_flag";

    private static final String FAVORITE_FLAG = "favorite_flag";

    private static final String READ_FLAG = "read_flag";

    /**
     * Flag strings passed to onMultiToggle and toggleMultiple to pick the batch action; the
     * CHECK_FLAG, FAVORITE_FLAG and READ_FLAG values match the literals that
     * SearchAdapter.initMultiple compares against.
     */
    private static final String MULTI_READ_UNREAD = "MultiReadUnread";

    private static final String MULTI_CHECK_ALL = "MultiCheckAll";

    private static final String MULTI_FAVORITE = "MultiFavorite";

    private static final String MULTI_DELETE = "MultiDelete";

    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * Search type codes: local when there is no active network, server otherwise; onSearch
     * recomputes the type before every search.
     */
    private static final int SEARCH_TYPE_LOCAL = 2;

    private static final int SEARCH_TYPE_SERVER = 1;

    public static void actionSearch(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Starts a search whose keyword and range are fixed by the caller; onCreate then hides the
     * keyword box, search button and range bar and runs the search from onResume.
     */
    public static void actionSearchFromQuickEmail(Context context, String keyword, int searchrange) {
        Intent i = new Intent(context, SearchActivity.class);
        i.putExtra(EXTRA_KEY_WORD, keyword);
        i.putExtra(EXTRA_SEARCH_RANGE, searchrange);
        context.startActivity(i);
    }

    /**
     * 邮件搜索范围 主题:1 发件人:3 收件人:2 全部:4 内容：0 默认：7
     */
    int mSearchRange = 4;

    SearchAdapter mAdapter;

    Context mContext;

    MessagingController mController;


    /**
     * Paging position for the search task; onSearch sets it back to 0 so a new query starts from
     * the first page.
     */
    int mIndex;

    EditText mEtKeyWordEdit;

    /** 多重过滤面板 */
    View mLlMutilPanel;

    ImageView mIvMutilPanelReadUnread;

    ImageView mIvMutilPanelFavorite;

    ImageView mIvMutilPanelCheckAll;

    LayoutInflater mInflater;

    /** 多重过滤面板-已读/未读 */
    private LinearLayout mLlMutilPanelReadUnread;

    /** 多重过滤面板-标星 */
    private LinearLayout mLlMutilPanelFavorite;

    /** 多重过滤面板-删除 */
    private LinearLayout mLlMutilPanelDelete;

    TextView mTvMutilPanelReadUnread;

    TextView mTvMutilPanelFavorite;

    ListView mListView;

    private FrameLayout mFlSearchActivitySearchRangeSender;

    private FrameLayout mFlSearchActivitySearchRangeSubject;

    private FrameLayout mFlSearchActivitySearchRangeContent;

    private FrameLayout mFlSearchActivitySearchRangeReceiver;

    private FrameLayout mFlSearchActivitySearchRangeAll;

    private TextView mTvSearchActivitySearchRangeSender;

    private TextView mTvSearchActivitySearchRangeSubject;

    private TextView mTvSearchActivitySearchRangeContent;

    private TextView mTvSearchActivitySearchRangeReceiver;

    private TextView mTvSearchActivitySearchRangeAll;

    private ImageView mIvSearchActivitySearchRangeSender;

    private ImageView mIvSearchActivitySearchRangeSubject;

    private ImageView mIvSearchActivitySearchRangeContent;

    private ImageView mIvSearchActivitySearchRangeReceiver;

    private ImageView mIvSearchActivitySearchRangeAll;

    // 保存用户以前搜索记录的控件
    private ListView mListViewSearchHistory;

    // 删除所有搜索记录的控件
    private RelativeLayout mRlSearchActivityHistoryDelete;

    private ImageView mIvSearchActivityHistoryDelete;

    /**
     * Range cells set mSearchRange here, but onTouch also handles the same cells on ACTION_DOWN,
     * redraws the highlight and restarts the search when a keyword is present.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_searchActivitySearchRangeSender: {
            mSearchRange = 3;
        }
            break;
        case R.id.ll_searchActivitySearchRangeSubject: {
            mSearchRange = 1;
        }
            break;
        case R.id.ll_searchActivitySearchRangeContent: {
            mSearchRange = 0;
        }
            break;
        case R.id.ll_searchActivitySearchRangeReceiver: {
            mSearchRange = 2;
        }
            break;
        case R.id.ll_searchActivitySearchRangeAll: {
            mSearchRange = 4;
        }
            break;
        case R.id.ll_messagingfacade_moveOn: {
            // 实现多条批量删除
            onMultiToggle(MULTI_DELETE);
        }
            break;
        case R.id.tv_searchactivity_search_button: {
            // A blank or whitespace-only keyword only shows a toast; no search is started and the
            // result list is left as it is.
            if (!mEtKeyWordEdit.getText().toString().trim().equals("")) {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                mSearchType = ni == null ? SEARCH_TYPE_LOCAL : SEARCH_TYPE_SERVER;
                onSearch();
            } else {
                MailToast.makeText(R.string.searchKey_cannot_be_empty, Toast.LENGTH_LONG).show();
            }
        }
            break;
        case R.id.ll_searchActivitySearchRangeCancel: {
            ActivityStackManager.getInstance().popActivity(this);
        }
            break;
        // Clears the stored history for the current account, then the in-memory list, and hides
        // the history panel so an empty list is not shown.
        case R.id.rl_searchActivitySearchHistoryDelete:
        case R.id.iv_searchActivitySearchHistoryDelete: {
            // 删除历史记录
            mController.deleteSearchHistory(EmailApplication.getCurrentAccount());
            mListHistoryMessages.clear();
            mRelativeLayoutSearchHistoryView.setVisibility(View.GONE);
            mSearchHistoryAdapter.notifyDataSetChanged();
        }
            break;
        case R.id.ll_messagingfacade_readUnread: {
            // 批量标记已读/未读
            onMultiToggle(MULTI_READ_UNREAD);
        }
            break;
        case R.id.ll_messagingfacade_Favorite: {
            // 批量标星/去星
            onMultiToggle(MULTI_FAVORITE);
        }
            break;
        // Acts as a toggle: if any mail is selected it clears the selection, otherwise it selects
        // every loaded result; markAllSelected refreshes the list.
        case R.id.iv_mutilpanel_checkall: {
            boolean checked;
            if (mChecked != null && mChecked.size() > 0) {
                checked = false;
                mIvMutilPanelCheckAll.setImageResource(R.drawable.mutilpanel_toggle_off);
            } else {
                checked = true;
                mIvMutilPanelCheckAll.setImageResource(R.drawable.mutilpanel_toggle_on);
            }
            mAdapter.markAllSelected(checked);
        }
            break;

        default:
            break;
        }
    }

    RelativeLayout mRelativeLayoutSearchHistoryView;

    View mFooterView;

    /**
     * Keyword history, newest first; init fills it in reverse of the order the controller returns.
     */
    LinkedList<String> mListHistoryMessages = new LinkedList<String>();

    private SearchHistoryAdapter mSearchHistoryAdapter;

    int mSearchType;

    /**
     * Mail ids of the selected results, shared with SearchAdapter; synchronized because it is read
     * and changed from adapter callbacks and batch tasks.
     */
    Set<String> mChecked = Collections.synchronizedSet(new HashSet<String>());

    String mKeyWord;

    /**
     * Bottom edge, position and height of the first selected row, recorded by
     * SearchAdapter.updateSelected and read by updateListPosition to keep that row in view;
     * position -1 means nothing is recorded.
     */
    int mFirstSelectedItemTop = 0;

    int mFirstSelectedItemPosition = -1;

    int mFirstSelectedItemHeight = -1;

    /**
     * Set to false for fixed searches so keywords passed in by the caller are not saved to
     * history.
     */
    boolean mIfSaveHistory = true;
    
    /**
     * Row height in pixels worked out by initViewheight; 0 means not yet computed, and bindView
     * computes it on demand.
     */
    int mItemHeigth = 0;

    private SearchMessagesTask searchTask;

    /**
     * Inflates the loading footer only once and reuses it; updateFooterView finds its text and
     * progress views by id.
     */
    private View getFooterView(ViewGroup parent) {
        if (mFooterView == null) {
            mFooterView = mInflater.inflate(R.layout.loadingfooter, parent, false);
            mFooterView.setId(R.layout.loadingfooter);
        }
        return mFooterView;
    }

    final void hideSoftKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEtKeyWordEdit.getWindowToken(), 0);
    }
    
    
    /**
     * Must run after setContentView, since every field here comes from findViewById; it also loads
     * the controller, the history keywords and the range-bar listeners, and marks the "all" range
     * as selected to match the default mSearchRange of 4.
     */
    private void init() {

        mContext = this;

        mController = MessagingController.getInstance(getApplication());
        
        mInflater = getLayoutInflater();
        
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        mSearchType = ni == null ? SEARCH_TYPE_LOCAL : SEARCH_TYPE_SERVER;
        mEtKeyWordEdit = (EditText) this.findViewById(R.id.et_searchactivity_keyword);
        
        mAdapter = new SearchAdapter(this, this);
        mListView = (ListView) this.findViewById(R.id.lv_messagelist_view);
        mListView.addFooterView(getFooterView(mListView));
        mListView.setFastScrollEnabled(true);
        mListView.setScrollingCacheEnabled(false);
        mListView.setOnItemClickListener(new SearchItemClickListener(this));
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new SearchScrollListener(this));
        
        this.findViewById(R.id.tv_searchactivity_search_button).setOnClickListener(this);
        this.findViewById(R.id.ll_searchActivitySearchRangeCancel).setOnClickListener(this);
        
        mRelativeLayoutSearchHistoryView = (RelativeLayout) this.findViewById(R.id.rl_searchActivitySearchHistroyHint);
        mListViewSearchHistory = (ListView) this.findViewById(R.id.lv_searchActivitySearchHistoryList);
        mListViewSearchHistory.setCacheColorHint(0);
        mRlSearchActivityHistoryDelete = (RelativeLayout) this.findViewById(R.id.rl_searchActivitySearchHistoryDelete);
        mRlSearchActivityHistoryDelete.setOnClickListener(this);
        mIvSearchActivityHistoryDelete = (ImageView) this.findViewById(R.id.iv_searchActivitySearchHistoryDelete);
        mIvSearchActivityHistoryDelete.setOnClickListener(this);
        List<String> listHistoryMessages = mController.getSearchHistoryKeyword(EmailApplication.getCurrentAccount());
        if ((listHistoryMessages != null) && (listHistoryMessages.size() != 0)) {
            // addFirst reverses the stored order: a returned list [a, b, c] becomes [c, b, a]
            // here.
            for (String history : listHistoryMessages) {
                mListHistoryMessages.addFirst(history);
            }
        }
        mListViewSearchHistory.setOnItemClickListener(new SearchHistoryClickListener(this));
        mSearchHistoryAdapter = new SearchHistoryAdapter(this);
        mListViewSearchHistory.setAdapter(mSearchHistoryAdapter);
        
        mLlMutilPanel = findViewById(R.id.ll_messagingfacade_panel_multiple);
        mIvMutilPanelCheckAll = ((ImageView) findViewById(R.id.iv_mutilpanel_checkall));

        mLlMutilPanelReadUnread = ((LinearLayout) findViewById(R.id.ll_messagingfacade_readUnread));
        mLlMutilPanelFavorite = ((LinearLayout) findViewById(R.id.ll_messagingfacade_Favorite));
        mLlMutilPanelDelete = ((LinearLayout) findViewById(R.id.ll_messagingfacade_moveOn));

        mIvMutilPanelReadUnread = ((ImageView) findViewById(R.id.iv_mutilpanel_readUnread));
        mTvMutilPanelReadUnread = ((TextView) findViewById(R.id.tv_mutilpanel_readUnread));

        mIvMutilPanelFavorite = ((ImageView) findViewById(R.id.iv_mutilpanel_favorite));
        mTvMutilPanelFavorite = ((TextView) findViewById(R.id.tv_mutilpanel_favorite));

        mIvMutilPanelCheckAll.setOnClickListener(this);
        mLlMutilPanelReadUnread.setOnClickListener(this);
        mLlMutilPanelFavorite.setOnClickListener(this);
        mLlMutilPanelDelete.setOnClickListener(this);
        
        mFlSearchActivitySearchRangeAll = (FrameLayout) findViewById(R.id.ll_searchActivitySearchRangeAll);
        mFlSearchActivitySearchRangeContent = (FrameLayout) findViewById(R.id.ll_searchActivitySearchRangeContent);
        mFlSearchActivitySearchRangeSubject = (FrameLayout) findViewById(R.id.ll_searchActivitySearchRangeSubject);
        mFlSearchActivitySearchRangeSender = (FrameLayout) findViewById(R.id.ll_searchActivitySearchRangeSender);
        mFlSearchActivitySearchRangeReceiver = (FrameLayout) findViewById(R.id.ll_searchActivitySearchRangeReceiver);
        mTvSearchActivitySearchRangeAll = (TextView) findViewById(R.id.tv_searchActivitySearchRangeAll);
        mTvSearchActivitySearchRangeContent = (TextView) findViewById(R.id.tv_searchActivitySearchRangeContent);
        mTvSearchActivitySearchRangeSubject = (TextView) findViewById(R.id.tv_searchActivitySearchRangeSubject);
        mTvSearchActivitySearchRangeSender = (TextView) findViewById(R.id.tv_searchActivitySearchRangeSender);
        mTvSearchActivitySearchRangeReceiver = (TextView) findViewById(R.id.tv_searchActivitySearchRangeReceiver);
        mIvSearchActivitySearchRangeAll = (ImageView) findViewById(R.id.iv_searchActivitySearchRangeAll);
        mIvSearchActivitySearchRangeContent = (ImageView) findViewById(R.id.iv_searchActivitySearchRangeContent);
        mIvSearchActivitySearchRangeSubject = (ImageView) findViewById(R.id.iv_searchActivitySearchRangeSubject);
        mIvSearchActivitySearchRangeSender = (ImageView) findViewById(R.id.iv_searchActivitySearchRangeSender);
        mIvSearchActivitySearchRangeReceiver = (ImageView) findViewById(R.id.iv_searchActivitySearchRangeReceiver);
        
        mTvSearchActivitySearchRangeAll.setTextColor(Color.WHITE);
        mIvSearchActivitySearchRangeAll.setBackgroundResource(R.drawable.selected);
        mFlSearchActivitySearchRangeAll.setOnClickListener(this);
        mFlSearchActivitySearchRangeContent.setOnClickListener(this);
        mFlSearchActivitySearchRangeSubject.setOnClickListener(this);
        mFlSearchActivitySearchRangeSender.setOnClickListener(this);
        mFlSearchActivitySearchRangeReceiver.setOnClickListener(this);
        mFlSearchActivitySearchRangeAll.setOnTouchListener(this);
        mFlSearchActivitySearchRangeContent.setOnTouchListener(this);
        mFlSearchActivitySearchRangeSubject.setOnTouchListener(this);
        mFlSearchActivitySearchRangeSender.setOnTouchListener(this);
        mFlSearchActivitySearchRangeReceiver.setOnTouchListener(this);
    }
    
    /**
     * Sets row height as a share of screen height chosen by the account's preview line count; on a
     * 1920 px tall screen with two-line preview, 1920 × 0.1325 = 254.4, cast to 254 px. Values
     * outside 0–4 leave mItemHeigth unchanged.
     */
    final void initViewheight(){
        
        DisplayMetrics dm = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        int ht = dm.heightPixels;
        int lvDesired = 0;
        
        switch (EmailApplication.getCurrentAccount().getMailReview()) {
        case 0:  //无预览
            lvDesired = (int) (ht * 0.1025);
            mItemHeigth=lvDesired;
            break;
        case 1:  //一行
            lvDesired = (int) (ht * 0.1025);
            mItemHeigth=lvDesired;
            break;
        case 2:  //两行
            lvDesired = (int) (ht * 0.1325);
            mItemHeigth=lvDesired;
            break;
        case 3:  //三行
            lvDesired = (int) (ht * 0.1625);
            mItemHeigth=lvDesired;
            break;
        case 4:  //四行
            lvDesired = (int) (ht * 0.1925);
            mItemHeigth=lvDesired;
            break;

        default:
            break;
        }
    }
    /** 返回 */
    private void onBack() {
        ActivityStackManager.getInstance().popActivity(this);
    }

    /**
     * Returns at once while a previous task is still pending or running, so scrolling cannot start
     * overlapping page loads. A new task object is made for each load because an AsyncTask
     * instance can only be executed once.
     */
    final void onLoadMoreMessages() {
        if (searchTask != null && !searchTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            return;
        }
        updateFooterView(true);
        searchTask = new SearchMessagesTask(this);
        searchTask.execute();
    }

    /**
     * 多重过滤面板
     * **/
    private void onMultiToggle(String strFlag) {
        // With nothing selected, a toast asks the user to pick mail and no batch task is started.
        if (mChecked != null && mChecked.size() <= 0) {
            MailToast.makeText(R.string.please_select_message, Toast.LENGTH_LONG).show();
        } else {
            toggleMultiple(strFlag);
        }
    }

    /**
     * 打开邮件
     * 
     * @param position
     */
    final void onOpenMessage(int position) {
        // Position indexes the adapter's message list directly, so it must come from the result
        // list and not count the footer row.
        List<C35Message> mailList = mAdapter.getMessages();
        C35Message mailItem = mailList.get(position);
        String strFolderId = null;
        Store store = null;
        try {
            // The mail's folder id is a number; the local store maps it to the folder's name. Any
            // failure, such as a non-numeric id, leaves strFolderId null and the mail opens in the
            // viewer, not the draft editor.
            long folderNumber = Long.parseLong(mailItem.getFolderId());
            store = Store.getInstance(EmailApplication.getCurrentAccount().getLocalStoreUri());
            strFolderId = ((LocalStore) store).getFolderId(folderNumber);
        } catch (Exception e) {
            Debug.e("BaseActivity", "failfast_AA", e);
            strFolderId = null;
        }
        if (strFolderId != null && strFolderId.equals(".Draft")) {
            // 草稿（打开编辑页面）
            MessageCompose.actionAgainEditDraft(mContext, EmailApplication.getCurrentAccount(), mailItem.getMailId(), strFolderId);
        } else {
            // 非草稿（打开详情页面）
            ArrayList<String> messageList = new ArrayList<String>();
            // The viewer gets the ids of every loaded result so it can move between them.
            for (C35Message message : mailList) {
                messageList.add(message.getMailId());
            }
            MessageViewActivity.actionView(mContext, "search", mailList.get(position).getMailId(), messageList, "search");
        }
    }
    private void onSearch() {
        // Switches the result list and history panel depending on whether a keyword is present.
        mSearchType = NetworkUtil.isNetworkAvailable() ? SEARCH_TYPE_SERVER : SEARCH_TYPE_LOCAL;
        mKeyWord = mEtKeyWordEdit.getText().toString().trim();
        if ((mSearchType != 0) && (mKeyWord != null) && !mKeyWord.equals("")) {
            mListView.setVisibility(View.VISIBLE);
            mRelativeLayoutSearchHistoryView.setVisibility(View.GONE);
        } else {
            mListView.setVisibility(View.GONE);
            mRelativeLayoutSearchHistoryView.setVisibility(View.VISIBLE);
        }
        hideSoftKeyboard();
        // Resets paging, clears the old results and selection, and hides the batch panel before
        // the first page of the new query loads.
        mIndex = 0;
        mAdapter.getMessages().clear();
        mAdapter.showMultiPanel(false);
        mAdapter.markAllSelected(false);
        onLoadMoreMessages();
    }
    
    /**
     * For star and read, the action depends on the selected mails: if any selected mail is
     * unstarred (or unread), only those are marked; only when all are starred (or read) does it
     * unmark them. For example, selecting one starred and one unstarred mail stars just the
     * unstarred one.
     */
    private void toggleMultiple(String strFlag) {
        if (MULTI_FAVORITE.equals(strFlag) && mChecked != null) {
            boolean ifFa = false;
            Set<String> faIdSet = new HashSet<String>();
            Set<String> unFaIdSet = new HashSet<String>();
            for (C35Message message : mAdapter.getMessages()) {
                if (mChecked.contains(message.getMailId())) {
                    if (message.getImportantFlag() == 0) {
                        // 修改为已标星
                        ifFa = true;
                        faIdSet.add(message.getMailId());
                    } else if (message.getImportantFlag() == 1) {
                        unFaIdSet.add(message.getMailId());
                    }
                }
            }
            if (ifFa) {
                // 执行标 星 操作
                new BatchOperationTask(this, this, 5).execute(faIdSet);
            } else {
                // 执行去 星 操作
                new BatchOperationTask(this, this, 6).execute(unFaIdSet);
            }
        } else if (MULTI_READ_UNREAD.equals(strFlag) && mChecked != null) {
            boolean ifR = false;
            Set<String> rIdSet = new HashSet<String>();
            Set<String> rUnReadIdSet = new HashSet<String>();
            for (C35Message message : mAdapter.getMessages()) {
                if (mChecked.contains(message.getMailId())) {
                    if (message.getRead() == 0) {
                        ifR = true;
                        rIdSet.add(message.getMailId());
                    } else if (message.getRead() == 1) {
                        rUnReadIdSet.add(message.getMailId());
                    }
                }
            }
            if (ifR) {
                // 执行标 已读 操作
                new BatchOperationTask(this, this, 3).execute(rIdSet);
            } else {
                // 执行去 已读 操作
                new BatchOperationTask(this, this, 4).execute(rUnReadIdSet);
            }
        } else if (MULTI_DELETE.equals(strFlag) && mChecked != null) {
            // 删除（无需区分对象）
            new BatchOperationTask(this, this, 1).execute(mChecked);
        } else if (MULTI_CHECK_ALL.equals(strFlag) && mChecked != null) {
            // 全选（无需区分对象）
            System.out.println("check all");
        }
    }

    /**
     * true shows the loading text and spinner; false shows the empty-result text and hides the
     * spinner with INVISIBLE, so the footer keeps its height.
     */
    final void updateFooterView(boolean progress) {
        TextView textView = (TextView) findViewById(R.id.list_footer_text);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.list_footer_progress);
        textView.setText(progress ? R.string.status_loading_more : R.string.status_empty_resulet);
        progressBar.setVisibility(progress ? View.VISIBLE : View.INVISIBLE);
    }

    /*********************************************************************
     * 返回键处理：有选中项时先取消选择
     * **********************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean value = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // Back first cancels a selection or closes the open batch panel, and the key press is
            // consumed; only with no selection and the panel hidden is the screen popped.
            if ((mAdapter != null && mChecked != null && mChecked.size() != 0) || mLlMutilPanel.getVisibility() == View.VISIBLE) {
                mChecked.clear();
                mAdapter.showMultiPanel(mChecked.size() > 0);
                mAdapter.notifyDataSetChanged();
                break;
            } else {
                // 返回
                ActivityStackManager.getInstance().popActivity(this);
            }
        default:
            value = super.onKeyDown(keyCode, event);
            break;
        }
        return value;
    }
    /********** 生命周期 *************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is pushed onto ActivityStackManager before the account check, so it is on
        // the stack even when it closes right away; onDestroy pops it again.
        setContentView(R.layout.activity_search);
        ActivityStackManager.getInstance().pushActivity(this);
        // init() and everything after it need a current account; without one the user is sent to
        // the main account screen and this one closes.
        if (EmailApplication.getCurrentAccount() == null) {
            // 自动（转到列表）
            MainActivity.actionMainAccount(this);
            super.onCreate(savedInstanceState);
            finish();
        } else {
            init();
            // Only when both a keyword and a range other than 7 were passed does the fixed-search
            // layout apply.
            if ((getIntent().getStringExtra(EXTRA_KEY_WORD) != null) && (getIntent().getIntExtra(EXTRA_SEARCH_RANGE, 7) != 7)) {
                mIfSaveHistory = false;
                LinearLayout llSearchRange = (LinearLayout) mFlSearchActivitySearchRangeAll.getParent();
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                mSearchType = ni == null ? SEARCH_TYPE_LOCAL : SEARCH_TYPE_SERVER;
                mKeyWord = getIntent().getStringExtra(EXTRA_KEY_WORD);
                mSearchRange = getIntent().getIntExtra(EXTRA_SEARCH_RANGE, 7);
                mEtKeyWordEdit.setText(mKeyWord);
                llSearchRange.setVisibility(View.GONE);
                findViewById(R.id.tv_searchactivity_search_button).setVisibility(View.GONE);
                mEtKeyWordEdit.setVisibility(View.GONE);
                TextView tvSearchRange = new TextView(mContext);
                int strRange = R.string.search_all_emails;
                // The label only tells apart subject (1) and sender (3); every other range code
                // shows the "all mail" text.
                if (mSearchRange == 1) {
                    strRange = R.string.search_subject;
                } else if (mSearchRange == 3) {
                    strRange = R.string.search_sender;
                }
                tvSearchRange.setText(strRange);
                tvSearchRange.setTextSize(20);
                tvSearchRange.setGravity(Gravity.CENTER_VERTICAL);
                tvSearchRange.setPadding(15, 0, 0, 0);
                tvSearchRange.setTextColor(Color.WHITE);
                LinearLayout ll = (LinearLayout) findViewById(R.id.ll_searchActivitySearchKeyword);
                ll.addView(tvSearchRange);
            }
            super.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Uploads the cached mail operations for the account, and commits them to the server only
        // when online, auto-sync is on and more than one entry is cached.
        GlobalVariable.setInboxFront(false);

        /*********** 实时收发邮件,将之前的操作值及时上传 *************************/
        if ((mController != null) && (EmailApplication.getCurrentAccount() != null)) {
            mController.saveOperationHistoryCache(EmailApplication.getCurrentAccount());
            if (ShowNoConnectionActivity.isConnectInternet() && EmailApplication.getCurrentAccount().isAutoSync()) {
                // 将上次操作批量处理
                if (mController.getOperationHistoryInfoCache().size() > 1) {
                    mController.commitMailsStatus(EmailApplication.getCurrentAccount(), null);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Row height is recomputed here because the preview setting may have changed while away.
        initViewheight();
        GlobalVariable.setInboxFront(true);
        updateFooterView(false);
        // Any text in the keyword box, including the one a fixed search placed there in onCreate,
        // triggers a fresh search each time the screen resumes; with no text, the history panel
        // shows only if there are saved keywords.
        mKeyWord = mEtKeyWordEdit.getText().toString();
        if ((mSearchType != 0) && (mKeyWord != null) && !mKeyWord.equals("")) {
            mListView.setVisibility(View.VISIBLE);
            mRelativeLayoutSearchHistoryView.setVisibility(View.GONE);
            onSearch();
        } else {
            mListView.setVisibility(View.GONE);
            if ((mListHistoryMessages != null) && (mListHistoryMessages.size() > 0)) {
                mRelativeLayoutSearchHistoryView.setVisibility(View.VISIBLE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    /**
     * 点击搜索范围的切换
     */
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN resets every range cell to unselected and then falls into the default
        // branch, which highlights the touched cell, sets mSearchRange and reruns the search if a
        // keyword is present. While a search task is unfinished, the touch is ignored so the range
        // cannot change mid-search.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            if ((searchTask == null) || searchTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                mIvSearchActivitySearchRangeAll.setBackgroundResource(R.drawable.unselected);
                mIvSearchActivitySearchRangeContent.setBackgroundResource(R.drawable.unselected_middle);
                mIvSearchActivitySearchRangeSubject.setBackgroundResource(R.drawable.unselected_middle);
                mIvSearchActivitySearchRangeSender.setBackgroundResource(R.drawable.unselected_middle);
                mIvSearchActivitySearchRangeReceiver.setBackgroundResource(R.drawable.colorbg);
                mTvSearchActivitySearchRangeAll.setTextColor(Color.BLACK);
                mTvSearchActivitySearchRangeContent.setTextColor(Color.BLACK);
                mTvSearchActivitySearchRangeSubject.setTextColor(Color.BLACK);
                mTvSearchActivitySearchRangeReceiver.setTextColor(Color.BLACK);
                mTvSearchActivitySearchRangeSender.setTextColor(Color.BLACK);
            }
        }
        default:
            switch (v.getId()) {
            case R.id.ll_searchActivitySearchRangeSender: {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((searchTask == null) || searchTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    mSearchRange = 3;
                    if (!mEtKeyWordEdit.getText().toString().trim().equals("")) {
                        onSearch();
                    }
                    mIvSearchActivitySearchRangeSender.setBackgroundResource(R.drawable.selected_middle);
                    mTvSearchActivitySearchRangeSender.setTextColor(Color.WHITE);
                }
            }
                break;
            case R.id.ll_searchActivitySearchRangeSubject: {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((searchTask == null) || searchTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    mSearchRange = 1;
                    if (!mEtKeyWordEdit.getText().toString().trim().equals("")) {
                        onSearch();
                    }
                    mIvSearchActivitySearchRangeSubject.setBackgroundResource(R.drawable.selected_middle);
                    mTvSearchActivitySearchRangeSubject.setTextColor(Color.WHITE);
                }
            }
                break;
            case R.id.ll_searchActivitySearchRangeContent: {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((searchTask == null) || searchTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    mSearchRange = 0;
                    if (!mEtKeyWordEdit.getText().toString().trim().equals("")) {
                        onSearch();
                    }
                    mIvSearchActivitySearchRangeContent.setBackgroundResource(R.drawable.selected_middle);
                    mTvSearchActivitySearchRangeContent.setTextColor(Color.WHITE);
                }
            }
                break;
            case R.id.ll_searchActivitySearchRangeReceiver: {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((searchTask == null) || searchTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    mSearchRange = 2;
                    if (!mEtKeyWordEdit.getText().toString().trim().equals("")) {
                        onSearch();
                    }
                    // The receiver cell uses its own bottom drawable, matching the colorbg
                    // background it gets when unselected.
                    mIvSearchActivitySearchRangeReceiver.setBackgroundResource(R.drawable.selected_bottom);
                    mTvSearchActivitySearchRangeReceiver.setTextColor(Color.WHITE);
                }
            }
                break;
            case R.id.ll_searchActivitySearchRangeAll: {
                if ((event.getAction() == MotionEvent.ACTION_DOWN) && ((searchTask == null) || searchTask.getStatus().equals(AsyncTask.Status.FINISHED))) {
                    mSearchRange = 4;
                    if (!mEtKeyWordEdit.getText().toString().trim().equals("")) {
                        onSearch();
                    }
                    mIvSearchActivitySearchRangeAll.setBackgroundResource(R.drawable.selected);
                    mTvSearchActivitySearchRangeAll.setTextColor(Color.WHITE);
                }
            }
                break;

            default:
                break;

            }
            break;
        }
        // Returning false leaves the event unconsumed, so the click listener in onClick also fires
        // for these cells.
        return false;
    }
}
