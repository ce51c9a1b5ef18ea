/*
 * Shows the account settings for the current account: its address, an editable account name in a
 * list header, a list of accounts, and a footer row that opens the add-account dialog. The list is
 * loaded off the UI thread by submitting AccountsListLoader to the immediate-level
 * C35MailThreadPool. The Cursor arrives in a REFRESH_ACCOUNT_LIST message, and SetAccountHandler
 * hands it to AccountListAdapter. mHandler is static and shared, so each new instance replaces it
 * in onCreate. A handler that is no longer current closes any cursor it receives instead of
 * showing it.
 */
package com.c35.mtd.pushmail.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.AccountUtil;
import com.c35.mtd.pushmail.view.AddAccountDialog;
import com.c35.mtd.pushmail.view.MailEditTextDialog;

public class SettingAccount extends BaseActivity implements OnClickListener {
	TextView selectAccount;
	private ImageView setBack;
	private TextView setTitle;
	private RelativeLayout accountNameLayout;
	private RelativeLayout addAccountLayout;
	private ListView accountList;
	/**
	 * 显示当前邮箱地址的textview
	 */
	private TextView accountName;

	private LayoutInflater mInflater;

	String mAccountUuid;
	/**
	 * 邮箱列表header
	 */
	private View listHeader;
	/**
	 * 邮箱列表footer，可增加账号
	 */
	private View listFooter;
	/**
	 * 邮箱列表适配器
	 */
	AccountListAdapter mAdapter;
	/**
	 * 增加账号的dialog
	 */
	private AddAccountDialog accountdialog;

	public static boolean isSetting = false;

	/**
	 * Static so code outside the activity can post to the live screen. It always holds the handler
	 * of the most recently created instance. onDestroy clears it only if it still belongs to the
	 * instance being destroyed.
	 */
	public static SetAccountHandler mHandler;

	/**
	 * When false, ACTION_ADD_ACCOUNT reloads the list. When true, that message is ignored. It
	 * starts true and changes only through setDefalutaccount.
	 */
	boolean setdefalutaccount = true;

	public void setDefalutaccount(boolean bol) {
		setdefalutaccount = bol;
	}

	Account mAccount;

	/**
	 * Unlike SettingAbout, no account extra is passed. onCreate reads the current account from
	 * EmailApplication instead.
	 */
	public static void actionSettingAccount(Context context) {
		Intent in = new Intent(context, SettingAccount.class);
		in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(in);
	}

	/**
	 * 刷新列表
	 */
	final void onRefreshAccountlist() {
		// The query runs on the pool rather than the UI thread. The list changes only when a
		// REFRESH_ACCOUNT_LIST message reaches SetAccountHandler.
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(
				new AccountsListLoader(this));
	}

	private void showAddDialog() {
		// Builds a new dialog only when none exists or the last one has closed, so repeated taps
		// on the footer do not stack dialogs.
		if (accountdialog == null || !accountdialog.isShowing()) {
			accountdialog = new AddAccountDialog(this,
					R.style.signature_dialog, mAccount);

			accountdialog.show();
		}
	}

	private void showEditDialog() {
		// The edit field starts with the account's current name. The confirm and cancel listeners
		// both get this activity and the dialog, so they can act on the entry and close it.
		MailEditTextDialog eidtDialog = new MailEditTextDialog(this,
				R.style.signature_dialog);
		eidtDialog.setTitle(R.string.account_name);
		eidtDialog.setEidtStr(mAccount.getName());
		eidtDialog.setLeftButton(R.string.confirm,
				new AccountNameConfirmClickListener(this, eidtDialog));
		eidtDialog.setRightButton(R.string.cancel,
				new DialogCancelClickListener(this, eidtDialog));
		eidtDialog.show();
	}

