/*
 * Exposes an app-private SQLite store through a ContentProvider that picks each operation from the
 * URI's last path segment rather than from row ids. The static init() must run before any request
 * is served: it builds the authority from the application package name, sets the table names and
 * content URIs, and fills the shared static UriMatcher that delete, insert, query and update all
 * switch on. onCreate opens the "asdb" database through MainSqliteDB and keeps the writable handle
 * for every later call. The upsert and user-info paths broadcast an exception intent with a
 * numeric code (10015, 10016 or 10017) when a database call fails.
 */
package com.c35.ptc.as.dbutil;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.format.DateFormat;

import com.c35.ptc.as.global.AsApplication;
import com.c35.ptc.as.util.ASRuntimeException;
import com.c35.ptc.as.util.GlobalTools;
import com.c35.ptc.util.AesUtil;

import java.util.Calendar;

/**
 * 保存应用信息的contentprovider
 * 
 */
public class MainContentProvider extends ContentProvider {
	/**
	 * All of these stay null until init() assigns them; the authority is the application package
	 * name plus ".maincontentprovider".
	 */
	public static String PROVIDERNAME;
	public static String TABLE_NAME;
	public static String DEVICES_TABLE_NAME;
	public static String UNITARYUSERINFO_TABLE_NAME;
	public static Uri CONTENT_URI;
	public static Uri CONTENT_THIRDAPP_ADD;
	public static Uri CONTENT_THIRDAPP_QUERY;
	public static Uri CONTENT_THIRDAPP_UPDATE;
	public static Uri CONTENT_THIRDAPP_DELETE;

	public static Uri CHECK_DEVICES;
	public static Uri CONTENT_DEVICES_ADD;
	public static Uri CONTENT_DEVICES_QUERY;
	public static Uri CONTENT_DEVICES_UPDATE;
	public static Uri CONTENT_DEVICES_DELETE;

	public static Uri CONTENT_USERINFO_ADD;
	public static Uri CONTENT_USERINFO_QUERY;
	// -----------------table
	// column-----------------------//
	public static final String _ID = "id";
	public static final String SUBSCRIBER_ID = "subscriber";
	public static final String SUBSCRIBER_PASS = "subscriber_pass";
	public static final String MSGTYPE = "msgtype";
	public static final String PACKAGENAME = "packagename";

	/**
	 * Positions of id, subscriber, subscriber_pass, msgtype and packagename (0 to 4) in the column
	 * order MainSqliteDB creates; they fit a cursor only when it selects all columns in table
	 * order, for example with a null projection.
	 */
	public static int _ID_INDEX = 0;
	public static int SUBSCRIBER_ID_INDEX = 1;
	public static int SUBSCRIBER_PASS_INDEX = 2;
	public static int MSGTYPE_INDEX = 3;
	public static int PACKAGENAME_INDEX = 4;

	// for devices
	public static final String DEVICES_ID = "id";
	public static final String DEVICES_NAME = "devices_name";
	public static final String DEVICES_COMPANY = "company";

	/**
	 * Positions of id, devices_name and company in devices_table's creation order.
	 */
	public static final int DEVICES_ID_INDEX = 0;
	public static final int DEVICES_NAME_INDEX = 1;
	public static final int DEVICES_COMPANY_INDEX = 2;

	// for unitaryuserinfo
	public static final String USERINFO_ID = "id";
	public static final String USERINFO_USER_NAME = "user_name";
	public static final String USERINFO_PASSWORD = "password";
	public static final String USERINFO_UPDATE_TIME = "update_time";
	public static final String USERINFO_PACKAGE_NAME = "package_name";

	/**
	 * Codes returned by uriMatcher.match; 1 to 4 address thridappinfo_table and 5 to 9 address
	 * devices_table.
	 */
	public static final int THIRDAPP_ADD = 0x01;
	public static final int THIRDAPP_QUERY = 0x02;
	public static final int THIRDAPP_UPDATE = 0x03;
	public static final int THIRDAPP_DELETE = 0x04;

