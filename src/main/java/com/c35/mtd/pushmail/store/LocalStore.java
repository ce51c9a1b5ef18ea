/*
 * Keeps each mail account's folders, message headers and bodies, attachments, compressed-archive
 * items, addresses, search history, pending flag changes and traffic counters in one SQLite
 * database that every LocalStore in the same directory shares. The constructor derives the account
 * uuid, attachment directory and database path from a local URI, and openDatabase hands out one
 * cached connection per database file, creating the tables on first open. Nearly every public
 * method first turns an account uuid into the numeric accounts._id through getAccountIdByUuid,
 * which also creates the account row and its fixed boxes, and then scopes its SQL by that id.
 * Writes rely on the UNIQUE keys of the tables, either updating first and inserting when no row
 * changed or inserting with a conflict rule, and several multi-row changes run inside one
 * transaction. Folder selections go through the folderWhere and folderArgs pair, which turns the
 * multiFolders box into a favourites view across folders.
 */
package com.c35.mtd.pushmail.store;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.beans.C35Attachment;
import com.c35.mtd.pushmail.beans.C35CompressItem;
import com.c35.mtd.pushmail.beans.C35Folder;
import com.c35.mtd.pushmail.beans.C35Message;
import com.c35.mtd.pushmail.beans.Label;
import com.c35.mtd.pushmail.exception.MessagingException;
import com.c35.mtd.pushmail.util.Address;
import com.c35.mtd.pushmail.util.FileUtil;

/**
 * 本地存储：应用的 SQLite 数据库 35PushMail.db（与帐户存储路径同目录，所有帐户共用），
 * 附件文件在 "帐户存储路径_att/" 下。每个 local:// URI 对应一个帐户（路径的文件名为帐户 uuid）。
 */
public class LocalStore extends Store {

	/**
	 * The file sits beside the account store file, so all accounts whose store paths share a
	 * directory share this database, and their rows are told apart only by account_id.
	 */
	public static final String DB_NAME = "35PushMail.db";

	/**
	 * Written with setVersion after the tables are made; a database whose version differs, such as
	 * a new file still at version 0, gets createTables run when it is opened.
	 */
	private static final int DB_VERSION = 1;

	/** The fixed boxes, in the order the folder list shows them. */
	public static final String[] FIXED_FOLDERS = {
			"inbox", "multiFolders", ".outbox", ".Sent", ".Draft", ".Trash", ".Attachments"
	};

	/** Columns of the folder cursors (FolderList, FolderListAdapter, MessageList.showChildFolder). */
	public static final String[] FOLDER_COLUMNS = {
			"_id", "name", "unread_count", "last_updated", "folder_id", "folderType", "total_count"
	};

	/** Columns of the message list cursor, in the order MessageListAdapter reads them. */
	private static final String MESSAGE_LIST_COLUMNS = "_id, uid, subject, date, sender, read_flag, attachment_count, favorite, "
			+ "preview, to_me, state, to_list, cc_list, bcc_list, important, priority, reader_list, reader_count";

	/** Columns of the widget cursors, in the order PushMailWidget reads them. */
	private static final String WIDGET_COLUMNS = "uid, read_flag, date, sender, attachment_count, favorite, preview, subject";

	/**
	 * Open connections keyed by database file path, shared by every LocalStore instance in the
	 * process; openDatabase guards it by synchronizing on the map itself.
	 */
	private static final HashMap<String, SQLiteDatabase> mDatabases = new HashMap<String, SQLiteDatabase>();

	/**
	 * One connection per database file, so several stores in the same directory use this same
	 * object.
	 */
	private final SQLiteDatabase mDb;

	private final String mPath;

	/**
	 * For the path /data/files/abc this is /data/files/abc_att/, ending in a slash so that file
	 * names can be appended directly.
	 */
	private final String mAttDir;

	/**
	 * The last path segment; accountId() resolves it, so methods that take no Account act on this
	 * store's own account.
	 */
	private final String mAccountUuid;

	/**
	 * Used both to parse server send times into the epoch milliseconds kept in the date column and
	 * to format them back in messageFromCursor; Locale.US keeps the digits ASCII, while the time
	 * zone is the device default.
	 */
	private final SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

	/**
	 * Both a malformed URI and a URI without a path end as a MessagingException, so a caller never
	 * gets a store with no path.
	 */
	LocalStore(String uri) throws MessagingException {
		try {
			mPath = new URI(uri).getPath();
		} catch (URISyntaxException e) {
			throw new MessagingException(0, "Invalid local store uri " + uri);
		}
		if (mPath == null || mPath.length() == 0) {
			throw new MessagingException(0, "Invalid local store uri " + uri);
		}
		File file = new File(mPath);
		mAccountUuid = file.getName();
		mAttDir = mPath + "_att/";
		// If the directory cannot be made, opening the database below fails and that failure
		// becomes a MessagingException.
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// The database goes next to the store file, not inside it; for /data/files/abc that is
		// /data/files/35PushMail.db.
		mDb = openDatabase(new File(parent, DB_NAME).getPath());
	}

	/**
	 * Returns the cached connection for this file or opens a new one; the whole check, open and
	 * cache sequence runs under the map's lock so two stores never open the same file twice at the
	 * same time.
	 */
	private static SQLiteDatabase openDatabase(String dbPath) throws MessagingException {
		synchronized (mDatabases) {
			SQLiteDatabase db = mDatabases.get(dbPath);
			// A connection that was closed but left in the map is replaced by a fresh one.
			if (db != null && db.isOpen()) {
				return db;
			}
			try {
				db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			} catch (Exception e) {
				throw new MessagingException(0, "Unable to open database " + dbPath + ": " + e.getMessage());
			}
			// Every statement in createTables uses IF NOT EXISTS, so running it on a file that
			// already has tables keeps their data.
			if (db.getVersion() != DB_VERSION) {
				createTables(db);
				db.setVersion(DB_VERSION);
			}
			mDatabases.put(dbPath, db);
			return db;
		}
	}

	/**
	 * The UNIQUE constraints here are what the update-then-insert and insertWithOnConflict calls
	 * rely on: folders by account and folder_id, messages by account and uid, search history by
	 * account and keyword, pending flags by account, uid and flag, traffic rows by day and app
	 * type.
	 */
	private static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS accounts (_id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE, email TEXT, name TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS folders (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, name TEXT, "
				+ "folder_id TEXT, parent_id TEXT, folderType INTEGER DEFAULT 0, last_updated INTEGER DEFAULT 0, "
				+ "total_count INTEGER DEFAULT 0, UNIQUE(account_id, folder_id))");
		db.execSQL("CREATE TABLE IF NOT EXISTS messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, folder_id TEXT, "
				+ "uid TEXT, subject TEXT, date INTEGER DEFAULT 0, sender TEXT, read_flag INTEGER DEFAULT 0, "
				+ "attachment_count INTEGER DEFAULT 0, favorite INTEGER DEFAULT 0, preview TEXT, to_me INTEGER DEFAULT 0, "
				+ "state INTEGER DEFAULT 0, to_list TEXT, cc_list TEXT, bcc_list TEXT, important INTEGER DEFAULT 0, "
				+ "priority INTEGER DEFAULT 0, reader_list TEXT, reader_count INTEGER DEFAULT 0, has_group INTEGER DEFAULT 0, "
				+ "reply_to TEXT, size INTEGER DEFAULT 0, mail_type INTEGER DEFAULT 0, down_flag INTEGER DEFAULT 0, "
				+ "delete_flag INTEGER DEFAULT 0, send_stats INTEGER DEFAULT 0, send_type INTEGER DEFAULT 0, re_mail_id TEXT, "
				+ "orig_folder TEXT, calendar_start TEXT, calendar_end TEXT, calendar_location TEXT, "
				+ "calendar_state INTEGER DEFAULT 0, compressed_to_size INTEGER DEFAULT 0, labels TEXT, hyper_text TEXT, "
				+ "plain_text TEXT, UNIQUE(account_id, uid))");
		// Matches the account, folder and date filter and ordering of the message list queries.
		db.execSQL("CREATE INDEX IF NOT EXISTS msg_folder ON messages (account_id, folder_id, date)");
		db.execSQL("CREATE TABLE IF NOT EXISTS attachments (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, "
				+ "mail_id TEXT, att_id TEXT, file_name TEXT, file_size INTEGER DEFAULT 0, content_type TEXT, cid TEXT, "
				+ "path TEXT, down_state INTEGER DEFAULT 0, compress INTEGER DEFAULT 0, compress_item_num INTEGER DEFAULT 0, "
				+ "source_att_id TEXT, source_mail_uid TEXT, time INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS compress_items (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, "
				+ "mail_id TEXT, att_id TEXT, item_id INTEGER, file_name TEXT, file_size INTEGER DEFAULT 0, "
				+ "down_state INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE IF NOT EXISTS attachment_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, "
				+ "att_id TEXT, mail_id TEXT, file_name TEXT, file_size INTEGER DEFAULT 0, content_type TEXT, cid TEXT, "
				+ "from_addr TEXT, mail_subject TEXT, time INTEGER DEFAULT 0, compress INTEGER DEFAULT 0, "
				+ "down_state INTEGER DEFAULT 0)");
		// Not scoped by account: every account in the database feeds and reads the same address
		// table.
		db.execSQL("CREATE TABLE IF NOT EXISTS addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT UNIQUE, name TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS search_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, "
				+ "keyword TEXT, time INTEGER, UNIQUE(account_id, keyword))");
		db.execSQL("CREATE TABLE IF NOT EXISTS pending_flags (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, "
				+ "uid TEXT, flag TEXT, value INTEGER, UNIQUE(account_id, uid, flag))");
		// Not scoped by account; saveFlowData replaces a row by its day and app type.
		db.execSQL("CREATE TABLE IF NOT EXISTS flow_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, flow_date TEXT, "
				+ "RxBytes_start INTEGER DEFAULT 0, TxBytes_start INTEGER DEFAULT 0, app_type TEXT, "
				+ "RxBytes_daySum_wifi_orall INTEGER DEFAULT 0, TxBytes_daySum_wifi_orall INTEGER DEFAULT 0, "
				+ "RxBytes_daySum_Mobile INTEGER DEFAULT 0, TxBytes_daySum_Mobile INTEGER DEFAULT 0, UNIQUE(flow_date, app_type))");
	}

