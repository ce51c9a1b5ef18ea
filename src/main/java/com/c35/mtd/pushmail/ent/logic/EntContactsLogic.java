/*
 * Keeps the current account's enterprise contacts in a SQLite table keyed by account uuid and in a
 * sorted in-memory list, filled on a pool thread. loadCache fills memory from the table and falls
 * back to a background sync when it holds nothing; sync replaces table and memory from the server;
 * getAllEntContacts and search read memory, reloading it from the table after an account switch.
 * mContacts and mAccountUuid are written together under the object's lock, and each listener
 * callback is posted to the main thread in the order it was posted.
 */
package com.c35.mtd.pushmail.ent.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.c35.mtd.pushmail.C35MailThreadPool;
import com.c35.mtd.pushmail.C35MailThreadPool.ENUM_Thread_Level;
import com.c35.mtd.pushmail.Debug;
import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.ent.bean.ContactAttribute;
import com.c35.mtd.pushmail.store.C35Store;
import com.c35.mtd.pushmail.util.NetworkUtil;

/**
 * The enterprise address book: downloaded from the mail server (C35Store.getContacts), kept per
 * account in a local table and in memory. Listeners hear about it on the main thread.
 */
public class EntContactsLogic {

	private static final String TAG = "EntContactsLogic";

	private static final String DB_NAME = "ent_contacts.db";

	private static final String TABLE = "ent_contacts";

	/** Sorts by index letter ('#' last), then by spelling, then by address. */
	static final Comparator<ContactAttribute> ORDER = new Comparator<ContactAttribute>() {

		@Override
		public int compare(ContactAttribute a, ContactAttribute b) {
			// Example: a contact named "Bob" has index letter 'B' and one named "123" has '#', so
			// "123" sorts after "Bob" whatever the spelling.
			boolean aOther = a.getFirstChar().charValue() == '#';
			boolean bOther = b.getFirstChar().charValue() == '#';
			if (aOther != bOther) {
				return aOther ? 1 : -1;
			}
			// Within the same group the lower-case spelling decides; equal spellings fall back to
			// the address ignoring case, so contacts equal by address compare as 0.
			int c = a.getSpell().compareTo(b.getSpell());
			return c != 0 ? c : a.getValue().compareToIgnoreCase(b.getValue());
		}
	};

	private static EntContactsLogic instance;

	/**
	 * Copy-on-write, so the main-thread loop in notifyListeners can run while other threads add or
	 * remove listeners, and a listener may remove itself from inside a callback.
	 */
	private final List<EntContactsListener> mListeners = new CopyOnWriteArrayList<EntContactsListener>();

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final ContactsDbHelper mDbHelper;

	/** The contacts of the account mAccountUuid, sorted. */
	private List<ContactAttribute> mContacts = new ArrayList<ContactAttribute>();

	private String mAccountUuid;

	/**
	 * Set and cleared under the object's lock; while true, further sync calls return at once.
	 */
	private boolean mSyncing;

	private EntContactsLogic(Context context) {
		mDbHelper = new ContactsDbHelper(context);
	}

	public static synchronized EntContactsLogic getInstance() {
		if (instance == null) {
			instance = new EntContactsLogic(EmailApplication.getInstance());
		}
		return instance;
	}

