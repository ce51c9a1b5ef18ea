package com.c35.mtd.pushmail.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.c35.mtd.pushmail.ActivityStackManager;
import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.activity.ExperienceRegSelectActivity;
import com.c35.mtd.pushmail.activity.LoginActivity;
import com.c35.mtd.pushmail.activity.MessageList;
import com.c35.mtd.pushmail.activity.ShowNoConnectionActivity;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.interfaces.NavFinishListener;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.util.C35AppServiceUtil;
import com.c35.mtd.pushmail.util.MailToast;
import com.c35.mtd.pushmail.util.Utility;
import com.c35.mtd.pushmail.widget.PushMailWidget;
import com.c35.ptc.as.util.C35OpenHttpPostFile;

import java.util.List;

/**
 * 启动界面：在后台运行 MainStartupTask（快捷方式、存储、帐户），首次启动先显示引导页，之后进入收件箱、试用选择或登录界面。
 */
public class MainActivity extends Activity {

	/** Extra: the uuid of the account whose inbox opens (notifications, widget). */
	private static final String EXTRA_ACCOUNT = "account";
	private static final String SHORTCUT_ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
	private static final String SHORTCUT_ACTION_UNINSTALL = "com.android.launcher.action.UNINSTALL_SHORTCUT";

	/** False when screens of the app are open already: the inbox then comes to the front at once. */
	boolean isEnter = true;
	/** Set after the gesture password was forgotten: the user signs in again. */
	private boolean updateAccount = false;
	/** Kept so the guide's listener lives as long as this activity. */
	NavFinishListener.SlidePageFinishListener navFinishListener;

	/** Messages of MainStartupTask: 2 accounts being updated, 3 old data being cleared, 4 accounts ready. */
	final Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				MailToast.makeText(R.string.refresh_update, Toast.LENGTH_SHORT).show();
				break;
			case 3:
				MailToast.makeText(R.string.account_settings_cleaning_cache, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				EmailApplication.setServicesEnabled(getApplicationContext());
				PushMailWidget.forceUpdate();
				break;
			}
		}
	};

	/** Starts the app again from here, e.g. when a screen finds no current account. */
	public static void actionMainAccount(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
	}

	/** The intent that opens the inbox of this account (notifications, widget). */
	public static Intent actionMainAccountforIntent(Account account, Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra(EXTRA_ACCOUNT, account.getUuid());
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A language chosen in the settings applies at once.
		if (intent.getStringExtra("language") != null) {
			Utility.setLanguage(intent.getStringExtra("language"));
		}
		if (intent.hasExtra("check_password")) {
			GlobalVariable.setCheckPassword(intent.getBooleanExtra("check_password", true));
		}
		updateAccount = intent.getBooleanExtra("updateAccount", false);
		String uuid = intent.getStringExtra(EXTRA_ACCOUNT);
		if (uuid != null && C35AccountManager.getInstance().getAccount(uuid) != null) {
			C35AccountManager.getInstance().changeDefaultAccount(uuid);
		}
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.load_splash);
		isEnter = ActivityStackManager.getInstance().isActivityStackEmpty();
		if (!isEnter) {
			loginLogic();
		}
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_AtOnce).submit(new MainStartupTask(this));
	}

	/**
	 * Opens the inbox of the current account when there are accounts, the trial chooser (which
	 * leads on to the login screen) when there is none, else the login screen.
	 */
	void loginLogic() {
		int accounts = C35AccountManager.getInstance().getAccountsFromSP().size();
		if (!updateAccount && accounts > 0) {
			MessageList.actionHandleMailbox(this, "inbox", "inbox");
		} else if (accounts == 0) {
			startActivity(new Intent(this, ExperienceRegSelectActivity.class));
		} else {
			LoginActivity.actionNewAccount(this);
		}
		finish();
	}

	/** The launcher intent of the shortcut. */
	private Intent getShortcutIntent() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setClassName(this, MainActivity.class.getName());
		Intent shortcut = new Intent();
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		return shortcut;
	}

	/** Removes a shortcut left by an earlier install, before its shortcut is created (once). */
	void delShortcut() {
		if (!getSharedPreferences("push_mail_pref_file", 0).getBoolean("shortcut_is_shown", false)) {
			sendBroadcast(getShortcutIntent().setAction(SHORTCUT_ACTION_UNINSTALL));
		}
	}

	/** Asks the launcher for a home screen shortcut; duplicate != 0 allows a second one. */
	void createShortCut(Context context, int iconRes, int duplicate) {
		Intent shortcut = getShortcutIntent().setAction(SHORTCUT_ACTION_INSTALL);
		shortcut.putExtra("duplicate", duplicate != 0);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
		context.sendBroadcast(shortcut);
	}

	/** Uploads the install statistics (first start and after an update); runs on the startup thread. */
	void updateApplicationNumber() {
		if (ShowNoConnectionActivity.isConnectInternet()) {
			Account account = EmailApplication.getCurrentAccount();
			String result = new C35OpenHttpPostFile().upload35AppInfos(getApplicationContext(),
					account == null ? "" : account.getmEmailShow());
			C35AppServiceUtil.writeSubscribeInformationToSdcard("main_upload35AppInfos:" + result);
		}
	}

	/** Reads the accounts into the local account table and refreshes their folders, in the background. */
	void doGetAccounts() {
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(new AccountSyncTask(this));
	}

	/**
	 * Saves the accounts into the local store and, online, refreshes their folders, in the
	 * background. The caller passes the saved accounts, which C35AccountManager.syncAccounts reads.
	 */
	void updateFolderListAndSaveAccountInThread(List<Account> accounts) {
		doGetAccounts();
	}
}
