package com.c35.mtd.pushmail.util;

import java.io.File;
import java.util.List;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.Toast;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.GlobalVariable;
import com.c35.mtd.pushmail.R;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;

/**
 * Where the mail data is kept: on the SD card ("35.com/35mail/database" there, local store type
 * 2) or, while there is no usable card, in the app's database directory in the phone's memory
 * (type 1). The move to the phone is remembered, so that the data is moved back once a card is
 * there again.
 */
public class StoreDirectory {

	private static final String PREF_FILE = "push_mail_pref_file";

	/** True while the data was moved to the phone's memory. */
	private static final String KEY_ON_PHONE = "store_on_phone";

	private static final String DATABASE_DIR = "/35.com/35mail/database/";

	/** Less free space than this counts as no room to store mail. */
	private static final long MIN_FREE_SPACE = 2L * 1024 * 1024;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
	}

	/** The root of the external storage (SD card). */
	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/** The root of the app's storage in the phone's own memory. */
	public static String getMoviNandStoragePath() {
		return EmailApplication.getInstance().getFilesDir().getParent();
	}

	/** True when an SD card is mounted and writable. */
	public static boolean isSDCardExistandAvailable() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File root = Environment.getExternalStorageDirectory();
		return root != null && root.canWrite();
	}

	/**
	 * True when the SD card can hold the mail data (its directory exists or was made). Also sets
	 * the storage in use for this process: the card, unless the data is still in the phone's
	 * memory.
	 */
	public static boolean checkSdCard() {
		return checkSdCard(EmailApplication.getInstance());
	}

	public static boolean checkSdCard(Context context) {
		boolean ok = isSDCardExistandAvailable();
		if (ok) {
			File dir = new File(getExternalStoragePath() + DATABASE_DIR);
			ok = dir.isDirectory() || dir.mkdirs();
		}
		GlobalVariable.setLocalStoreType(ok && !prefs(context).getBoolean(KEY_ON_PHONE, false) ? 2 : 1);
		return ok;
	}

	/** True when the data is in the phone's memory while a usable card is there. */
	public static boolean checkMOVICARD() {
		return isSDCardExistandAvailable()
				&& prefs(EmailApplication.getInstance()).getBoolean(KEY_ON_PHONE, false);
	}

	/**
	 * Moves to the phone's memory: the accounts' databases and attachments are copied from the
	 * card when it can still be read, and the phone's memory becomes the storage in use.
	 */
	public static void changeSdCard2Other(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
			for (String uuid : accountUuids()) {
				copyStore(cardStore(uuid), phoneStore(context, uuid));
			}
		}
		prefs(context).edit().putBoolean(KEY_ON_PHONE, true).commit();
		GlobalVariable.setLocalStoreType(1);
	}

	/**
	 * Moves the data kept in the phone's memory back to the card (nothing to do when it is on the
	 * card already). The caller sets the storage type.
	 */
	public static void changeMOVICARD2SdCard(Context context) {
		if (!prefs(context).getBoolean(KEY_ON_PHONE, false) || !isSDCardExistandAvailable()) {
			return;
		}
		for (String uuid : accountUuids()) {
			copyStore(phoneStore(context, uuid), cardStore(uuid));
		}
		prefs(context).edit().putBoolean(KEY_ON_PHONE, false).commit();
	}

	private static String[] accountUuids() {
		List<Account> accounts = C35AccountManager.getInstance().getAccountsFromSP();
		if (accounts == null) {
			return new String[0];
		}
		String[] uuids = new String[accounts.size()];
		for (int i = 0; i < uuids.length; i++) {
			uuids[i] = accounts.get(i).getUuid();
		}
		return uuids;
	}

	private static File cardStore(String uuid) {
		return new File(getExternalStoragePath() + DATABASE_DIR + uuid);
	}

	private static File phoneStore(Context context, String uuid) {
		return context.getDatabasePath(uuid);
	}

	/** Copies an account's database (with its journal) and its "_att" directory. */
	private static void copyStore(File from, File to) {
		File parent = to.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		String[] suffixes = { "", "-journal", "_att" };
		for (String suffix : suffixes) {
			copyTree(new File(from.getPath() + suffix), new File(to.getPath() + suffix));
		}
	}

	private static void copyTree(File from, File to) {
		if (!from.exists()) {
			return;
		}
		if (from.isDirectory()) {
			to.mkdirs();
			File[] children = from.listFiles();
			if (children != null) {
				for (File child : children) {
					copyTree(child, new File(to, child.getName()));
				}
			}
		} else {
			FileUtil.copy(from, to);
		}
	}

	/** The directory of the storage in use. */
	private static File currentStore() {
		if (GlobalVariable.getLocalStoreType() == 2) {
			return new File(getExternalStoragePath());
		}
		return EmailApplication.getInstance().getDatabasePath("x").getParentFile();
	}

	/** True when the storage in use is missing or has less than 2 MB free. */
	public static boolean isNoAvailableStore() {
		if (GlobalVariable.getLocalStoreType() == 2 && !isSDCardExistandAvailable()) {
			return true;
		}
		File dir = currentStore();
		while (dir != null && !dir.exists()) {
			dir = dir.getParentFile();
		}
		return dir == null || dir.getUsableSpace() < MIN_FREE_SPACE;
	}

	/** Tells that there is no room to store mail. */
	public static Dialog showNoAvailableStoreDialog(Context context) {
		return new MailDialog.Builder(context).setTitle(R.string.notice).setMessage(R.string.c35_noSpaceAlert)
				.setPositiveButton(R.string.ok, new DismissAlertListener()).create();
	}

	/** Tells, when there is no usable SD card, that the mail is kept in the phone's memory. */
	public static void showMessage() {
		if (GlobalVariable.getLocalStoreType() != 2) {
			MailToast.makeText(R.string.common_show_no_sdcard_text, Toast.LENGTH_SHORT).show();
		}
	}
}