	// >>for devices
	public static final int DEVICES_ADD = 0x05;
	public static final int DEVICES_QUERY = 0x06;
	public static final int DEVICES_UPDATE = 0x07;
	public static final int DEVICES_DELETE = 0x08;
	public static final int CHECK_35DEVICE = 0x09;
	/**
	 * Codes for the unitaryuserinfo_table cases in query, insert and delete.
	 */
	public static final int USERINFO_QUERY = 0x0a;
	public static final int USERINFO_ADD = 0x0b;
	public static final int DELETE_USER =0x0c;
	// <<for devices
	// ---------------uri matcher-----------------------//
	private static UriMatcher uriMatcher;

	/**
	 * Writable handle set in onCreate and shared by every operation.
	 */
	private SQLiteDatabase sqLiteDatabase;
	/**
	 * Passed to MainSqliteDB as the schema version; its onUpgrade rebuilds the device table when
	 * the stored version is below 10.
	 */
	public static int DATABASE_VERSION = 10;

	public MainContentProvider() {
	}

	/**
	 * Deletes from the table chosen by the matched code, passing selection and selectionArgs
	 * straight to SQLite, and returns the row count; a null selection empties that whole table,
	 * and an unmatched URI throws ASRuntimeException.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int aff = 0;
		switch (uriMatcher.match(uri)) {
		case THIRDAPP_DELETE:
			aff = sqLiteDatabase.delete(TABLE_NAME, selection, selectionArgs);
			break;
		// >>for devices
		case DEVICES_DELETE:
			aff = sqLiteDatabase.delete(DEVICES_TABLE_NAME, selection,
					selectionArgs);
			break;
		// <<for devices
		case DELETE_USER:
			aff = sqLiteDatabase.delete(UNITARYUSERINFO_TABLE_NAME, selection,
					selectionArgs);
			break;

		default:
			throw new ASRuntimeException("delete data >>unknown uri: " + uri);
		}
		return aff;
	}

	/**
	 * No MIME type is reported for any URI.
	 */
	@Override
	public String getType(Uri uri) {

		return null;
	}

