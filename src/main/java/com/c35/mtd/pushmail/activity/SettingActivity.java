/*
 * Main settings screen for the current account. It holds the local push, check frequency and
 * desktop notification toggles, rows that open the sub-settings screens, a version check and cache
 * clearing. onCreate fills the controls from EmailApplication.getCurrentAccount(). It uses the
 * parallel check_frequency arrays to turn the stored interval in minutes into a label, and keeps
 * that label's index as the TextView tag. Edits to push, frequency and desktop notification only
 * set changeFlag, and onPause writes them back through saveSetting once. Cache clearing, update
 * checks and push register or unregister run as runnables on C35MailThreadPool rather than on the
 * UI thread.
 */
package com.c35.mtd.pushmail.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.MessagingController;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.MailDialog.Builder;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.StringUtil;
import com.c35.mtd.pushmail.view.MailListDialog;
import com.c35.ptc.as.util.C35OpenCheckUpdateVersion;

/**
 * 设置
 * 
 */
public class SettingActivity extends BaseActivity implements OnClickListener {

	private static final String TAG = "SettingActivity";
	/** 启动参数常量--账户uuid */
	public static final String EXTRA_ACCOUNT_UUID = "account_uuid";
	private ImageView setBack;
	private TextView accountName;
	TextView selectCheckFrequendy;

	private RelativeLayout accountLayout;
	private RelativeLayout displayLayout;
	private RelativeLayout dataControlLayout;
	private RelativeLayout safeLayout;
	private RelativeLayout pushLayout;
	RelativeLayout checkFrequencyLayout;
	private RelativeLayout desktopNotifyLayout;
	private RelativeLayout otherNotityLayout;
	private RelativeLayout about35MailLayout;
	private RelativeLayout recommendLayout;
	private RelativeLayout newVersionLayout;
	private RelativeLayout clearCacheLayout;
	/**
	 * 本地推送开关
	 */
	private CheckBox isLocalPush;
	private CheckBox isDesktopNotify;
	private TextView currentVersion;
	/**
	 * Made visible offline by checkVersion when cached preferences record a new version for the
	 * installed build.
	 */
	ImageView newVersionIcon;
	/**
	 * 检查频率选择
	 */
	String[] checkFreqShowArray;
	/**
	 * Parallel to checkFreqShowArray: value i is an interval in minutes and label i is its display
	 * text. selectCheckFrequendy's tag holds the shared index i.
	 */
	private String[] checkFreqValueArray;
	/**
	 * 设置是否已修改
	 */
	boolean changeFlag = false;
	/**
	 * 是否是最新版本
	 */
	int isLastVersion = -1;
	/**
	 * 彩蛋连击的计时与计数
	 */
	long doubleTime = 0L;
	int clickTime = 0;

	private static final int ERR_NEWVERSION = 19;
	private static final int HAS_NEWVERSION = 20;
	private static final int NO_NEWVERSION = 21;

	private static final int CLEAR_CACHE_SUCCESS = 22;
	private static final int CLEAR_CACHE_FAIL = 23;

	/**
	 * 本地推送上传
	 */
	private static final String LOCAL_OPENPUSN = "1";

	private static final String LOCAL_CLOSEPUSN = "0";

	ProgressDialog clearProgress;

	SettingHandler mHandler;

	/**
	 * context is cast to Activity to apply the enter animation, so callers must pass an Activity.
	 * Another Context type would throw ClassCastException after startActivity has already been
	 * issued.
	 */
	public static void actionSettings(Context context) {
		Intent in = new Intent(context, SettingActivity.class);
		in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(in);
		((Activity) context).overridePendingTransition(R.anim.ime_app_in_enter,
				R.anim.ime_app_in_exit);
	}

