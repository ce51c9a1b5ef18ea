/*
 * Serves attachment files already downloaded into an account's local store to other apps through
 * content uris, read only. getAttachmentUri builds the uri for the current account; openFile and
 * query both resolve it through getFile to a file in the attachment directory of the account named
 * by the first path segment. Any insert, update or delete throws.
 */
package com.c35.mtd.pushmail.provider;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.beans.Account;
import com.c35.mtd.pushmail.logic.C35AccountManager;
import com.c35.mtd.pushmail.store.LocalStore;
import com.c35.mtd.pushmail.store.Store;

/**
 * 附件内容提供者：content://com.c35.mtd.pushmail.attachmentprovider/帐户uuid/附件id 读出帐户本地存储
 * 附件目录中已下载的附件文件（只读）。
 */
public class AttachmentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.c35.mtd.pushmail.attachmentprovider";

	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/** The uri of an attachment of the current account, or null without an account. */
	public static Uri getAttachmentUri(String attachmentId) {
		Account account = EmailApplication.getCurrentAccount();
		if (account == null || attachmentId == null) {
			return null;
		}
		return CONTENT_URI.buildUpon().appendPath(account.getUuid()).appendPath(attachmentId).build();
	}

	/** The attachment file the uri names (it may not be downloaded yet). */
	private static File getFile(Uri uri) throws FileNotFoundException {
		List<String> segments = uri.getPathSegments();
		// The path must be exactly the account uuid followed by the attachment id; any other count
		// of segments is rejected.
		if (segments.size() != 2) {
			throw new FileNotFoundException("Bad attachment uri " + uri);
		}
		Account account = C35AccountManager.getInstance().getAccount(segments.get(0));
		if (account == null) {
			throw new FileNotFoundException("No account for " + uri);
		}
		try {
			LocalStore localStore = (LocalStore) Store.getInstance(account.getLocalStoreUri());
			// Only the last name part of the id is kept, so an id such as a/b resolves to b
			// directly inside the attachment directory.
			return new File(localStore.getAttachmentDir(), new File(segments.get(1)).getName());
		} catch (Exception e) {
			// Store failures surface as FileNotFoundException, the one checked exception openFile
			// may throw.
			throw new FileNotFoundException(e.getMessage());
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = getFile(uri);
		if (!file.exists()) {
			throw new FileNotFoundException("Attachment not downloaded: " + uri);
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	/** The display name (the attachment id) and size of a downloaded attachment. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File file;
		try {
			file = getFile(uri);
		} catch (FileNotFoundException e) {
			// A uri that names no known account, or has the wrong shape, gives null instead of a
			// cursor.
			return null;
		}
		String[] columns = projection != null ? projection : new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
		Object[] row = new Object[columns.length];
		// Requested columns other than display name and size stay null in the row.
		for (int i = 0; i < columns.length; i++) {
			if (OpenableColumns.DISPLAY_NAME.equals(columns[i])) {
				row[i] = file.getName();
			} else if (OpenableColumns.SIZE.equals(columns[i])) {
				row[i] = file.length();
			}
		}
		MatrixCursor cursor = new MatrixCursor(columns, 1);
		// An attachment not downloaded yet yields a cursor with the columns but no row.
		if (file.exists()) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Attachments are read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Attachments are read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Attachments are read only");
	}
}
