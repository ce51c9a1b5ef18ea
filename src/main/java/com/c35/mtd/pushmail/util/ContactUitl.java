package com.c35.mtd.pushmail.util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.c35.mtd.pushmail.EmailApplication;
import com.c35.mtd.pushmail.R;

/**
 * The phone's contacts, found by e-mail address: their numbers and photo, calling, texting,
 * adding and editing.
 */
public class ContactUitl {

	/** Calls the number (dials it for the user to confirm when the app may not call). */
	public static void makeCall(Context context, String number) {
		boolean mayCall = context.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
		Intent intent = new Intent(mayCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the messaging app on a text to the number. */
	public static void sendSMS(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens the contact with this address for editing, or a new contact when there is none. */
	public static void editContact(Context context, String mail) {
		long id = contactId(context, mail);
		if (id < 0) {
			addContact(context, mail, null);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Opens a new contact with the address and name filled in. */
	public static void addContact(Context context, String mail, String displayName) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, mail);
		if (displayName != null && displayName.length() > 0) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, displayName);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** The id of the first contact with this address, -1 when none. */
	private static long contactId(Context context, String mail) {
		if (mail == null || mail.length() == 0) {
			return -1;
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Email.CONTACT_ID },
					ContactsContract.CommonDataKinds.Email.DATA + "=?", new String[] { mail }, null);
			if (c != null && c.moveToFirst()) {
				return c.getLong(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return -1;
	}

	public static boolean contactIsExist(Context context, String mail) {
		return contactId(context, mail) >= 0;
	}

	/** The phone numbers of the contact with this address; empty when none. */
	public static List<String> getTelNumByMail(Context context, String mail) {
		List<String> numbers = new ArrayList<String>();
		long id = contactId(context, mail);
		if (id < 0) {
			return numbers;
		}
		Cursor c = null;
		try {
			c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { String.valueOf(id) }, null);
			while (c != null && c.moveToNext()) {
				String number = c.getString(0);
				if (number != null && !numbers.contains(number)) {
					numbers.add(number);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return numbers;
	}

	/** The photo of the contact with this address, or the default contact icon. */
	public static Bitmap getImageByMailAddress(String mail) {
		Context context = EmailApplication.getInstance();
		long id = contactId(context, mail);
		if (id >= 0) {
			ContentResolver cr = context.getContentResolver();
			InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(cr,
					ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id));
			if (in != null) {
				try {
					Bitmap photo = BitmapFactory.decodeStream(in);
					if (photo != null) {
						return photo;
					}
				} finally {
					try {
						in.close();
					} catch (Exception e) {
						// ignore
					}
				}
			}
		}
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.contact_icon);
	}
}
