package com.c35.mtd.pushmail.logic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalConstants;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;
import com.c35.mtd.pushmail.util.FileUtil;
import com.c35.mtd.pushmail.util.NetworkUtil;
import com.c35.mtd.pushmail.util.StoreDirectory;

/**
 * 帐户管理：所有帐户保存在 SharedPreferences 中（见 Account），此类负责列出、创建、删除帐户以及默认帐户。
 * The Account objects are kept, so every caller works on the same object of an account.
 */
public class C35AccountManager {

	private static final String TAG = "C35AccountManager";

	/** Name of the preferences file of the accounts. */
	public static final String PREFS_NAME = "c35_accounts";

	private static final String KEY_DEFAULT_ACCOUNT = "defaultAccountUuid";

	private static final String KEY_VERSION_CODE = "app_version_code";

	private static C35AccountManager mInstance;

	/** The preferences holding the accounts (and one-time markers such as "proxy_server_if_save"). */
	public final SharedPreferences mPreferences;

	private final Map<String, Account> mAccounts = new HashMap<String, Account>();

	private C35AccountManager() {
		mPreferences = EmailApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized C35AccountManager getInstance() {
		if (mInstance == null) {
			mInstance = new C35AccountManager();
		}
		return mInstance;
	}

	/** The path of the preferences file; it does not exist before the first start. */
	public String getPrefPath() {
		return EmailApplication.getInstance().getApplicationInfo().dataDir + "/shared_prefs/" + PREFS_NAME + ".xml";
	}

	/** All saved accounts, in the order they were added. */
	public synchronized List<Account> getAccountsFromSP() {
		List<Account> accounts = new ArrayList<Account>();
		for (String uuid : mPreferences.getString(Account.ACCOUNT_UUIDS, "").split(",")) {
			if (uuid.length() > 0) {
				Account account = mAccounts.get(uuid);
				if (account == null) {
					account = new Account(this, uuid);
					mAccounts.put(uuid, account);
				}
				accounts.add(account);
			}
		}
		return accounts;
	}

	/** The saved account with this uuid, or null. */
	public synchronized Account getAccount(String uuid) {
		if (uuid == null) {
			return null;
		}
		for (Account account : getAccountsFromSP()) {
			if (uuid.equals(account.getUuid())) {
				return account;
			}
		}
		return null;
	}

	/** A new account for the address (lower-cased), not saved yet: it is saved once the login succeeded. */
	public Account createAccount(String email, String password) {
		if (email != null) {
			email = email.trim().toLowerCase(Locale.US);
		}
		Account account = new Account();
		account.setEmail(email);
		account.setmEmailShow(email);
		account.setmName(email);
		account.setPassword(password);
		return account;
	}

	/** Saves the account (adding it to the list when new), optionally as the default account. */
	public synchronized void saveAccount(Account account, boolean setDefault) {
		account.save(this, setDefault);
		mAccounts.put(account.getUuid(), account);
	}

	/** Removes the account from the preferences; another account becomes the default. */
	public synchronized void deleteAccount(Account account) {
		String uuid = account.getUuid();
		account.delete(this);
		mAccounts.remove(uuid);
		if (uuid.equals(mPreferences.getString(KEY_DEFAULT_ACCOUNT, null))) {
			List<Account> accounts = getAccountsFromSP();
			if (accounts.isEmpty()) {
				mPreferences.edit().remove(KEY_DEFAULT_ACCOUNT).commit();
			} else {
				changeDefaultAccount(accounts.get(0).getUuid());
			}
		}
	}

	public void changeDefaultAccount(String uuid) {
		mPreferences.edit().putString(KEY_DEFAULT_ACCOUNT, uuid).commit();
	}

	/** The default account's uuid; the first account when the default is gone; null without accounts. */
	public synchronized String getDefaultAccountUuid() {
		List<Account> accounts = getAccountsFromSP();
		if (accounts.isEmpty()) {
			return null;
		}
		String uuid = mPreferences.getString(KEY_DEFAULT_ACCOUNT, null);
		for (Account account : accounts) {
			if (account.getUuid().equals(uuid)) {
				return uuid;
			}
		}
		return accounts.get(0).getUuid();
	}

	/** True once after the app's version changed (the first start counts too). */
	public boolean ifUpdateAPPlication() {
		Context context = EmailApplication.getInstance();
		int versionCode;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Debug.e(TAG, "failfast_AA", e);
			return false;
		}
		if (mPreferences.getInt(KEY_VERSION_CODE, -1) == versionCode) {
			return false;
		}
		mPreferences.edit().putInt(KEY_VERSION_CODE, versionCode).commit();
		return true;
	}

	/**
	 * Puts the saved accounts into the local account table (the account lists show that table)
	 * and, with a network, refreshes their folders from the server.
	 */
	public synchronized void syncAccounts() {
		List<Account> accounts = getAccountsFromSP();
		for (Account account : accounts) {
			try {
				((LocalStore) Store.getInstance(account.getLocalStoreUri())).saveAccount(account);
			} catch (Exception e) {
				Debug.e(TAG, "failfast_AA", e);
			}
		}
		if (NetworkUtil.isNetworkAvailable()) {
			for (Account account : accounts) {
				refreshfolderlist(account);
			}
		}
	}

	/** Fetches the account's own folders from the server into the local store, in the background. */
	public void refreshfolderlist(final Account account) {
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(new Runnable() {

			@Override
			public void run() {
				try {
					((LocalStore) Store.getInstance(account.getLocalStoreUri())).createselfFolder(account);
				} catch (Exception e) {
					Debug.w(TAG, "refreshfolderlist failed", e);
				}
			}
		});
	}

	/**
	 * Wipes the mail data: the old database on the SD card is deleted; the current databases (on
	 * the SD card and in the app) are emptied and their attachment folders deleted.
	 */
	public void deleteDatabaseData() {
		File oldDir = new File(GlobalConstants.APPCATION_SCARD_DIRECTORY + "/database");
		FileUtil.deleteFile(new File(oldDir, LocalStore.DB_NAME));
		FileUtil.deleteFile(new File(oldDir, LocalStore.DB_NAME + "-journal"));
		String[] dirs = {
				StoreDirectory.getExternalStoragePath() + "/35.com/35mail/database",
				EmailApplication.getInstance().getDatabasePath(LocalStore.DB_NAME).getParent()
		};
		for (String dir : dirs) {
			File db = new File(dir, LocalStore.DB_NAME);
			if (db.exists()) {
				emptyDatabase(db);
			}
			File[] files = new File(dir).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				if (files[i].isDirectory() && files[i].getName().endsWith("_att")) {
					FileUtil.deleteFile(files[i]);
				}
			}
		}
	}

	/** Deletes the rows of every table; the file stays, as the local store may hold it open. */
	private static void emptyDatabase(File file) {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
			List<String> tables = new ArrayList<String>();
			Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name NOT LIKE ?",
					new String[] { "table", "sqlite_%", "android_%" });
			try {
				while (c.moveToNext()) {
					tables.add(c.getString(0));
				}
			} finally {
				c.close();
			}
			for (String table : tables) {
				db.delete("\"" + table + "\"", null, null);
			}
		} catch (Exception e) {
			Debug.e(TAG, "failfast_AA", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
}