	/** The directory of this account's attachment files ("store path_att/"). */
	public String getAttachmentDir() {
		return mAttDir;
	}

	// ---------------------------------------------------------------- accounts

	/** The numeric id of the account with this uuid; the row is made on first use. */
	public long getAccountIdByUuid(String uuid) {
		// Runs on nearly every call of this class, so each public method costs at least this one
		// lookup query.
		Cursor c = mDb.rawQuery("SELECT _id FROM accounts WHERE uuid = ?", new String[] { uuid });
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		// No row yet: the account is inserted with only its uuid, and its email and name stay null
		// until saveAccount, which keeps it out of getAccountsListCursor.
		ContentValues cv = new ContentValues();
		cv.put("uuid", uuid);
		long id = mDb.insert("accounts", null, cv);
		// A new account gets the seven fixed boxes right away, so folder lists and counts find
		// them from the first call on.
		createFixedFolders(id);
		return id;
	}

	/**
	 * The account of this store's own URI, for methods that take no Account parameter.
	 */
	private long accountId() {
		return getAccountIdByUuid(mAccountUuid);
	}

	private String accountIdArg() {
		return String.valueOf(accountId());
	}

	/** Records the account's address and name (the account list shows them). */
	public void saveAccount(Account account) {
		ContentValues cv = new ContentValues();
		// The display address wins when set; otherwise the login email is stored.
		cv.put("email", account.getmEmailShow() != null ? account.getmEmailShow() : account.getEmail());
		cv.put("name", account.getName());
		// Looking the id up through getAccountIdByUuid also creates the row when missing, so a
		// first save has a row to update.
		mDb.update("accounts", cv, "_id = ?", new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
	}

	/** Removes the account with all its mail, folders, lists and attachment files. */
	public void deleteAccount(Account account) {
		// The addresses and flow_data tables are not per account and are left alone.
		String[] args = new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) };
		String[] tables = { "folders", "messages", "attachments", "compress_items", "attachment_list", "search_history",
				"pending_flags" };
		// The child rows and the account row go together or not at all; the attachment files are
		// removed only after the commit.
		mDb.beginTransaction();
		try {
			for (String table : tables) {
				mDb.delete(table, "account_id = ?", args);
			}
			mDb.delete("accounts", "_id = ?", args);
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
		// Removes this store's attachment directory with everything in it.
		FileUtil.deleteFile(new File(mAttDir));
	}

	/** Accounts: 0 address (or name), 1 unread inbox count, 2 email, 3 uuid, 4 _id (a CursorAdapter needs it). */
	public Cursor getAccountsListCursor() {
		// Column 0 falls back from email to name to uuid; the WHERE clause keeps only accounts
		// whose email was saved, and the _id alias is the column a CursorAdapter requires.
		return mDb.rawQuery("SELECT COALESCE(a.email, a.name, a.uuid), (SELECT COUNT(*) FROM messages m WHERE m.account_id = a._id "
				+ "AND m.folder_id = 'inbox' AND m.read_flag = 0), a.email, a.uuid, a._id AS _id FROM accounts a WHERE a.email IS NOT NULL ORDER BY a._id",
				null);
	}

	// ---------------------------------------------------------------- folders