	/**
	 * Adds rows to the third-party or device table as given and upserts user info; when it
	 * returns, the result is the request URI itself, because the row ids SQLite returns are
	 * dropped.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (uriMatcher.match(uri)) {
		case THIRDAPP_ADD:
			// If values is empty, _ID as the null-column hack makes SQLite insert NULL there, so
			// the autoincrement key still assigns an id.
			sqLiteDatabase.insert(TABLE_NAME, _ID, values);
			break;
		// >>for devices
		case DEVICES_ADD:
			sqLiteDatabase.insert(DEVICES_TABLE_NAME, _ID, values);
			break;
		// <<for devices
			case USERINFO_ADD:
				// Both package_name and user_name must be in values; a missing key makes toString
				// throw NullPointerException before the try, so no broadcast is sent.
				String userPackageName = values.get(USERINFO_PACKAGE_NAME).toString();
				String userName = values.get(USERINFO_USER_NAME).toString();
				Cursor cursor = null;
				// Package names are stored encrypted, so they are compared with AesUtil.encrypt of
				// the two plain names; rows for any other package are skipped without error.
				try {
					// 如果是阅邮或者工作空间登录、更新，本条记录。
					if(userPackageName.equals(AesUtil.encrypt("com.c35.mtd.pushmail")) ||
							userPackageName.equals(AesUtil.encrypt("com.c35.mtd.oa"))){
						// 插入时间做更新时间。
						values.put(USERINFO_UPDATE_TIME, DateFormat.format("yyyy-MM-dd kk:mm:ss", Calendar.getInstance().getTime()).toString());
						
						// Looks for a row with the same encrypted package name and user name: if
						// one exists it is overwritten with a fresh update_time, otherwise a new
						// row is added, so each pair stays unique while every write goes through
						// here.
						cursor = sqLiteDatabase.query(UNITARYUSERINFO_TABLE_NAME, new String[] { _ID },
							"package_name=? and user_name=?", new String[] {userPackageName,userName}, null, null, null);
					
						if(cursor.moveToFirst()){
							sqLiteDatabase.update(UNITARYUSERINFO_TABLE_NAME, values , "package_name=? and user_name=?", new String[] {userPackageName ,userName});
						} else {
							sqLiteDatabase.insert(UNITARYUSERINFO_TABLE_NAME, _ID, values);
						}
					} 
					// Reached for both recognised and skipped packages, so only an exception
					// carries control on to default.
					break;
				} catch (Exception e) {
					e.printStackTrace();
					// Code 10015 marks a failed user-info insert; the finally block closes the
					// cursor before control leaves the case.
					GlobalTools.brocastMessageToThridAppException(
							AsApplication.getInstance(),
							"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
							10015,
							e.toString());
				} finally {
					if (null != cursor) {
						cursor.close();
					}
				}
			// 出错时继续执行到 default，抛出异常
		default:
			// Unknown URIs raise IllegalArgumentException here, while delete and query use
			// ASRuntimeException.
			throw new IllegalArgumentException("insert data >>unknown uri: "
					+ uri);

		}
		return uri;
	}

	@Override
	public boolean onCreate() {
		// MainSqliteDB creates or upgrades the asdb file to DATABASE_VERSION when the writable
		// handle is first opened.
		MainSqliteDB sqliteDB = new MainSqliteDB(this.getContext(),
				"asdb", null, DATABASE_VERSION);
		sqLiteDatabase = sqliteDB.getWritableDatabase();
		if (null == sqLiteDatabase)
			return false;
		return true;
	}

	/**
	 * Returns a cursor that the caller must close. THIRDAPP_QUERY and DEVICES_QUERY pass on the
	 * projection, selection, arguments and sort order, while CHECK_35DEVICE ignores them and
	 * returns every column of every device row.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		switch (uriMatcher.match(uri)) {
		case THIRDAPP_QUERY:
			cursor = sqLiteDatabase.query(TABLE_NAME, projection, selection,
					selectionArgs, null, null, sortOrder);
			break;
		case CHECK_35DEVICE:
			cursor = sqLiteDatabase.query(DEVICES_TABLE_NAME, null, null, null,
					null, null, null);

			break;
		case DEVICES_QUERY:
			cursor = sqLiteDatabase.query(DEVICES_TABLE_NAME, projection,
					selection, selectionArgs, null, null, sortOrder);
			break;
		case USERINFO_QUERY:
			// selectionArgs must be non-null with at least one element, or this line throws; the
			// returned cursor is null if getUserInfo's query failed.
			cursor = getUserInfo(selectionArgs[0]);
			break;
		default:
			throw new ASRuntimeException("query data >>unknown uri: " + uri);
		}

		return cursor;
	}

	/**
	 * For third-party rows this is an upsert keyed on the packagename and subscriber taken from
	 * values, and selection and selectionArgs are ignored; device rows are updated with the
	 * caller's selection.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int aff = 0;
		switch (uriMatcher.match(uri)) {
		case THIRDAPP_UPDATE:
			// Both keys must be in values; a missing one throws NullPointerException outside the
			// try.
			String packageName = values.get(PACKAGENAME).toString();
			String subscriber = values.get(SUBSCRIBER_ID).toString();
			Cursor cursor = null;
			try {
				cursor = sqLiteDatabase.query(TABLE_NAME,
						new String[] { SUBSCRIBER_ID },
						"packagename=? and subscriber=?", new String[] {
								packageName, subscriber }, null, null, null);
			
			if (cursor.moveToFirst()) {
				// Returns SQLite's count of changed rows, which is above 1 if duplicate pairs
				// already exist.
				return sqLiteDatabase.update(TABLE_NAME, values,
						"packagename=? and subscriber=?", new String[] {
								packageName, subscriber });
			} else {
				// Reports 1 for the new row without checking the id SQLite returns.
				sqLiteDatabase.insert(TABLE_NAME, SUBSCRIBER_ID, values);
				return 1;
			}
			} catch (Exception e) {
			e.printStackTrace();
			// Code 10017 marks a failed third-party upsert.
			GlobalTools.brocastMessageToThridAppException(
					AsApplication.getInstance(),
					"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
					10017,
					e.toString());
			}finally{
				// The finally block also runs on both return paths above, so the cursor is closed
				// however the case ends.
				if(null!=cursor){
					cursor.close();
				}
			}
			// 出错时返回 0
			break;
		// >>for devices
		case DEVICES_UPDATE:
			aff = sqLiteDatabase.update(DEVICES_TABLE_NAME, values, selection,
					selectionArgs);
			break;
		// <<for devices
		default:
			throw new IllegalArgumentException("update data >>unknown uri: "
					+ uri);
		}
		return aff;
	}

	public static void init() {
		PROVIDERNAME = AsApplication.getInstance().getPackageName()
				+ ".maincontentprovider";
		TABLE_NAME = "thridappinfo_table";
		DEVICES_TABLE_NAME = "devices_table";
		UNITARYUSERINFO_TABLE_NAME = "unitaryuserinfo_table";
		CONTENT_URI = Uri.parse("content://" + PROVIDERNAME);

		CONTENT_THIRDAPP_ADD = Uri.parse(CONTENT_URI + "/add_thridapp");
		CONTENT_THIRDAPP_QUERY = Uri.parse(CONTENT_URI + "/query_thridapp");
		CONTENT_THIRDAPP_UPDATE = Uri.parse(CONTENT_URI + "/update_thridapp");
		CONTENT_THIRDAPP_DELETE = Uri.parse(CONTENT_URI + "/delete_thridapp");

		CHECK_DEVICES = Uri.parse(CONTENT_URI + "/check_devices");

		CONTENT_DEVICES_ADD = Uri.parse(CONTENT_URI + "/add_devices");
		CONTENT_DEVICES_QUERY = Uri.parse(CONTENT_URI + "/query_devices");
		CONTENT_DEVICES_UPDATE = Uri.parse(CONTENT_URI + "/update_devices");
		CONTENT_DEVICES_DELETE = Uri.parse(CONTENT_URI + "/delete_devices");

		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(PROVIDERNAME, "add_thridapp", THIRDAPP_ADD);
		uriMatcher.addURI(PROVIDERNAME, "query_thridapp", THIRDAPP_QUERY);
		uriMatcher.addURI(PROVIDERNAME, "update_thridapp", THIRDAPP_UPDATE);
		uriMatcher.addURI(PROVIDERNAME, "delete_thridapp", THIRDAPP_DELETE);

		// >>for devices
		uriMatcher.addURI(PROVIDERNAME, "add_devices", DEVICES_ADD);
		uriMatcher.addURI(PROVIDERNAME, "query_devices", DEVICES_QUERY);
		uriMatcher.addURI(PROVIDERNAME, "update_devices", DEVICES_UPDATE);
		uriMatcher.addURI(PROVIDERNAME, "delete_devices", DEVICES_DELETE);
		uriMatcher.addURI(PROVIDERNAME, "check_devices", CHECK_35DEVICE);
		// <<for devices
	}
	// 获取用户信息
	private Cursor getUserInfo(String accoutName) {
		// Selects every row of the first encrypted package, then the second package's rows whose
		// user_name has no row under the first. For example, users a and b under pushmail and b
		// and c under oa give a and b from pushmail and c from oa.
		Cursor cursor = null;
		// 查询所有用户，Pushmail 用户在前，OA用户在后
		String sql = String.format(
					"select * from unitaryuserinfo_table where package_name = \"%s\" union all select * from unitaryuserinfo_table where package_name = \"%s\" and user_name not in (select user_name from unitaryuserinfo_table where package_name = \"%s\" ) ;",
					AesUtil.encrypt("com.c35.mtd.pushmail"),
					AesUtil.encrypt("com.c35.mtd.oa"),
					AesUtil.encrypt("com.c35.mtd.pushmail"));
		try {
			// The encrypted names are put straight into the SQL text, so no bind arguments are
			// passed.
			cursor = sqLiteDatabase.rawQuery(sql, null);
		} catch (Exception e) {
		    // On failure code 10016 is broadcast and null is returned instead of throwing.
		    GlobalTools.brocastMessageToThridAppException(AsApplication.getInstance(), 
		    		"com.c35.ptc.as.intent.ACTION_AS_EXCEPTION",
		    		10016,
		    		e.toString());
		}
		return cursor;
	}
}
