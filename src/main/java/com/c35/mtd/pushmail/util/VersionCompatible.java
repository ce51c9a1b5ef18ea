package com.c35.mtd.pushmail.util;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * The contacts-provider query for e-mail addresses offered while typing a recipient.
 */
public class VersionCompatible {

	/** Rows of e-mail addresses; with typed text, only those whose name or address matches it. */
	public static Uri getContactUri(String query) {
		if (query == null || query.length() == 0) {
			return ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		}
		return Uri.withAppendedPath(ContactsContract.CommonDataKinds.Email.CONTENT_FILTER_URI, Uri.encode(query));
	}

	/** The projection: id, display name (index 1) and address (index 2). */
	public static String[] getContactStr() {
		return new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Email.DATA };
	}

	/**
	 * The selection: rows with an address. Given a filter text, two "?" arguments follow for a
	 * LIKE pattern on the name and on the address.
	 */
	public static String getContactQueryStr(String filter) {
		String selection = ContactsContract.CommonDataKinds.Email.DATA + " IS NOT NULL AND "
				+ ContactsContract.CommonDataKinds.Email.DATA + " != ''";
		if (filter != null) {
			selection += " AND (" + ContactsContract.Contacts.DISPLAY_NAME + " LIKE ? OR "
					+ ContactsContract.CommonDataKinds.Email.DATA + " LIKE ?)";
		}
		return selection;
	}

	/** Most contacted first, then by name. */
	public static String getSortOrder() {
		return ContactsContract.Contacts.TIMES_CONTACTED + " DESC, " + ContactsContract.Contacts.DISPLAY_NAME
				+ " COLLATE LOCALIZED ASC";
	}
}