	private void createFixedFolders(long accountId) {
		// Each fixed box uses the same string as name and folder_id and folderType 0, and the rows
		// are inserted in array order, so their _id order is the order of FIXED_FOLDERS.
		for (String name : FIXED_FOLDERS) {
			ContentValues cv = new ContentValues();
			cv.put("account_id", accountId);
			cv.put("name", name);
			cv.put("folder_id", name);
			cv.put("folderType", 0);
			// CONFLICT_IGNORE on UNIQUE(account_id, folder_id) makes a repeated call leave
			// existing boxes, with their last_updated, unchanged.
			mDb.insertWithOnConflict("folders", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		}
	}

	/** The header row of the fixed boxes in the folder list. */
	public static void addRowFolderDef(MatrixCursor cursor) {
		// The values follow FOLDER_COLUMNS: _id, name, unread, last update, folder_id, type and
		// total, with every count zero.
		cursor.addRow(new Object[] { Integer.valueOf(8888), "defaultfolder", Integer.valueOf(0), Integer.valueOf(0),
				"defaultfolder", Integer.valueOf(0), Integer.valueOf(0) });
	}

	/** The header row of the account's own folders in the folder list. */
	public static void addRowFolderSelDef(MatrixCursor cursor) {
		cursor.addRow(new Object[] { Integer.valueOf(9999), "selffolder", Integer.valueOf(0), Integer.valueOf(0),
				"selffolder", Integer.valueOf(0), Integer.valueOf(0) });
	}

	/**
	 * The folder list: the default header, the seven fixed boxes, the own-folder header and the
	 * top-level own folders, with the columns of FOLDER_COLUMNS.
	 */
	public Cursor listFolders(Account account) {
		// Rows are added in display order, so the header rows must be added between the two folder
		// queries, not after them.
		long accountId = getAccountIdByUuid(account.getUuid());
		MatrixCursor cursor = new MatrixCursor(FOLDER_COLUMNS);
		addRowFolderDef(cursor);
		String[] args = new String[] { String.valueOf(accountId) };
		// Fixed boxes come back ordered by _id, which is the FIXED_FOLDERS order used when they
		// were created.
		addFolderRows(cursor, accountId, "folderType = 0", args);
		addRowFolderSelDef(cursor);
		// A top-level own folder may have a null, empty or "0" parent_id; all three mean the same
		// here.
		addFolderRows(cursor, accountId, "folderType = 1 AND (parent_id IS NULL OR parent_id = '' OR parent_id = '0')", args);
		return cursor;
	}

	/** The own folders under parentFolderId, with the columns of FOLDER_COLUMNS. */
	public Cursor listSelfFolders(Account account, String parentFolderId) {
		long accountId = getAccountIdByUuid(account.getUuid());
		MatrixCursor cursor = new MatrixCursor(FOLDER_COLUMNS);
		// The arguments follow the placeholders of addFolderRows: account id first, then the
		// parent id for the extra condition.
		addFolderRows(cursor, accountId, "folderType = 1 AND parent_id = ?", new String[] { String.valueOf(accountId), parentFolderId });
		return cursor;
	}

	/** Adds the account's folders matching where (args: the account id, then any others), with their unread and total counts. */
	private void addFolderRows(MatrixCursor cursor, long accountId, String where, String[] args) {
		// The caller's where text is appended after the account condition, so its placeholders
		// take the arguments after the account id.
		Cursor c = mDb.rawQuery("SELECT _id, name, folder_id, folderType, last_updated FROM folders WHERE account_id = ? AND " + where
				+ " ORDER BY _id", args);
		try {
			while (c.moveToNext()) {
				String folderId = c.getString(2);
				// The values are in FOLDER_COLUMNS order; each folder costs two extra count
				// queries, one for unread and one for the total.
				cursor.addRow(new Object[] { Long.valueOf(c.getLong(0)), c.getString(1),
						Integer.valueOf(countMessages(accountId, folderId, true)), Long.valueOf(c.getLong(4)), folderId,
						Integer.valueOf(c.getInt(3)), Integer.valueOf(countMessages(accountId, folderId, false)) });
			}
		} finally {
			c.close();
		}
	}

	private int countMessages(long accountId, String folderId, boolean unreadOnly) {
		// For countMessages(5, ".Sent", true) the query is account_id = ? AND folder_id = ? AND
		// read_flag = 0 with arguments {"5", ".Sent"}; for multiFolders the folder condition
		// becomes the favourite test and only {"5"} is passed.
		String sql = "SELECT COUNT(*) FROM messages WHERE account_id = ? AND " + folderWhere(folderId)
				+ (unreadOnly ? " AND read_flag = 0" : "");
		return (int) longQuery(sql, folderArgs(accountId, folderId));
	}

	/** The selection of a folder's mails; multiFolders holds the favourites of all folders but the trash. */
	private static String folderWhere(String folderId) {
		// folderWhere and folderArgs must stay in step: this branch has no folder placeholder, so
		// folderArgs leaves out the folder id.
		if ("multiFolders".equals(folderId)) {
			return "favorite = 1 AND folder_id != '.Trash'";
		}
		return "folder_id = ?";
	}

	private static String[] folderArgs(long accountId, String folderId) {
		// The account id always comes first, matching account_id = ? at the start of every query
		// that uses this pair.
		if ("multiFolders".equals(folderId)) {
			return new String[] { String.valueOf(accountId) };
		}
		return new String[] { String.valueOf(accountId), folderId };
	}

	/** The account's own folders (folder tree), as C35Folder. */
	public List<C35Folder> getSelfFolders(Account account) {
		List<C35Folder> folders = new ArrayList<C35Folder>();
		// Reads only folderType 1 rows, so the fixed boxes never appear in the tree.
		Cursor c = mDb.rawQuery("SELECT folder_id, name, parent_id FROM folders WHERE account_id = ? AND folderType = 1 ORDER BY _id",
				new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
		try {
			while (c.moveToNext()) {
				C35Folder folder = new C35Folder();
				folder.setFolderId(c.getString(0));
				folder.setFolderName(c.getString(1));
				folder.setParentId(c.getString(2));
				folders.add(folder);
			}
		} finally {
			c.close();
		}
		return folders;
	}

	/**
	 * Replaces the account's own folders with the server's list. Fixed boxes in the list are
	 * skipped; mails of folders that are gone are removed.
	 */
	public void saveSelfFolders(Account account, List<C35Folder> folders) {
		// The whole update, insert and delete pass runs in one transaction, so readers never see
		// half a folder list.
		long accountId = getAccountIdByUuid(account.getUuid());
		String accountArg = String.valueOf(accountId);
		HashSet<String> keep = new HashSet<String>();
		mDb.beginTransaction();
		try {
			for (C35Folder folder : folders) {
				// A server entry that uses a fixed box id is left out, so it can never turn a
				// fixed box into an own folder.
				if (isFixedFolder(folder.getFolderId())) {
					continue;
				}
				keep.add(folder.getFolderId());
				ContentValues cv = new ContentValues();
				cv.put("name", folder.getFolderName());
				cv.put("parent_id", folder.getParentId());
				cv.put("folderType", 1);
				// Updating first keeps the local _id and last_updated of a known folder; only when
				// no row matched is a new one inserted.
				if (mDb.update("folders", cv, "account_id = ? AND folder_id = ?", new String[] { accountArg, folder.getFolderId() }) == 0) {
					cv.put("account_id", accountId);
					cv.put("folder_id", folder.getFolderId());
					mDb.insert("folders", null, cv);
				}
			}
			// Read inside the same transaction, so the folders just inserted are already in this
			// list and, being in keep, stay; an empty server list removes every own folder and its
			// mails.
			for (C35Folder old : getSelfFolders(account)) {
				if (!keep.contains(old.getFolderId())) {
					mDb.delete("folders", "account_id = ? AND folder_id = ?", new String[] { accountArg, old.getFolderId() });
					mDb.delete("messages", "account_id = ? AND folder_id = ?", new String[] { accountArg, old.getFolderId() });
				}
			}
			// Without this mark endTransaction would roll back every change made above.
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * Linear test against the seven fixed box ids.
	 */
	private static boolean isFixedFolder(String folderId) {
		for (String name : FIXED_FOLDERS) {
			if (name.equals(folderId)) {
				return true;
			}
		}
		return false;
	}

	/** Fetches the account's folders from its server and saves them (a push named an unknown folder). */
	public void createselfFolder(Account account) throws MessagingException {
		// The server call comes first, so when it throws, the local folders are unchanged.
		saveSelfFolders(account, C35Store.getInstance(account).getFolderList());
	}

	/** The folder_id (server name) of the folder with this local id, or null. */
	public String getFolderId(long id) {
		// Looks up by the global _id alone; an autoincrement id names one row whatever the
		// account.
		return stringQuery("SELECT folder_id FROM folders WHERE _id = ?", new String[] { String.valueOf(id) });
	}

	/** The local id of a folder, or -1 when the account has no such folder. */
	public long getIdByFolderUuidAndAccountID(long accountId, String folderId) {
		// Both arguments are needed because folder_id is unique only within an account.
		Cursor c = mDb.rawQuery("SELECT _id FROM folders WHERE account_id = ? AND folder_id = ?",
				new String[] { String.valueOf(accountId), folderId });
		try {
			return c.moveToFirst() ? c.getLong(0) : -1L;
		} finally {
			c.close();
		}
	}

	/** The folder_id of this account's folder given by folder_id or by local id. */
	private String resolveFolderId(String folderId) {
		// A folder is given either by folder_id or by its local _id as text.
		if (folderId == null) {
			return null;
		}
		// A folder_id known to this account wins, so a folder whose folder_id is itself "12" is
		// not read as local id 12.
		if (getIdByFolderUuidAndAccountID(accountId(), folderId) != -1L) {
			return folderId;
		}
		// When the text is a number, it is tried as a local _id; "12" for a folder with _id 12 and
		// folder_id .Sent gives ".Sent". Anything not numeric or not found comes back unchanged.
		try {
			String id = getFolderId(Long.parseLong(folderId));
			return id != null ? id : folderId;
		} catch (NumberFormatException e) {
			return folderId;
		}
	}

	/** The name of this account's folder (the fixed boxes are named by their folder_id). */
	public String getFolderNameByFolderId(String folderId) {
		// Null when the folder is unknown, since stringQuery finds no row.
		String id = resolveFolderId(folderId);
		if (id == null) {
			return null;
		}
		return stringQuery("SELECT name FROM folders WHERE account_id = ? AND folder_id = ?", new String[] { accountIdArg(), id });
	}

	/** The unread mails of this account's folder. */
	public int getUnreadCountByAccountAndFolderId(String folderId) {
		String id = resolveFolderId(folderId);
		// A null folder counts as zero unread mails instead of querying with a null argument.
		return id == null ? 0 : countMessages(accountId(), id, true);
	}

	public int getInboxUnreadCount(Account account) {
		return countMessages(getAccountIdByUuid(account.getUuid()), "inbox", true);
	}

	public int getFolderMailsCountLocal(Account account, String folderId) {
		return countMessages(getAccountIdByUuid(account.getUuid()), folderId, false);
	}

	/** The time of the folder's last sync with the server, or null if never. */
	public Date getLastUpdate(Account account, String folderId) {
		// longQuery gives 0 for an unknown folder, so both a folder never synced and a folder that
		// does not exist return null.
		long time = longQuery("SELECT last_updated FROM folders WHERE account_id = ? AND folder_id = ?",
				new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())), folderId });
		return time > 0 ? new Date(time) : null;
	}

	public void setLastUpdate(Account account, String folderId, long time) {
		ContentValues cv = new ContentValues();
		cv.put("last_updated", time);
		// Changes nothing when the folder is unknown; no row is created.
		mDb.update("folders", cv, "account_id = ? AND folder_id = ?", new String[] {
				String.valueOf(getAccountIdByUuid(account.getUuid())), folderId });
	}

	// ---------------------------------------------------------------- messages

	/**
	 * The message list of a folder, newest first, with the 18 columns MessageListAdapter reads.
	 * filter: 0 all, 1 unread, 2 sent to me, 3 important, 4 urgent. limit <= 0 means all.
	 */
	public Cursor loadMessages(Account account, String folderId, int limit, int filter) {
		// Only the columns MessageListAdapter reads are selected, in its order, so the adapter can
		// use fixed column indexes.
		long accountId = getAccountIdByUuid(account.getUuid());
		StringBuilder sql = new StringBuilder("SELECT ").append(MESSAGE_LIST_COLUMNS)
				.append(" FROM messages WHERE account_id = ? AND ").append(folderWhere(folderId));
		// Any filter value other than 1 to 4 adds no condition and lists the whole folder.
		switch (filter) {
			case 1:
				sql.append(" AND read_flag = 0");
				break;
			case 2:
				sql.append(" AND to_me = 1");
				break;
			case 3:
				sql.append(" AND important = 1");
				break;
			case 4:
				sql.append(" AND priority = 1");
				break;
		}
		// mails of the same second keep the server's order (its pages come newest first)
		sql.append(" ORDER BY date DESC, _id");
		// The arguments start from the folder pair so their order matches the WHERE placeholders.
		String[] args = folderArgs(accountId, folderId);
		// The limit is bound as an extra argument after the folder ones; for inbox with limit 50
		// the arguments are {account, "inbox", "50"}, for multiFolders {account, "50"}.
		if (limit > 0) {
			sql.append(" LIMIT ?");
			args = java.util.Arrays.copyOf(args, args.length + 1);
			args[args.length - 1] = String.valueOf(limit);
		}
		return mDb.rawQuery(sql.toString(), args);
	}

	/** The inbox for the widget, newest first: uid, read, date, sender, attachments, favourite, preview, subject. */
	public Cursor getInboxMessages(Account account) {
		// Same ordering as the message list, so the widget and getNextUid walk the inbox the same
		// way.
		return mDb.rawQuery("SELECT " + WIDGET_COLUMNS + " FROM messages WHERE account_id = ? AND folder_id = 'inbox' "
				+ "ORDER BY date DESC, _id", new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
	}

	/** One inbox mail for the widget, with the columns of getInboxMessages. */
	public Cursor getInboxMessage(Account account, String uid) {
		return mDb.rawQuery("SELECT " + WIDGET_COLUMNS + " FROM messages WHERE account_id = ? AND folder_id = 'inbox' AND uid = ?",
				new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())), uid });
	}

	/** The uid of the inbox mail after uid (the next older one), or null at the end. */
	public String getNextUid(Account account, String uid) {
		// Walks the whole inbox cursor until uid is found, then steps one row further; an unknown
		// uid or the last mail gives null.
		Cursor c = getInboxMessages(account);
		try {
			while (c.moveToNext()) {
				if (c.getString(0).equals(uid)) {
					return c.moveToNext() ? c.getString(0) : null;
				}
			}
			return null;
		} finally {
			c.close();
		}
	}

	/** "1" when the mail was sent to this account (To or Cc), else "0"; null if unknown. */
	public String getSendToMe(String accountUuid, String uid) {
		// to_me is stored as the integer 1 or 0, which getString reads as "1" or "0"; a mail not
		// found gives null.
		return stringQuery("SELECT to_me FROM messages WHERE account_id = ? AND uid = ?",
				new String[] { String.valueOf(getAccountIdByUuid(accountUuid)), uid });
	}

	/** Marks the source mail of a reply (1) or forward (2). */
	public void setSendState(int state, String uid) {
		ContentValues cv = new ContentValues();
		cv.put("state", state);
		// Acts on this store's own account, since no Account is passed.
		mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] { accountIdArg(), uid });
	}

	/** Sets the download flag of a mail (2 = fully downloaded). */
	public void setDownFlag(Account account, String uid, int downFlag) {
		ContentValues cv = new ContentValues();
		cv.put("down_flag", downFlag);
		mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] {
				String.valueOf(getAccountIdByUuid(account.getUuid())), uid });
	}

	/** Sets the send status of an outgoing mail. */
	public void setSendStats(Account account, String uid, int sendStats) {
		ContentValues cv = new ContentValues();
		cv.put("send_stats", sendStats);
		mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] {
				String.valueOf(getAccountIdByUuid(account.getUuid())), uid });
	}

	/** The local ids of the mails in the trash. */
	public Set<Long> getTrashMails(Account account) {
		// Local _id values, not uids; getUidsByIds turns them back into uids.
		Set<Long> ids = new HashSet<Long>();
		Cursor c = mDb.rawQuery("SELECT _id FROM messages WHERE account_id = ? AND folder_id = '.Trash'",
				new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
		try {
			while (c.moveToNext()) {
				ids.add(c.getLong(0));
			}
		} finally {
			c.close();
		}
		return ids;
	}

	/** The uids of the mails with these local ids. */
	public List<String> getUidsByIds(Account account, Collection<Long> ids) {
		List<String> uids = new ArrayList<String>();
		String accountArg = String.valueOf(getAccountIdByUuid(account.getUuid()));
		// One query per id; ids with no mail in this account are skipped, and the result follows
		// the collection's iteration order.
		for (Long id : ids) {
			String uid = stringQuery("SELECT uid FROM messages WHERE account_id = ? AND _id = ?", new String[] { accountArg,
					String.valueOf(id) });
			if (uid != null) {
				uids.add(uid);
			}
		}
		return uids;
	}

	/** The uids of a folder's mails, newest first. */
	public List<String> getUids(Account account, String folderId) {
		long accountId = getAccountIdByUuid(account.getUuid());
		// Uses the folder pair, so multiFolders returns the uids of all favourites outside the
		// trash.
		return stringList("SELECT uid FROM messages WHERE account_id = ? AND " + folderWhere(folderId) + " ORDER BY date DESC, _id",
				folderArgs(accountId, folderId));
	}

	/** Uids of received mails whose body is not downloaded yet. */
	public List<String> getUnDownloadUids(Account account) {
		// down_flag 2 marks a fully downloaded body; outbox and draft mails are made on the device
		// and are not fetched.
		return stringList("SELECT uid FROM messages WHERE account_id = ? AND down_flag != 2 AND folder_id NOT IN ('.outbox', '.Draft') "
				+ "ORDER BY date DESC", new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
	}

	public String getFolderIdByAccountAndMessageUid(Account account, String uid) {
		return stringQuery("SELECT folder_id FROM messages WHERE account_id = ? AND uid = ?", new String[] {
				String.valueOf(getAccountIdByUuid(account.getUuid())), uid });
	}

	/** Whether the mail was moved into the trash here: it still knows the folder it came from. */
	public boolean isMovedToTrash(Account account, String uid) {
		// orig_folder is set only by moveMessages and cleared by restoreMessages, so a mail the
		// server placed in the trash has none and gives false.
		return stringQuery("SELECT orig_folder FROM messages WHERE account_id = ? AND uid = ? AND folder_id = '.Trash'",
				new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())), uid }) != null;
	}

	public boolean hasMessage(Account account, String uid) {
		return getFolderIdByAccountAndMessageUid(account, uid) != null;
	}

	/**
	 * Saves mail headers from the server into folderId (its own folder if null). Existing mails
	 * keep their body, attachments and send state; flags come from the server.
	 */
	public void saveHeaders(Account account, String folderId, List<C35Message> messages) {
		// One transaction for the whole batch, which also makes the many small writes faster.
		long accountId = getAccountIdByUuid(account.getUuid());
		mDb.beginTransaction();
		try {
			for (C35Message message : messages) {
				ContentValues cv = headerValues(account, message);
				// A given folderId overrides the folder the message object names.
				if (folderId != null) {
					cv.put("folder_id", folderId);
				}
				// The update writes only header columns, so an existing mail keeps its body,
				// attachments, send fields and down_flag.
				if (mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] { String.valueOf(accountId),
						message.getMailId() }) == 0) {
					cv.put("account_id", accountId);
					cv.put("uid", message.getMailId());
					// The download flag is set only when the row is new; refreshing headers never
					// resets how much of a mail was downloaded.
					cv.put("down_flag", message.getDownFalg() == null ? 0 : message.getDownFalg().intValue());
					mDb.insert("messages", null, cv);
				}
				// Runs inside the same transaction, so the addresses are committed together with
				// the headers.
				saveAddresses(message);
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/**
	 * Saves a whole mail (header, body, attachments, compressed items); the folder is the
	 * message's folderId. A mail without uid gets a local one ("Local..."), which is returned.
	 */
	public String saveMessage(Account account, C35Message message) {
		long accountId = getAccountIdByUuid(account.getUuid());
		String accountArg = String.valueOf(accountId);
		// The generated uid is written back into the message object, so the caller sees it as well
		// as getting it returned; the "Local" prefix is what deleteMessages and clearCache test
		// for.
		if (TextUtils.isEmpty(message.getMailId())) {
			message.setMailId("Local" + System.currentTimeMillis() + (int) (Math.random() * 1000));
		}
		String uid = message.getMailId();
		mDb.beginTransaction();
		try {
			ContentValues cv = headerValues(account, message);
			// Unlike saveHeaders, this path writes the body and send fields on update too, so a
			// second save of a draft replaces them.
			cv.put("down_flag", message.getDownFalg() == null ? 0 : message.getDownFalg().intValue());
			cv.put("hyper_text", message.getHyperText());
			cv.put("plain_text", message.getPlainText());
			cv.put("send_type", message.getSendType());
			cv.put("re_mail_id", message.getReMailId());
			cv.put("send_stats", message.getSendStats());
			// Update first so an existing row keeps its _id and orig_folder; only when no row
			// changed is the mail inserted with its account and uid.
			if (mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] { accountArg, uid }) == 0) {
				cv.put("account_id", accountId);
				cv.put("uid", uid);
				mDb.insert("messages", null, cv);
			}
			// Runs inside this transaction, so attachments and the mail row commit together.
			saveAttachments(accountId, uid, message.getAttachs());
			// Compressed items are replaced as a whole: the old rows go and the current list is
			// inserted again.
			mDb.delete("compress_items", "account_id = ? AND mail_id = ?", new String[] { accountArg, uid });
			for (C35CompressItem item : message.getCompressItems()) {
				ContentValues iv = new ContentValues();
				iv.put("account_id", accountId);
				iv.put("mail_id", uid);
				iv.put("att_id", item.getAttachId());
				iv.put("item_id", item.getId());
				iv.put("file_name", item.getFileName());
				iv.put("file_size", item.getFileSize());
				iv.put("down_state", item.getDownState());
				mDb.insert("compress_items", null, iv);
			}
			saveAddresses(message);
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
		return uid;
	}

	/** Keeps the download state and path of attachments already known. */
	private void saveAttachments(long accountId, String uid, List<C35Attachment> attachments) {
		String accountArg = String.valueOf(accountId);
		// The old rows are read before being deleted so their path and download state can be
		// carried over below.
		HashMap<String, C35Attachment> old = new HashMap<String, C35Attachment>();
		for (C35Attachment att : loadAttachments(accountId, uid)) {
			old.put(att.getId(), att);
		}
		// All attachment rows of the mail are replaced; a null list leaves the mail with none.
		mDb.delete("attachments", "account_id = ? AND mail_id = ?", new String[] { accountArg, uid });
		if (attachments == null) {
			return;
		}
		int i = 0;
		for (C35Attachment att : attachments) {
			// An attachment without id gets "Local<time>_<n>"; the counter keeps two id-less
			// attachments of one call apart, as in Local<t>_0 and Local<t>_1, even within the same
			// millisecond, and the id is written back into the object.
			if (TextUtils.isEmpty(att.getId())) {
				att.setId("Local" + System.currentTimeMillis() + "_" + (i++));
			}
			C35Attachment known = old.get(att.getId());
			ContentValues av = new ContentValues();
			av.put("account_id", accountId);
			av.put("mail_id", uid);
			av.put("att_id", att.getId());
			av.put("file_name", att.getFileName());
			av.put("file_size", att.getFileSize());
			av.put("content_type", att.getContentType());
			av.put("cid", att.getCid());
			// A non-empty new path wins; otherwise a known attachment keeps its stored path; an
			// unknown one stores whatever path it has.
			av.put("path", !TextUtils.isEmpty(att.getPath()) || known == null ? att.getPath() : known.getPath());
			// Once recorded as downloaded (1), an attachment stays downloaded even when the
			// incoming object says otherwise.
			av.put("down_state", known != null && known.getDownState() == 1 ? 1 : att.getDownState());
			av.put("compress", att.isCompress() ? 1 : 0);
			av.put("compress_item_num", att.getCompressItemNum());
			av.put("source_att_id", att.getSourceAttachmentId());
			av.put("source_mail_uid", att.getSourceMessageUid());
			av.put("time", att.getTime());
			mDb.insert("attachments", null, av);
		}
	}

	private ContentValues headerValues(Account account, C35Message message) {
		ContentValues cv = new ContentValues();
		// Without a folder the column is left out, so an update keeps the mail's current folder.
		if (message.getFolderId() != null) {
			cv.put("folder_id", message.getFolderId());
		}
		cv.put("subject", message.getSubject());
		// An empty or unparsable send time is stored as the current time, so every row has a date
		// for ordering.
		cv.put("date", parseTime(message.getSendTime()));
		cv.put("sender", message.getFrom());
		cv.put("read_flag", message.getRead());
		cv.put("attachment_count", message.getAttachSize() == null ? 0 : message.getAttachSize().intValue());
		cv.put("favorite", message.getImportantFlag() == null ? 0 : message.getImportantFlag().intValue());
		cv.put("preview", message.getPreview());
		// Computed from the account's own email each time, which makes the to_me filter of
		// loadMessages work.
		cv.put("to_me", isToMe(account, message) ? 1 : 0);
		// Address lists are stored comma-joined; split undoes this when reading.
		cv.put("to_list", join(message.getTo()));
		cv.put("cc_list", join(message.getCc()));
		cv.put("bcc_list", join(message.getBcc()));
		cv.put("important", message.getImportantFrom());
		cv.put("priority", message.getPriority() == null ? 0 : message.getPriority().intValue());
		cv.put("reader_list", join(message.getNameOfdeliveredReadUsers()));
		cv.put("reader_count", message.getDeliveredReadCount());
		cv.put("has_group", message.isReseiversHasGroup() ? 1 : 0);
		cv.put("reply_to", message.getReplyTo());
		cv.put("size", message.getSize());
		cv.put("mail_type", message.getMailType());
		cv.put("delete_flag", message.getDeleteFalg());
		cv.put("calendar_start", message.getCalendarStartTime());
		cv.put("calendar_end", message.getCalendarEndTime());
		cv.put("calendar_location", message.getCalendarLocation());
		cv.put("calendar_state", message.getCalendarState());
		cv.put("compressed_to_size", message.getCompressedToSize());
		// Labels are kept as a JSON array of name and color objects; none gives null.
		cv.put("labels", labelsToJson(message.getLabels()));
		return cv;
	}

	private static boolean isToMe(Account account, C35Message message) {
		String email = account.getEmail();
		if (email == null) {
			return false;
		}
		// Lower-casing both sides makes the test case-insensitive; it checks only To and Cc, not
		// Bcc.
		email = email.toLowerCase(Locale.US);
		List<String> all = new ArrayList<String>();
		if (message.getTo() != null) {
			all.addAll(message.getTo());
		}
		if (message.getCc() != null) {
			all.addAll(message.getCc());
		}
		// A containment test, so "Name <user@host>" matches the account address user@host.
		for (String to : all) {
			if (to != null && to.toLowerCase(Locale.US).contains(email)) {
				return true;
			}
		}
		return false;
	}

	/** The whole mail: header, body, attachments, compressed items; null if unknown. */
	public C35Message getC35Message(Account account, String uid) {
		long accountId = getAccountIdByUuid(account.getUuid());
		// SELECT * brings the body columns too, which messageFromCursor reads because withBody is
		// true.
		Cursor c = mDb.rawQuery("SELECT * FROM messages WHERE account_id = ? AND uid = ?", new String[] { String.valueOf(accountId), uid });
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			C35Message message = messageFromCursor(c, true);
			// Attachments and compressed items live in their own tables and are loaded by uid
			// after the header.
			message.setAttachs(loadAttachments(accountId, uid));
			message.setCompressItems(loadCompressItems(accountId, uid));
			return message;
		} finally {
			c.close();
		}
	}

	/** The whole mail with its HTML and plain body (as getC35Message). */
	public C35Message getC35MessageHtmlContent(Account account, String uid) {
		// getC35Message already includes hyper_text and plain_text, so the same result is
		// returned.
		return getC35Message(account, uid);
	}

	/** The headers of these mails (unknown uids are left out), in the given order. */
	public List<C35Message> getMessagesByAccountAndUids(Account account, List<String> uids) {
		List<C35Message> messages = new ArrayList<C35Message>();
		String accountArg = String.valueOf(getAccountIdByUuid(account.getUuid()));
		// One query per uid, so the result keeps the requested order instead of any database
		// order.
		for (String uid : uids) {
			Cursor c = mDb.rawQuery("SELECT * FROM messages WHERE account_id = ? AND uid = ?", new String[] { accountArg, uid });
			try {
				if (c.moveToFirst()) {
					messages.add(messageFromCursor(c, false));
				}
			} finally {
				c.close();
			}
		}
		return messages;
	}

	private C35Message messageFromCursor(Cursor c, boolean withBody) {
		C35Message m = new C35Message();
		m.setMailId(str(c, "uid"));
		m.setFolderId(str(c, "folder_id"));
		// The folder name is set to the folder_id; readers needing a display name look it up with
		// getFolderNameByFolderId.
		m.setFolderName(str(c, "folder_id"));
		m.setSubject(str(c, "subject"));
		// A stored date of 0 means no time and gives a null send time; other values are formatted
		// back to seconds precision.
		long date = c.getLong(c.getColumnIndex("date"));
		m.setSendTime(date > 0 ? mTimeFormat.format(new Date(date)) : null);
		m.setFrom(str(c, "sender"));
		// Only the first parsed address fills the display name and address; an unparsable sender
		// leaves both unset.
		Address[] from = Address.parse(m.getFrom());
		if (from != null && from.length > 0) {
			m.setFromDisplayName(from[0].getPersonal());
			m.setFromMailAdderss(from[0].getAddress());
		}
		m.setRead(num(c, "read_flag"));
		m.setAttachSize(num(c, "attachment_count"));
		m.setImportantFlag(num(c, "favorite"));
		m.setPreview(str(c, "preview"));
		m.setTo(split(str(c, "to_list")));
		m.setCc(split(str(c, "cc_list")));
		m.setBcc(split(str(c, "bcc_list")));
		m.setImportantFrom(num(c, "important"));
		m.setPriority(num(c, "priority"));
		m.setNameOfdeliveredReadUsers(split(str(c, "reader_list")));
		m.setDeliveredReadCount(num(c, "reader_count"));
		m.setReseiversHasGroup(num(c, "has_group") == 1);
		m.setReplyTo(str(c, "reply_to"));
		m.setSize(num(c, "size"));
		m.setMailType(num(c, "mail_type"));
		m.setDownFalg(num(c, "down_flag"));
		m.setDeleteFalg(num(c, "delete_flag"));
		m.setSendStats(num(c, "send_stats"));
		m.setSendType(num(c, "send_type"));
		m.setReMailId(str(c, "re_mail_id"));
		m.setCalendarStartTime(str(c, "calendar_start"));
		m.setCalendarEndTime(str(c, "calendar_end"));
		m.setCalendarLocation(str(c, "calendar_location"));
		m.setCalendarState(num(c, "calendar_state"));
		m.setCompressedToSize(num(c, "compressed_to_size"));
		m.setLabels(labelsFromJson(str(c, "labels")));
		// Body columns are read only for whole mails, so list and search results carry no body.
		if (withBody) {
			m.setHyperText(str(c, "hyper_text"));
			m.setPlainText(str(c, "plain_text"));
			// A mail counts as having a body when it is marked fully downloaded or either text is
			// present, even when the download flag is lower.
			m.setHasBody(m.getDownFalg().intValue() == 2 || m.getHyperText() != null || m.getPlainText() != null);
		}
		return m;
	}

	private List<C35Attachment> loadAttachments(long accountId, String uid) {
		List<C35Attachment> list = new ArrayList<C35Attachment>();
		Cursor c = mDb.rawQuery("SELECT * FROM attachments WHERE account_id = ? AND mail_id = ? ORDER BY _id", new String[] {
				String.valueOf(accountId), uid });
		try {
			while (c.moveToNext()) {
				C35Attachment att = new C35Attachment();
				att.setId(str(c, "att_id"));
				att.setMailId(uid);
				att.setFileName(str(c, "file_name"));
				att.setFileSize(c.getLong(c.getColumnIndex("file_size")));
				att.setContentType(str(c, "content_type"));
				att.setCid(str(c, "cid"));
				att.setPath(str(c, "path"));
				att.setDownState(num(c, "down_state"));
				att.setCompress(num(c, "compress") == 1);
				att.setCompressItemNum(num(c, "compress_item_num"));
				att.setSourceAttachmentId(str(c, "source_att_id"));
				att.setSourceMessageUid(str(c, "source_mail_uid"));
				att.setTime(c.getLong(c.getColumnIndex("time")));
				// A content URI is given when the attachment has a cid or no local path, so inline
				// parts and not-yet-saved files go through the attachment provider; others are
				// opened by path.
				att.setContent_uri(att.getCid() != null || TextUtils.isEmpty(att.getPath()) ? getAttachmentContentUri(att.getId()) : null);
				list.add(att);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** "content://<provider>/<store file name>/<attachment id>": MessageCompose reads the first segment. */
	private String getAttachmentContentUri(String attId) {
		// The segment after the provider is this store's account uuid and the last one the
		// attachment id.
		return "content://com.c35.mtd.pushmail.attachmentprovider/" + mAccountUuid + "/" + attId;
	}

	private List<C35CompressItem> loadCompressItems(long accountId, String uid) {
		List<C35CompressItem> list = new ArrayList<C35CompressItem>();
		Cursor c = mDb.rawQuery("SELECT att_id, item_id, file_name, file_size, down_state FROM compress_items WHERE account_id = ? "
				+ "AND mail_id = ? ORDER BY _id", new String[] { String.valueOf(accountId), uid });
		try {
			while (c.moveToNext()) {
				C35CompressItem item = new C35CompressItem();
				item.setAttachId(c.getString(0));
				item.setId(c.getInt(1));
				item.setFileName(c.getString(2));
				item.setFileSize(c.getLong(3));
				item.setDownState(c.getInt(4));
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Sets the read (column "read_flag") or favourite ("favorite") flag of these mails. */
	public void setFlag(Account account, Collection<String> uids, String column, boolean value) {
		// The column name is used as a ContentValues key, which becomes a column in the update
		// statement, so only these two names are accepted; anything else throws
		// IllegalArgumentException.
		if (!"read_flag".equals(column) && !"favorite".equals(column)) {
			throw new IllegalArgumentException(column);
		}
		String accountArg = String.valueOf(getAccountIdByUuid(account.getUuid()));
		ContentValues cv = new ContentValues();
		cv.put(column, value ? 1 : 0);
		// One update per uid, without a transaction; uids unknown to this account change nothing.
		for (String uid : uids) {
			mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] { accountArg, uid });
		}
	}

	/** Moves mails to another folder; the trash remembers where they came from. */
	public void moveMessages(Account account, Collection<String> uids, String toFolderId) {
		String accountArg = String.valueOf(getAccountIdByUuid(account.getUuid()));
		mDb.beginTransaction();
		try {
			for (String uid : uids) {
				// orig_folder is copied before folder_id changes; the folder_id test keeps the
				// first origin when a mail already in the trash is moved there again.
				if (".Trash".equals(toFolderId)) {
					mDb.execSQL("UPDATE messages SET orig_folder = folder_id WHERE account_id = ? AND uid = ? AND folder_id != '.Trash'",
							new Object[] { accountArg, uid });
				}
				ContentValues cv = new ContentValues();
				cv.put("folder_id", toFolderId);
				// The uid column is unique per account, so each update touches at most one mail.
				mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] { accountArg, uid });
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/** Puts mails of the trash back into the folder they came from (inbox if unknown). */
	public void restoreMessages(Account account, Collection<String> uids) {
		String accountArg = String.valueOf(getAccountIdByUuid(account.getUuid()));
		for (String uid : uids) {
			// Only mails still in the trash are changed; one with no recorded origin goes to the
			// inbox, and orig_folder is cleared so isMovedToTrash turns false.
			mDb.execSQL("UPDATE messages SET folder_id = COALESCE(orig_folder, 'inbox'), orig_folder = NULL "
					+ "WHERE account_id = ? AND uid = ? AND folder_id = '.Trash'", new Object[] { accountArg, uid });
		}
	}

	/** Gives a sent local mail the uid the server assigned, files it in folderId and marks it read. */
	public void changeUid(Account account, String oldUid, String newUid, String folderId) {
		String accountArg = String.valueOf(getAccountIdByUuid(account.getUuid()));
		mDb.beginTransaction();
		try {
			// UNIQUE(account_id, uid) would reject the rename if the server's copy of the mail had
			// already been saved under newUid, so that row is removed first.
			mDb.delete("messages", "account_id = ? AND uid = ?", new String[] { accountArg, newUid });
			ContentValues cv = new ContentValues();
			cv.put("uid", newUid);
			cv.put("folder_id", folderId);
			cv.put("read_flag", 1);
			// The sent copy is filed as read, since it came from this account.
			mDb.update("messages", cv, "account_id = ? AND uid = ?", new String[] { accountArg, oldUid });
			ContentValues av = new ContentValues();
			av.put("mail_id", newUid);
			// Attachment and compressed-item rows point to the mail by uid, so they must follow
			// the rename or they would be lost to the mail.
			mDb.update("attachments", av, "account_id = ? AND mail_id = ?", new String[] { accountArg, oldUid });
			mDb.update("compress_items", av, "account_id = ? AND mail_id = ?", new String[] { accountArg, oldUid });
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/** Removes mails, their attachments and their attachment files. */
	public void deleteMessages(Account account, Collection<String> uids) {
		long accountId = getAccountIdByUuid(account.getUuid());
		String accountArg = String.valueOf(accountId);
		for (String uid : uids) {
			// Files are removed before the rows, because loadAttachments needs the rows to find
			// them; attachments with a Local id keep their files.
			for (C35Attachment att : loadAttachments(accountId, uid)) {
				if (!att.getId().startsWith("Local")) {
					FileUtil.deleteFile(getAttachmentFile(att));
				}
			}
			String[] args = new String[] { accountArg, uid };
			// No transaction: each uid's three deletes commit on their own.
			mDb.delete("messages", "account_id = ? AND uid = ?", args);
			mDb.delete("attachments", "account_id = ? AND mail_id = ?", args);
			mDb.delete("compress_items", "account_id = ? AND mail_id = ?", args);
		}
	}

	/** Search in the local mails: range 0 content, 1 subject, 2 receiver, 3 sender, 4 all; page from 0. */
	public List<C35Message> searchMessages(Account account, String keyword, int range, int page, int pageSize) {
		// The keyword goes into a LIKE pattern as given, so % and _ inside it act as wildcards;
		// SQLite LIKE ignores case for ASCII letters.
		String like = "%" + keyword + "%";
		String where;
		List<String> args = new ArrayList<String>();
		args.add(String.valueOf(getAccountIdByUuid(account.getUuid())));
		// The argument list is built in the same order as the placeholders of the chosen
		// condition.
		switch (range) {
			case 0:
				where = "(preview LIKE ? OR plain_text LIKE ?)";
				args.add(like);
				args.add(like);
				break;
			case 1:
				where = "subject LIKE ?";
				args.add(like);
				break;
			case 2:
				where = "(to_list LIKE ? OR cc_list LIKE ? OR bcc_list LIKE ?)";
				args.add(like);
				args.add(like);
				args.add(like);
				break;
			case 3:
				where = "sender LIKE ?";
				args.add(like);
				break;
			// Range 4 and any other value search all six columns; content search covers preview
			// and plain_text but not hyper_text.
			default:
				where = "(subject LIKE ? OR sender LIKE ? OR to_list LIKE ? OR cc_list LIKE ? OR preview LIKE ? OR plain_text LIKE ?)";
				for (int i = 0; i < 6; i++) {
					args.add(like);
				}
				break;
		}
		// pageSize below 1 becomes 1 and a negative page becomes 0; page 2 with size 20 gives
		// LIMIT 20 OFFSET 40.
		args.add(String.valueOf(Math.max(pageSize, 1)));
		args.add(String.valueOf(Math.max(page, 0) * Math.max(pageSize, 1)));
		List<C35Message> result = new ArrayList<C35Message>();
		// Outbox mails are left out of the results.
		Cursor c = mDb.rawQuery("SELECT * FROM messages WHERE account_id = ? AND folder_id != '.outbox' AND " + where
				+ " ORDER BY date DESC LIMIT ? OFFSET ?", args.toArray(new String[args.size()]));
		try {
			while (c.moveToNext()) {
				result.add(messageFromCursor(c, false));
			}
		} finally {
			c.close();
		}
		return result;
	}

	/** Deletes the downloaded attachment files and the bodies of received mails. */
	public void clearCache() {
		String accountArg = accountIdArg();
		// The whole attachment directory of this store is deleted first, then the rows are reset
		// to match.
		FileUtil.deleteFile(new File(mAttDir));
		// Attachments with a Local id keep their path and state; all others are marked not
		// downloaded.
		mDb.execSQL("UPDATE attachments SET down_state = 0, path = NULL WHERE account_id = ? AND att_id NOT LIKE 'Local%'",
				new Object[] { accountArg });
		mDb.execSQL("UPDATE compress_items SET down_state = 0 WHERE account_id = ?", new Object[] { accountArg });
		mDb.execSQL("UPDATE attachment_list SET down_state = 0 WHERE account_id = ?", new Object[] { accountArg });
		// Outbox and draft mails keep their bodies because they exist only on the device; other
		// mails drop theirs and get down_flag 0, so getUnDownloadUids lists them again.
		mDb.execSQL("UPDATE messages SET hyper_text = NULL, plain_text = NULL, down_flag = 0 WHERE account_id = ? "
				+ "AND folder_id NOT IN ('.outbox', '.Draft')", new Object[] { accountArg });
	}

	// ---------------------------------------------------------------- attachments

	/**
	 * The local file of an attachment: its own path if set, else "store path_att/<id>", and for
	 * an item of a compressed attachment "store path_att/<id>_<file name>".
	 */
	public File getAttachmentFile(C35Attachment att) {
		// A stored path always wins, so attachments saved elsewhere are found where they are.
		if (!TextUtils.isEmpty(att.getPath())) {
			return new File(att.getPath());
		}
		// For id 42 with file name a/b.txt the file is <att dir>42_a_b.txt, since C35Transport
		// turns the slash into an underscore.
		if (att.isCompress()) {
			return new File(mAttDir + att.getId() + "_" + C35Transport.getAttFileNameChange(att));
		}
		// Otherwise the id alone is the file name, as in <att dir>42.
		return new File(mAttDir + att.getId());
	}

	/** Records the download state (0 not downloaded, 1 downloaded) of an attachment or compressed item. */
	public void updateAttachmentDownloadState(Account account, C35Attachment att, int state) {
		String accountArg = String.valueOf(getAccountIdByUuid(account.getUuid()));
		ContentValues cv = new ContentValues();
		cv.put("down_state", state);
		// A compressed item is matched by attachment id and getsID() against item_id, and only
		// compress_items changes.
		if (att.isCompress()) {
			mDb.update("compress_items", cv, "account_id = ? AND att_id = ? AND item_id = ?", new String[] { accountArg, att.getId(),
					String.valueOf(att.getsID()) });
			return;
		}
		// A whole attachment is updated both in the mail's attachments and in the account's
		// attachment list.
		mDb.update("attachments", cv, "account_id = ? AND att_id = ?", new String[] { accountArg, att.getId() });
		mDb.update("attachment_list", cv, "account_id = ? AND att_id = ?", new String[] { accountArg, att.getId() });
	}

	/** Saves the server's attachment list (all attachments of the account's mail); clear replaces it. */
	public void saveAttachmentList(Account account, List<C35Attachment> attachments, boolean clear) {
		long accountId = getAccountIdByUuid(account.getUuid());
		String accountArg = String.valueOf(accountId);
		mDb.beginTransaction();
		try {
			// Without clear, the incoming entries are merged into the saved list by attachment id.
			if (clear) {
				mDb.delete("attachment_list", "account_id = ?", new String[] { accountArg });
			}
			for (C35Attachment att : attachments) {
				ContentValues cv = new ContentValues();
				cv.put("mail_id", att.getMailId());
				cv.put("file_name", att.getFileName());
				cv.put("file_size", att.getFileSize());
				cv.put("content_type", att.getContentType());
				cv.put("cid", att.getCid());
				cv.put("from_addr", att.getFromAddr());
				cv.put("mail_subject", att.getMailSubject());
				cv.put("time", att.getTime());
				cv.put("compress", att.isCompress() ? 1 : 0);
				// When the file is already on disk at getAttachmentFile, the entry is recorded as
				// downloaded regardless of the server's state.
				boolean downloaded = getAttachmentFile(att).exists();
				cv.put("down_state", downloaded ? 1 : att.getDownState());
				// Update first so an entry keeps its _id; an unknown attachment id is inserted
				// with its account and id.
				if (mDb.update("attachment_list", cv, "account_id = ? AND att_id = ?", new String[] { accountArg, att.getId() }) == 0) {
					cv.put("account_id", accountId);
					cv.put("att_id", att.getId());
					mDb.insert("attachment_list", null, cv);
				}
			}
			mDb.setTransactionSuccessful();
		} finally {
			mDb.endTransaction();
		}
	}

	/** The saved attachment list of the account with this uuid, newest first. */
	public List<C35Attachment> getAttachmentsFromAttachmentsListDB(Account account, String accountUuid) {
		List<C35Attachment> list = new ArrayList<C35Attachment>();
		// The account comes from accountUuid; rows of the same time keep insertion order.
		Cursor c = mDb.rawQuery("SELECT * FROM attachment_list WHERE account_id = ? ORDER BY time DESC, _id",
				new String[] { String.valueOf(getAccountIdByUuid(accountUuid)) });
		try {
			while (c.moveToNext()) {
				C35Attachment att = new C35Attachment();
				att.setId(str(c, "att_id"));
				att.setMailId(str(c, "mail_id"));
				att.setFileName(str(c, "file_name"));
				att.setFileSize(c.getLong(c.getColumnIndex("file_size")));
				att.setContentType(str(c, "content_type"));
				att.setCid(str(c, "cid"));
				att.setFromAddr(str(c, "from_addr"));
				att.setMailSubject(str(c, "mail_subject"));
				att.setTime(c.getLong(c.getColumnIndex("time")));
				att.setCompress(num(c, "compress") == 1);
				att.setDownState(num(c, "down_state"));
				// Every list entry gets a provider URI, whatever its download state.
				att.setContent_uri(getAttachmentContentUri(att.getId()));
				list.add(att);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// ---------------------------------------------------------------- addresses, search history

	private void saveAddresses(C35Message message) {
		// Sender, To and Cc feed the address table; Bcc does not.
		List<String> all = new ArrayList<String>();
		if (message.getFrom() != null) {
			all.add(message.getFrom());
		}
		if (message.getTo() != null) {
			all.addAll(message.getTo());
		}
		if (message.getCc() != null) {
			all.addAll(message.getCc());
		}
		for (String text : all) {
			Address[] addresses = Address.parse(text);
			if (addresses == null) {
				continue;
			}
			for (Address address : addresses) {
				if (TextUtils.isEmpty(address.getAddress())) {
					continue;
				}
				ContentValues cv = new ContentValues();
				// Addresses are stored lower-cased, so the same address in different case makes
				// one row.
				cv.put("address", address.getAddress().toLowerCase(Locale.US));
				// A name updates an existing row; when none matched, the row is inserted below
				// with its name.
				if (!TextUtils.isEmpty(address.getPersonal())) {
					cv.put("name", address.getPersonal());
					if (mDb.update("addresses", cv, "address = ?", new String[] { address.getAddress().toLowerCase(Locale.US) }) > 0) {
						continue;
					}
				}
				// A nameless address is only inserted when new, so it never wipes a name stored
				// before.
				mDb.insertWithOnConflict("addresses", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
			}
		}
	}

	/** Every address seen in mail, for the recipient auto-complete. */
	public List<Address> getEmalAddressesForMultiAutoComplete() {
		List<Address> list = new ArrayList<Address>();
		// Returns addresses seen in every account of this database, sorted by address.
		Cursor c = mDb.rawQuery("SELECT address, name FROM addresses ORDER BY address", null);
		try {
			while (c.moveToNext()) {
				list.add(new Address(c.getString(0), c.getString(1)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void saveSearchHistory(Account account, String keyword) {
		ContentValues cv = new ContentValues();
		cv.put("account_id", getAccountIdByUuid(account.getUuid()));
		cv.put("keyword", keyword);
		cv.put("time", System.currentTimeMillis());
		// REPLACE on (account, keyword) gives a repeated keyword the new time, which moves it to
		// the end of getSearchHistoryKeyword.
		mDb.insertWithOnConflict("search_history", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The account's search keywords, oldest first (the search screen turns them round). */
	public List<String> getSearchHistoryKeyword(Account account) {
		// Ordered by the time of last use, oldest first.
		return stringList("SELECT keyword FROM search_history WHERE account_id = ? ORDER BY time, _id",
				new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
	}

	public void deleteSearchHistory(Account account) {
		mDb.delete("search_history", "account_id = ?", new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
	}

	// ---------------------------------------------------------------- pending flag changes

	/** Remembers a flag change ("read" or "favorite") to commit to the server later; the last one per mail wins. */
	public void addPendingFlag(Account account, String uid, String flag, boolean value) {
		ContentValues cv = new ContentValues();
		cv.put("account_id", getAccountIdByUuid(account.getUuid()));
		cv.put("uid", uid);
		cv.put("flag", flag);
		cv.put("value", value ? 1 : 0);
		// A replaced row is deleted and inserted again with a new _id, so a changed flag also
		// moves to the end of the getPendingFlags order.
		mDb.insertWithOnConflict("pending_flags", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The pending flag changes: {uid, flag, "1"|"0"}. */
	public List<String[]> getPendingFlags(Account account) {
		List<String[]> list = new ArrayList<String[]>();
		Cursor c = mDb.rawQuery("SELECT uid, flag, value FROM pending_flags WHERE account_id = ? ORDER BY _id",
				new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
		try {
			while (c.moveToNext()) {
				// The stored integer comes back as "1" or "0".
				list.add(new String[] { c.getString(0), c.getString(1), String.valueOf(c.getInt(2)) });
			}
		} finally {
			c.close();
		}
		return list;
	}

	public void clearPendingFlags(Account account) {
		mDb.delete("pending_flags", "account_id = ?", new String[] { String.valueOf(getAccountIdByUuid(account.getUuid())) });
	}

	// ---------------------------------------------------------------- traffic data

	/** Traffic rows: 0 id, 1 flow_date, 2 RxBytes_start, 3 TxBytes_start, 4 app_type, 5-8 the day sums. */
	public Cursor searchFlowData() {
		// Not scoped by account; the column order here is the order readers use by index.
		return mDb.rawQuery("SELECT _id, flow_date, RxBytes_start, TxBytes_start, app_type, RxBytes_daySum_wifi_orall, "
				+ "TxBytes_daySum_wifi_orall, RxBytes_daySum_Mobile, TxBytes_daySum_Mobile FROM flow_data ORDER BY flow_date, _id", null);
	}

	/** Saves the traffic row of a day and app type (replacing the earlier one). */
	public void saveFlowData(String date, String appType, long rxStart, long txStart, long rxWifi, long txWifi, long rxMobile,
			long txMobile) {
		ContentValues cv = new ContentValues();
		cv.put("flow_date", date);
		cv.put("app_type", appType);
		cv.put("RxBytes_start", rxStart);
		cv.put("TxBytes_start", txStart);
		cv.put("RxBytes_daySum_wifi_orall", rxWifi);
		cv.put("TxBytes_daySum_wifi_orall", txWifi);
		cv.put("RxBytes_daySum_Mobile", rxMobile);
		cv.put("TxBytes_daySum_Mobile", txMobile);
		// REPLACE on (flow_date, app_type) keeps at most one row per day and app type.
		mDb.insertWithOnConflict("flow_data", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clearFlowData() {
		mDb.delete("flow_data", null, null);
	}

	// ---------------------------------------------------------------- helpers

	private long parseTime(String sendTime) {
		// A missing send time becomes the current time.
		if (TextUtils.isEmpty(sendTime)) {
			return System.currentTimeMillis();
		}
		try {
			// Parses "yyyy-MM-dd HH:mm:ss" in the device time zone; text after a valid prefix is
			// ignored, and text that does not parse falls back to the current time.
			return mTimeFormat.parse(sendTime).getTime();
		} catch (ParseException e) {
			return System.currentTimeMillis();
		}
	}

	/**
	 * An empty list is stored as null, which split reads back as an empty list; ["a@x", "b@y"]
	 * becomes "a@x,b@y".
	 */
	private static String join(List<String> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		return TextUtils.join(",", list);
	}

	/**
	 * Parts are trimmed and blank ones dropped: "a@x, ,b@y" gives [a@x, b@y]; null or empty text
	 * gives an empty list, never null.
	 */
	private static List<String> split(String text) {
		List<String> list = new ArrayList<String>();
		if (TextUtils.isEmpty(text)) {
			return list;
		}
		for (String s : text.split(",")) {
			if (s.trim().length() > 0) {
				list.add(s.trim());
			}
		}
		return list;
	}

	/**
	 * Any JSONException drops all labels by returning null instead of a partial array.
	 */
	private static String labelsToJson(List<Label> labels) {
		if (labels == null || labels.isEmpty()) {
			return null;
		}
		JSONArray array = new JSONArray();
		try {
			for (Label label : labels) {
				array.put(new JSONObject().put("name", label.getLabelName()).put("color", label.getLabelColor()));
			}
		} catch (JSONException e) {
			return null;
		}
		return array.toString();
	}

	/**
	 * Never returns null; an empty or null column gives an empty list.
	 */
	private static List<Label> labelsFromJson(String json) {
		List<Label> labels = new ArrayList<Label>();
		if (TextUtils.isEmpty(json)) {
			return labels;
		}
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				Label label = new Label();
				// optString gives an empty string for a missing name or color, so a label without
				// one still loads.
				label.setLabelName(array.getJSONObject(i).optString("name"));
				label.setLabelColor(array.getJSONObject(i).optString("color"));
				labels.add(label);
			}
		} catch (JSONException e) {
			// 标签损坏时不显示
		}
		// Labels parsed before a JSON error are kept; only the rest of the array is lost.
		return labels;
	}

	/**
	 * Reads by column name, so it works on SELECT * cursors whatever the column order.
	 */
	private static String str(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	/**
	 * Integer columns read by name, used for flags, counts and states.
	 */
	private static int num(Cursor c, String column) {
		return c.getInt(c.getColumnIndex(column));
	}

	/**
	 * The first column of the first row, or null when no row matched; a NULL value also gives
	 * null.
	 */
	private String stringQuery(String sql, String[] args) {
		Cursor c = mDb.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Gives 0 when no row matched, which getLastUpdate and the count queries rely on.
	 */
	private long longQuery(String sql, String[] args) {
		Cursor c = mDb.rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getLong(0) : 0L;
		} finally {
			c.close();
		}
	}

	/**
	 * The first column of every row, in query order; no match gives an empty list.
	 */
	private List<String> stringList(String sql, String[] args) {
		List<String> list = new ArrayList<String>();
		Cursor c = mDb.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		return list;
	}
}