	/**
	 * 清除缓存
	 */
	final void clearCache() {
		// The controller's message and command queues are emptied and GlobalVariable.clearCache is
		// raised before ClearCacheRunnable is submitted. Queued work is therefore dropped before
		// the clearing starts.
		MessagingController messageController = MessagingController
				.getInstance(getApplication());
		messageController.clearMessagesQueue();
		messageController.clearCmdQueue();
		GlobalVariable.clearCache = true;
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(
				new ClearCacheRunnable(this));
	}

	/**
	 * 检索版本
	 * 
	 * @param isAutoTip
	 *            是否自动提示
	 */
	public void checkVersion(boolean isAutoTip) {
		try {
			PackageInfo packageinfo = SettingActivity.this
					.getPackageManager()
					.getPackageInfo(SettingActivity.this.getPackageName(), 0);
			// The installed versionCode is compared below with the cached current_version_code, so
			// a new-version flag saved for a different build is ignored.
			int cV = packageinfo.versionCode;
			SharedPreferences preferenceSet = SettingActivity.this
					.getSharedPreferences(
							"push_mail_pref_file", MODE_PRIVATE);
			if (NetworkUtil.isNetworkAvailable()) {
				// Online, the check runs on the immediate-level pool, which receives the installed
				// versionCode and the preferences to compare and update.
				C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce)
						.submit(
								new CheckUpdateRunnable(SettingActivity.this,
										cV, preferenceSet));

			} else {
				// Offline, the cached values are used. If the cache holds 12 and true and the
				// installed code is 12, the icon shows. If the installed code is 13, it stays
				// hidden. With nothing cached, hasNew is false and the icon stays hidden.
				int curVC = preferenceSet.getInt("current_version_code", 0);
				boolean hasNew = preferenceSet.getBoolean("new_version", false);
				if (curVC == cV) {
					if (hasNew) {
						newVersionIcon.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {

			// Failures such as getPackageInfo not finding the package are logged, and the icon
			// keeps its current state.
			Debug.e("failfast", "failfast_AA", e);
		}

	}

	public void initView() {
		setBack = (ImageView) findViewById(R.id.setBackEnd);
		accountName = (TextView) findViewById(R.id.accountName);
		accountLayout = (RelativeLayout) findViewById(R.id.settingAccountSet);
		displayLayout = (RelativeLayout) findViewById(R.id.settingDisplaySwitch);
		dataControlLayout = (RelativeLayout) findViewById(R.id.settingDataCtl);
		safeLayout = (RelativeLayout) findViewById(R.id.settingSafeSet);
		pushLayout = (RelativeLayout) findViewById(R.id.set_localPush);
		checkFrequencyLayout = (RelativeLayout) findViewById(R.id.set_checkFrequency);
		selectCheckFrequendy = (TextView) findViewById(R.id.select_checkFrequency);
		desktopNotifyLayout = (RelativeLayout) findViewById(R.id.set_desktopNotify);
		otherNotityLayout = (RelativeLayout) findViewById(R.id.set_otherNofitcationSet);
		about35MailLayout = (RelativeLayout) findViewById(R.id.setAbout35Mail);
		recommendLayout = (RelativeLayout) findViewById(R.id.appRec);
		newVersionLayout = (RelativeLayout) findViewById(R.id.setNewVersion);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache);
		isLocalPush = (CheckBox) findViewById(R.id.checkbox_startLocalPush);
		isDesktopNotify = (CheckBox) findViewById(R.id.checkbox_startDestopNofify);
		currentVersion = (TextView) findViewById(R.id.current_version);
		newVersionIcon = (ImageView) findViewById(R.id.newVersionIcon);
		setBack.setOnClickListener(this);
		accountLayout.setOnClickListener(this);
		displayLayout.setOnClickListener(this);
		dataControlLayout.setOnClickListener(this);
		safeLayout.setOnClickListener(this);
		pushLayout.setOnClickListener(this);
		checkFrequencyLayout.setOnClickListener(this);
		desktopNotifyLayout.setOnClickListener(this);
		otherNotityLayout.setOnClickListener(this);
		about35MailLayout.setOnClickListener(this);
		recommendLayout.setOnClickListener(this);
		newVersionLayout.setOnClickListener(this);
		clearCacheLayout.setOnClickListener(this);
		isDesktopNotify.setOnClickListener(this);
		isLocalPush.setOnClickListener(this);
		// The checkbox has two listeners. The click listener only warns when offline, while every
		// change of checked state, including setChecked from the row click, goes to
		// CheckFrequencyToggleListener.
		isLocalPush
				.setOnCheckedChangeListener(new CheckFrequencyToggleListener(
						this));
		accountName.setOnLongClickListener(new EggLongClickListener(this));
		accountName.setOnClickListener(new AccountInfoTapListener(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the same exit animation as the back button in onClick, so both ways of leaving
		// look the same.
		overridePendingTransition(R.anim.ime_activity_out_exit,
				R.anim.ime_activity_in_exit);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setBackEnd: {
			finish();
			overridePendingTransition(R.anim.ime_activity_out_exit,
					R.anim.ime_activity_in_exit);
			break;
		}
		case R.id.settingAccountSet: {
			SettingAccount.actionSettingAccount(SettingActivity.this);
			break;
		}
		case R.id.settingDisplaySwitch: {
			SettingDisply.actionSettingDisply(SettingActivity.this);
			break;
		}
		case R.id.settingDataCtl: {
			SettingDataControl.actionSettingDataControl(SettingActivity.this);
			break;
		}
		case R.id.settingSafeSet: {
			SettingSafe.actionSettingSafe(SettingActivity.this);
			break;
		}
		case R.id.set_localPush: {
			MailToast toast;
			changeFlag = true;
			// The toast only warns. The toggle still flips offline, and saveSetting later skips
			// every push change when there is no connection.
			if (!NetworkUtil.isNetworkAvailable()) {
				toast = MailToast.makeText(getString(R.string.noNetwork),
						Toast.LENGTH_SHORT);
				toast.show();
			}
			// setChecked fires the checkbox's OnCheckedChangeListener whenever the state actually
			// changes, so a row tap reaches the same listener as a direct checkbox tap.
			isLocalPush.setChecked((!isLocalPush.isChecked()));
			break;
		}
		case R.id.checkbox_startLocalPush: {
			MailToast toast;
			// The CheckBox has already toggled itself before this runs, so only the offline
			// warning is needed here.
			if (!NetworkUtil.isNetworkAvailable()) {
				toast = MailToast.makeText(getString(R.string.noNetwork),
						Toast.LENGTH_SHORT);
				toast.show();
			}

			break;
		}

		case R.id.set_checkFrequency: {
			// Marked as changed before the dialog opens, so onPause saves even if the choice is
			// cancelled unchanged.
			changeFlag = true;
			showDialog();
			break;
		}
		case R.id.set_desktopNotify: {
			changeFlag = true;
			// The row toggles the checkbox by hand. A direct tap on the checkbox toggles it by
			// itself, so that case only sets the flag.
			isDesktopNotify.setChecked((!isDesktopNotify.isChecked()));
			break;
		}
		case R.id.checkbox_startDestopNofify: {
			changeFlag = true;
			break;
		}
		case R.id.set_otherNofitcationSet: {
			SettingNotify.actionSettingNotify(SettingActivity.this);
			break;
		}
		case R.id.setAbout35Mail: {

			SettingAbout.actionSettingAbout(SettingActivity.this, EmailApplication.getCurrentAccount());
			break;
		}
		case R.id.appRec: {
			C35AppList.actionHandleC35AppList(SettingActivity.this);
			break;
		}
		case R.id.setNewVersion: {
			if (!NetworkUtil.isNetworkAvailable()) {
				MailToast.makeText(R.string.postpone_filter_no_network,
						Toast.LENGTH_SHORT).show();

			} else {
				// isLastVersion -1 means not yet known. 0 shows the already-latest toast, 1 starts
				// the upgrade flow, and any other value, including the initial -1, runs a fresh
				// checkVersion(false).
				switch (isLastVersion) {
				case 0:
					MailToast.makeText(R.string.isLastVersion,
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					C35OpenCheckUpdateVersion.upDataVersion(
							SettingActivity.this, true);
					break;
				default:
					checkVersion(false);
					break;
				}
			}
			break;

		}

		case R.id.clear_cache: {
			showClearDialog();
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
		setContentView(R.layout.set_main);
		ActivityStackManager.getInstance().pushActivity(this);
		// The handler is created before initView and before checkVersion, so it already exists
		// when background work is submitted.
		mHandler = new SettingHandler(this, (byte) 0);
		initView();
		checkFreqShowArray = getResources().getStringArray(
				R.array.check_frequency_array);
		checkFreqValueArray = getResources().getStringArray(
				R.array.check_frequency_value);
		accountName.setText(StringUtil.settingEmail(EmailApplication
				.getCurrentAccount().getmEmailShow()));
		// The local push switch is usable only when account push is open. Otherwise it is forced
		// off and disabled along with its row.
		if (EmailApplication.getCurrentAccount().isPushOpen()) {
			isLocalPush
					.setChecked(EmailApplication.getCurrentAccount().isLocalPushOpen());
			isLocalPush.setEnabled(true);
			pushLayout.setEnabled(true);
		} else {
			isLocalPush.setChecked(false);
			isLocalPush.setEnabled(false);
			pushLayout.setEnabled(false);
		}
		// Frequency is editable only while local push is off, matching saveSetting, which stores
		// the interval only in that case.
		checkFrequencyLayout
				.setEnabled(!EmailApplication.getCurrentAccount().isLocalPushOpen());
		String lastFreq = String.valueOf(EmailApplication.getCurrentAccount()
				.getAutomaticCheckIntervalMinutes());
		// Matches the stored interval as text. If the account holds 15 and "15" sits at index i of
		// the value array, label i is shown and i becomes the tag. If nothing matches, no label or
		// tag is set.
		for (int i = 0; i < checkFreqShowArray.length; i++) {
			if (lastFreq.equals(checkFreqValueArray[i])) {
				selectCheckFrequendy.setText(checkFreqShowArray[i]);
				selectCheckFrequendy.setTag(i);
				break;
			}
		}
		isDesktopNotify
				.setChecked(EmailApplication.getCurrentAccount().isDeskRemind());
		currentVersion.setText(new StringBuilder(
				getString(R.string.app_name_))
				.append(getString(R.string.version_str)).toString());
		// Runs the version check at startup so the new-version icon reflects cached or fresh data.
		checkVersion(true);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStackManager.getInstance().popActivity(this);

	}

	@Override
	protected void onPause() {
		// The flag is reset before saving, so one batch of edits is written only once per pause.
		if (changeFlag) {
			changeFlag = false;
			saveSetting();
		}
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Orientation is applied only when at least one account is stored. It follows the current
		// account: sensor-driven when auto change is on, portrait otherwise.
		if (C35AccountManager.getInstance().getAccountsFromSP().size() > 0) {
			if (EmailApplication.getCurrentAccount().isScreenAutoChange()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	public void pushRegUnregAll(boolean push) {
		// Runs on the common-level pool. true is passed when local push is being switched on and
		// false when it is switched off.
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(
				new PushSyncRunnable(SettingActivity.this, push));

	}

	/**
	 * 保存设置
	 */
	public void saveSetting() {
		// With push open and a connection: turning local push on registers only if the account did
		// not already have it on. Turning it off stores the chosen interval and unregisters if it
		// had been on. The new checked state is then stored. With push open but no connection,
		// push settings stay as they were. With push closed, both push flags are cleared.
		if (EmailApplication.getCurrentAccount().isPushOpen()) {
			if (ShowNoConnectionActivity.isConnectInternet()) {
				if (isLocalPush.isChecked()) {
					if ((isLocalPush.isChecked())
							&& (!EmailApplication.getCurrentAccount()
									.isLocalPushOpen())) {
						pushRegUnregAll(true);
					}
				} else {
					// The tag is an index into the value array. If the tag is 2 and
					// checkFreqValueArray[2] is "30", the account gets a 30-minute interval.
					EmailApplication.getCurrentAccount().setAutomaticCheckIntervalMinutes(
							Integer.parseInt(checkFreqValueArray[(Integer) selectCheckFrequendy
									.getTag()]));
					if (EmailApplication.getCurrentAccount().isLocalPushOpen())
						pushRegUnregAll(false);
				}
				EmailApplication.getCurrentAccount().setLocalPushOpen(isLocalPush.isChecked());

			}
		} else {
			EmailApplication.getCurrentAccount().setPushOpen(false);
			EmailApplication.getCurrentAccount().setLocalPushOpen(false);
		}
		Debug.d("jdoe", "localpush"+EmailApplication.getCurrentAccount().isLocalPushOpen());
		// Desktop reminders are stored regardless of the push and connection state.
		EmailApplication.getCurrentAccount().setDeskRemind(
				isDesktopNotify.isChecked());
		// An account with push open is saved with save(manager, false). Otherwise the lighter
		// saveSimple is used.
		if (EmailApplication.getCurrentAccount().isPushOpen()) {
			EmailApplication.getCurrentAccount().save(
					C35AccountManager.getInstance(), false);
		} else {
			EmailApplication.getCurrentAccount().saveSimple(
					C35AccountManager.getInstance());
		}
		// Called after the account is saved, so services are re-evaluated against the new
		// settings.
		EmailApplication.setServicesEnabled(this);
	}

	public void showClearDialog() {
		Builder mb = new Builder(this);
		mb.setTitle(R.string.title_dlg_clear_cache);
		mb.setMessage(R.string.msg_dlg_clear_cache);
		// The confirm and dismiss listeners both receive this activity, which gives them access to
		// its members.
		mb.setPositiveButton(getString(R.string.ok),
				new ClearCacheConfirmListener(this));
		mb.setNegativeButton(getString(R.string.cancel),
				new DismissClickListener(this));
		mb.create().show();
	}

	MailListDialog dialog;

	public void showDialog() {
		// Kept in the package-visible dialog field, where CheckFrequencyCancelListener, which
		// receives this activity, can reach it. The preselected row comes from the tag set in
		// onCreate.
		dialog = new MailListDialog(this, R.style.signature_dialog);
		dialog.setTitle(R.string.check_frequency);
		dialog.setValues(checkFreqShowArray);
		dialog.setSelectPosition((Integer) selectCheckFrequendy.getTag());
		dialog.setOnCancelListener(new CheckFrequencyCancelListener(this));
		dialog.show();
	}

	/**
	 * 显示彩蛋操作选择对话框
	 */
	protected void showEggDialog() {
		try {
			AlertDialog.Builder insertBuilder = new AlertDialog.Builder(this);

			insertBuilder.setTitle("请选择操作种类：");
			// The positive button opens the egg file through OpenHtmlFileClickListener. The
			// negative button sends it through ComposeFeedbackClickListener.
			insertBuilder.setPositiveButton("打开彩蛋文件",
					new OpenHtmlFileClickListener(this));
			insertBuilder.setNegativeButton("发送彩蛋文件",
					new ComposeFeedbackClickListener(this));

			AlertDialog insertDialog = insertBuilder.create();
			insertDialog.show();
		} catch (Exception e) {
			// Any failure while building or showing the dialog is logged under TAG instead of
			// being thrown.
			Debug.e(TAG, "failfast_AA", e);
		}

	}

}