	public void initView() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setBack = (ImageView) findViewById(R.id.setBackEnd);
		setTitle = (TextView) findViewById(R.id.setTitleEnd);
		accountName = (TextView) findViewById(R.id.accountName);
		// Header and footer are inflated with no parent and added before setAdapter. On older
		// Android versions, addHeaderView throws if it is called after an adapter is set.
		listHeader = mInflater.inflate(R.layout.set_account_list_header, null);
		accountNameLayout = (RelativeLayout) listHeader
				.findViewById(R.id.accountSetName);
		selectAccount = (TextView) listHeader
				.findViewById(R.id.select_account_name);
		listFooter = mInflater.inflate(R.layout.set_account_list_footer, null);
		addAccountLayout = (RelativeLayout) listFooter
				.findViewById(R.id.account_addAccount);
		accountList = (ListView) findViewById(R.id.accountList);
		accountList.addHeaderView(listHeader);
		accountList.addFooterView(listFooter);
		setTitle.setText(R.string.account_setting);
		// Reads mAccount, so onCreate must assign it before calling initView.
		accountName.setText(mAccount.getmEmailShow());
		setBack.setOnClickListener(this);
		addAccountLayout.setOnClickListener(this);
		accountNameLayout.setOnClickListener(this);
		mAdapter = new AccountListAdapter(this, this);
		accountList.setAdapter(mAdapter);
		selectAccount.setText(mAccount.getName());
		// Starts the first asynchronous load. Until a cursor arrives, the list shows only its
		// header and footer.
		onRefreshAccountlist();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityStackManager.getInstance().popActivity(SettingAccount.this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setBackEnd: {
			finish();
			break;
		}

		case R.id.accountSetName: {
			showEditDialog();
			break;
		}
		case R.id.account_addAccount: {
			showAddDialog();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_account);
		ActivityStackManager.getInstance().pushActivity(this);
		mAccount = EmailApplication.getCurrentAccount();
		mAccountUuid = mAccount.getUuid();
		// The handler is created before initView, so it is already in place when the first load is
		// submitted.
		mHandler = new SetAccountHandler(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		ActivityStackManager.getInstance().popActivity(this);
		// A newer SettingAccount may already have replaced the shared handler in its own onCreate.
		// Clearing it unconditionally would cut that screen off from its messages.
		if (mHandler != null && mHandler.settingAccount == this) {
			mHandler = null;
		}
		// Detaches the adapter's cursor before the activity goes away, so the list no longer holds
		// it.
		mAdapter.changeCursor(null);

		super.onDestroy();

	}

	/**
	 * A static nested class holding an explicit activity reference. The no-argument Handler
	 * constructor binds it to the looper of the creating thread, which is the UI thread in
	 * onCreate.
	 */
	public static class SetAccountHandler extends Handler {
		final SettingAccount settingAccount;

		public SetAccountHandler(SettingAccount settingAccount) {
			super();
			this.settingAccount = settingAccount;
		}

		// 更新数据
		public static final int REFRESH_ACCOUNT_LIST = 7;

		public static final int ACTION_ADD_ACCOUNT = 8;

		public static final int ACTION_DEL_ACCOUNT = 9;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case REFRESH_ACCOUNT_LIST:
					Cursor cursor = (Cursor) msg.obj;
					// A stale handler still owns the cursor it was handed. It closes the cursor so
					// the cursor does not leak, and skips updating a screen that is no longer
					// current.
					if (mHandler != this) {
						if (cursor != null) {
							cursor.close();
						}
						break;
					}
					settingAccount.mAdapter.changeCursor(cursor);
					// Once the new cursor is shown, any pending account-deletion dialog is
					// dismissed through AccountUtil.
					AccountUtil.dismissDelDialog();
					break;
				case ACTION_ADD_ACCOUNT:

					if (!settingAccount.setdefalutaccount) {

						settingAccount.onRefreshAccountlist();
					}

					break;
				case ACTION_DEL_ACCOUNT:

					// Unlike adding, a deletion always reloads the list.
					settingAccount.onRefreshAccountlist();
					break;
				default:
					break;
				}
			} catch (Exception e) {

				// Any exception while handling a message is logged rather than thrown, so a bad
				// message cannot crash the UI thread.
				Debug.e("failfast", "failfast_AA", e);
			}

		}

	}
}