	public void addListener(EntContactsListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeListener(EntContactsListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Reads the current account's contacts from the local table in the background. When none are
	 * kept yet and the network is up, they are synced from the server.
	 */
	public void loadCache() {
		final Account account = EmailApplication.getCurrentAccount();
		if (account == null) {
			return;
		}
		// Posted before the read is submitted, so listeners hear onLoadingContacts ahead of the
		// onDateChanged the read sends.
		notifyListeners(CALL_LOADING, null);
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(new Runnable() {

			@Override
			public void run() {
				List<ContactAttribute> contacts = readContacts(account.getUuid());
				synchronized (EntContactsLogic.this) {
					mContacts = contacts;
					mAccountUuid = account.getUuid();
				}
				notifyListeners(CALL_CHANGED, null);
				// Only an empty table triggers the fallback sync, and it is not manual, so
				// listeners hear onDateChanged if it succeeds but no onSucc or onFial.
				if (contacts.isEmpty() && NetworkUtil.isNetworkAvailable()) {
					sync(account, false);
				}
			}
		});
	}

	/** A copy of the current account's enterprise contacts, sorted by index letter. */
	public List<ContactAttribute> getAllEntContacts() {
		Account account = EmailApplication.getCurrentAccount();
		if (account == null) {
			return new ArrayList<ContactAttribute>();
		}
		synchronized (this) {
			if (!account.getUuid().equals(mAccountUuid)) {
				// On an account switch the table is read on the calling thread while the lock is
				// held, so other threads wanting the lock wait for the read.
				mContacts = readContacts(account.getUuid());
				mAccountUuid = account.getUuid();
			}
			return new ArrayList<ContactAttribute>(mContacts);
		}
	}

	/**
	 * Downloads the account's enterprise address book and keeps it. If manual (the user asked for
	 * it), listeners hear onGetContacts when it starts and onSucc or onFial at the end; they hear
	 * onDateChanged whenever the contacts were replaced. A sync already running is not doubled.
	 */
	public void sync(final Account account, final boolean manual) {
		if (account == null) {
			if (manual) {
				notifyListeners(CALL_FAIL, null);
			}
			return;
		}
		synchronized (this) {
			// A call made while another sync runs, for any account, returns here and sends nothing
			// to listeners, even when manual.
			if (mSyncing) {
				return;
			}
			mSyncing = true;
		}
		if (manual) {
			notifyListeners(CALL_GET, null);
		}
		C35MailThreadPool.getInstance(ENUM_Thread_Level.TL_common).submit(new Runnable() {

			@Override
			public void run() {
				boolean ok = false;
				try {
					List<String[]> rows = C35Store.getInstance(account).getContacts();
					Set<ContactAttribute> unique = new LinkedHashSet<ContactAttribute>();
					for (String[] row : rows) {
						ContactAttribute contact = new ContactAttribute(row[0], row[1]);
						if (contact.getValue().length() > 0) {
							// Rows whose address is empty after trimming are dropped; the set
							// keeps the first contact for each address ignoring case, so values
							// "Ab" and "aB" leave one entry.
							unique.add(contact);
						}
					}
					List<ContactAttribute> contacts = new ArrayList<ContactAttribute>(unique);
					Collections.sort(contacts, ORDER);
					// Saved before memory is replaced, so if saving throws, the catch leaves the
					// old list in memory and the sync counts as failed.
					saveContacts(account.getUuid(), contacts);
					synchronized (EntContactsLogic.this) {
						mContacts = contacts;
						mAccountUuid = account.getUuid();
					}
					ok = true;
				} catch (Exception e) {
					Debug.e(TAG, "sync contacts failed", e);
				} finally {
					synchronized (EntContactsLogic.this) {
						// Cleared in finally so a failing download or save does not block later
						// syncs.
						mSyncing = false;
					}
				}
				if (ok) {
					// Posted before onSucc, so a manual caller is told the data changed before it
					// is told the sync finished.
					notifyListeners(CALL_CHANGED, null);
				}
				if (manual) {
					notifyListeners(ok ? CALL_SUCC : CALL_FAIL, null);
				}
			}
		});
	}

	/**
	 * Finds the common and enterprise contacts whose name, spelling or address contains the
	 * keyword (ignoring case); listeners get them through onSearch.
	 */
	public void search(String keyword) {
		// Null becomes the empty key, and an empty key is contained in every string, so it matches
		// every contact.
		String key = keyword == null ? "" : keyword.trim().toLowerCase(Locale.US);
		Set<ContactAttribute> found = new LinkedHashSet<ContactAttribute>();
		// Common contacts come first, so when an address is in both lists the set keeps the common
		// contact's entry.
		List<ContactAttribute> all = new ArrayList<ContactAttribute>(CommonContactsManager.getInstance().getCommonContacts());
		all.addAll(getAllEntContacts());
		for (ContactAttribute contact : all) {
			// Spaces are dropped from the key for the spelling test, so "li ming" matches the
			// spelling "liming".
			if ((contact.getDisplayName().toLowerCase(Locale.US).contains(key)
							|| contact.getSpell().contains(key.replace(" ", ""))
							|| contact.getValue().toLowerCase(Locale.US).contains(key))) {
				found.add(contact);
			}
		}
		List<ContactAttribute> results = new ArrayList<ContactAttribute>(found);
		Collections.sort(results, ORDER);
		notifyListeners(CALL_SEARCH, results);
	}

	private static final int CALL_GET = 0;
	private static final int CALL_LOADING = 1;
	private static final int CALL_CHANGED = 2;
	private static final int CALL_SUCC = 3;
	private static final int CALL_FAIL = 4;
	private static final int CALL_SEARCH = 5;

	private void notifyListeners(final int call, final List<ContactAttribute> results) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				for (EntContactsListener listener : mListeners) {
					try {
						switch (call) {
						case CALL_GET:
							listener.onGetContacts();
							break;
						case CALL_LOADING:
							listener.onLoadingContacts();
							break;
						case CALL_CHANGED:
							listener.onDateChanged();
							break;
						case CALL_SUCC:
							listener.onSucc();
							break;
						case CALL_FAIL:
							listener.onFial();
							break;
						default:
							// Each listener gets its own copy of the results; results is only read
							// in this branch, which CALL_SEARCH reaches.
							listener.onSearch(new ArrayList<ContactAttribute>(results));
							break;
						}
					} catch (Exception e) {
						// Caught per listener, so one failing listener does not stop the rest from
						// hearing the call.
						Debug.e(TAG, "listener failed", e);
					}
				}
			}
		});
	}

	private List<ContactAttribute> readContacts(String accountUuid) {
		List<ContactAttribute> contacts = new ArrayList<ContactAttribute>();
		try {
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			Cursor c = db.query(TABLE, new String[] { "name", "email" }, "account = ?", new String[] { accountUuid }, null,
					null, null);
			try {
				while (c.moveToNext()) {
					contacts.add(new ContactAttribute(c.getString(0), c.getString(1)));
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			Debug.e(TAG, "read contacts failed", e);
		}
		// The query has no ORDER BY, so the rows are sorted here; on any read failure the partial
		// or empty list is still returned sorted.
		Collections.sort(contacts, ORDER);
		return contacts;
	}

	private void saveContacts(String accountUuid, List<ContactAttribute> contacts) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE, "account = ?", new String[] { accountUuid });
			for (ContactAttribute contact : contacts) {
				ContentValues cv = new ContentValues();
				cv.put("account", accountUuid);
				cv.put("name", contact.getDisplayName());
				cv.put("email", contact.getValue());
				db.insert(TABLE, null, cv);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static class ContactsDbHelper extends SQLiteOpenHelper {

		ContactsDbHelper(Context context) {
			super(context, DB_NAME, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, account TEXT, name TEXT, email TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
